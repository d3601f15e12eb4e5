/*
 * Flow layout that places tag views left to right and wraps them into rows, with DIVIDER_WIDTH
 * between tags and DIVIDER_HEIGHT added per row. onMeasure simulates the wrapping to size the view
 * and stores the offered width in mFinalWidth, which onLayout uses to decide where rows break, so
 * layout relies on a prior measure pass. Row height comes from child heights alone, so tags are
 * expected to share one height. Either addItemList overload appends tags, and clear removes them
 * all.
 */
package com.mivaro.mobile.yunxin.ui.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

import java.util.List;

/**
 * 描述： 自定义标签
 */

public class CustomTagView extends ViewGroup {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Width from the last measure spec; onLayout wraps a tag once its right edge passes this
     * value.
     */
    private int mFinalWidth = 0;
    private int DIVIDER_WIDTH;
    private int DIVIDER_HEIGHT;
    private OnItemClickListener listener;

    public CustomTagView(Context context) {
        this(context, null);
    }

    public CustomTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomTagView);
        // Gap between tags in a row: yxdividerWidth if given, else 24dp; DIVIDER_HEIGHT defaults
        // to 12dp the same way.
        DIVIDER_WIDTH = array.getDimensionPixelSize(R.styleable.CustomTagView_yxdividerWidth,
                DimenUtils.dip2px(context,24));
        DIVIDER_HEIGHT = array.getDimensionPixelSize(R.styleable.CustomTagView_yxdividerHeight,
                DimenUtils.dip2px(context,12));
        array.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 33853,
                new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        /**
         * 指定所有的子视图的测量提供计算高度的尺寸
         */
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        /**
         * 获取宽高的模式和大小
         */
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Stored before the width is shrunk below, so onLayout wraps against the full offered
        // width rather than the measured one.
        mFinalWidth = widthSize;
        int finalHeight = 0;
        /**
         * 如果高度测量模式完全确定了
         */
        if (heightMode == MeasureSpec.EXACTLY) {
            // With an exact height the children are not walked, and the width stays the full spec
            // size.
            finalHeight = heightSize;
        } else {
            /**
             * 有子控件
             */
            if (getChildCount() > 0) {
                //当前行剩余宽度
                int start = widthSize;
                //行数
                int maxHeight = 1;
                //各行剩余宽度的最小值
                int surplusWidth = widthSize;
                //遍历所有的子控件
                for (int i = 0; i < getChildCount(); i++) {
                    //子控件宽度
                    int childWidth = getChildAt(i).getMeasuredWidth();
                    //每行剩余宽度>=该子控件的宽度
                    if (start >= childWidth) {
                        // The tag fits on the current row, so the row's remaining space drops by
                        // its width.
                        start -= childWidth;
                    } else {
                        //换行
                        maxHeight += 1;
                        // A tag that does not fit starts a new row, leaving the row width minus
                        // that tag.
                        start = widthSize - childWidth;
                    }
                    /**
                     * 将子控件间隙的计算在内
                     */
                    if (i != getChildCount() - 1) {
                        start -= DIVIDER_WIDTH;
                    }
                    // surplusWidth keeps the smallest leftover seen across rows; that amount is
                    // later trimmed from the width.
                    if (surplusWidth > start) {
                        surplusWidth = start;
                    }
                }
                //总高度
                finalHeight = maxHeight * getChildAt(0).getMeasuredHeight() + DIVIDER_HEIGHT * maxHeight;
                //控件最终宽度
                widthSize -= surplusWidth;

            }
        }
        // Example: width 300, gap 24 and three 100-wide tags give leftovers 176, then 52, then a
        // wrap leaving 200, so two rows, height 2×childHeight + 2×DIVIDER_HEIGHT, width 300 − 52 =
        // 248. With no children and an inexact height, the result is full width and zero height.
        setMeasuredDimension(widthSize, finalHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(changed ? (byte) 1 : (byte) 0), l, t, r, b}, this,
                changeQuickRedirect, false, 33854,
                new Class[]{boolean.class, int.class, int.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        int left, right, bottom, top;
        //控件右坐标
        right = 0;
        //控件左坐标
        left = 0;
        //行数
        int line = 0;
        /**
         * 遍历所有的子控件
         */
        for (int i = 0; i < getChildCount(); i++) {
            /**
             * 依次获取每个子控件
             */
            View view = getChildAt(i);
            //子控件宽度
            int viewWidth = view.getMeasuredWidth();
            //子控件高度
            int viewHeight = view.getMeasuredHeight();
            //控件右坐标
            right += viewWidth;
            // A tag moves to a new row when the running right edge passes the width.
            if (right > mFinalWidth) {
                // A wrapped tag restarts at the left edge, so right becomes its own width; the gap
                // added after each tag counts toward the next tag's wrap check.
                right = viewWidth;
                line++;
            }
            //控件下坐标
            top = line * viewHeight + viewHeight + (line * DIVIDER_HEIGHT) + 10;
            bottom = top;
            // left is derived from right, so the first tag of each row starts at x = 0.
            left = right - viewWidth;
            //设置子控件布局
            view.layout(left, bottom - viewHeight, right, bottom);
            //for循环，控件的宽度动态递增，控件的左右间隙也为一个动态递增变化的过程
            right += DIVIDER_WIDTH;
        }

    }

    public void addItemList(List<Template2MsgEntity.BtnObj> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 33855, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        if (list == null || list.size() <= 0) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < list.size(); i++) {
            final Template2MsgEntity.BtnObj bean = list.get(i);
            // Inflated without a parent, so layout params from the item's root are dropped and
            // addView supplies default ones.
            TextView view = (TextView) layoutInflater.inflate(R.layout.item_custom_tag, null);
            view.setText(bean.getText());
            view.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33858,
                            new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    // The listener is read when the click happens and receives the BtnObj bound to
                    // this tag.
                    if (listener != null) {
                        listener.onItemClick(bean);
                    }
                }
            });
            // Tags are appended to any already present; call clear first to replace them.
            addView(view);
        }
    }

    /**
     * Variant for plain strings: textViewRes must name a TextView inside itemRes, and every tag
     * shares the one click listener.
     */
    public void addItemList(List<String> tags, int itemRes, int textViewRes, OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{tags, itemRes, textViewRes, onClickListener}, this, changeQuickRedirect,
                false, 33856, new Class[]{List.class, int.class, int.class, View.OnClickListener.class},
                void.class).isSupported) {
            return;
        }
        if (tags == null || tags.size() <= 0) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < tags.size(); i++) {
            View view = layoutInflater.inflate(itemRes, null);
            TextView textView = (TextView) view.findViewById(textViewRes);
            textView.setText(tags.get(i));
            view.setOnClickListener(onClickListener);
            addView(view);
        }
    }


    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33857, new Class[0], void.class).isSupported) {
            return;
        }
        // removeAllViews requests a new layout, so the next measure pass sizes the empty view.
        removeAllViews();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(Template2MsgEntity.BtnObj bean);
    }
}
