/*
 * A strip of equally weighted title TextViews with a short coloured underline drawn after the
 * children. setTitles rebuilds the TextViews from the TabEntity names, setCurrentItem recolours
 * them, and scroll moves the underline across in tab widths as the pager scrolls. Tab taps are
 * reported through ShowCurrentFragmentLinstener with the tab index and the entity's type, leaving
 * the host to change pages. onSizeChanged and scroll both divide by the tab count, so setTitles
 * needs a non-empty list before layout.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.TabEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * TabView
 */
public class ViewPagerIndicator extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mIndicatorColor;
    private int selectedColor;
    private int unSelectedColor;

    /**
     * Left inset that centres the underline inside a tab; it is set in onSizeChanged.
     */
    private int offsetX;
    /**
     * Gap between the underline and the bottom edge of the strip, 4 dp.
     */
    private int offsetY = DimenUtils.dip2px(getContext(), 4);
    private Paint mPaint = new Paint();
    private int mViewWidth = 0;
    //tab宽度
    private int mTabWidth;
    //最初始选中哪一个
    private int orginPosition = 0;

    /**
     * How far the underline is shifted from the first tab, in pixels; updated by scroll.
     */
    private float mTranslationX;
    //tab数量
    private int mTabCount;
    private List<TabEntity> mTitles;
    //tabview集合
    private List<TextView> textViewList = new ArrayList<>();
    private ShowCurrentFragmentLinstener mListener;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        unSelectedColor = ContextCompat.getColor(getContext(), R.color.yx_color_222222);
        selectedColor = ContextCompat.getColor(getContext(), R.color.yx_color_FF6600);
        mIndicatorColor = selectedColor;
        mPaint.setColor(mIndicatorColor);
        mPaint.setStrokeWidth(DimenUtils.dip2px(context, 2));
        // mTabWidth holds the underline length, 9 dp, and not the width of a tab.
        mTabWidth = DimenUtils.dip2px(getContext(), 9);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{w, h, oldw, oldh},this,changeQuickRedirect,false,28841,new Class[]{int.class, int.class, int.class, int.class},Void.TYPE).isSupported){
            return;
        }

        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 900 px strip with 3 tabs and a 27 px underline gives offsetX = (300 - 27) / 2
        // = 136 in integer math, which centres the line under each tab because scroll shifts it by
        // whole tab widths.
        mViewWidth = w;
        //默认居中
        offsetX = (mViewWidth / mTabCount - mTabWidth) / 2;
    }

    /**
     * 设置tab名称
     *
     * @param titles
     */
    public void setTitles(List<TabEntity> titles) {
        if (PatchProxy.proxy(new Object[]{titles},this,changeQuickRedirect,false,28842,new Class[]{List.class},Void.TYPE).isSupported){
            return;
        }

        mTitles = titles;
        // The count is cached for the width division in onSizeChanged and scroll.
        mTabCount = titles.size();

        //生成TabView
        generateTitleView();

        //设置默认选中
        setCurrentItem(orginPosition);

    }

    public List<TabEntity> getTitles(){
        return mTitles;
    }

    /**
     * 设置默认选中位置，从0开始
     *
     * @param orginPosition
     */
    public void setOrginPosition(int orginPosition) {
        // Read only by the next setTitles call; it does not change the current highlight.
        this.orginPosition = orginPosition;
    }

    /**
     * 设置指示器颜色
     *
     * @param indicatorColor
     */
    public void setIndicatorColor(int indicatorColor) {
        // Changes only the underline paint; the selected text colour stays as it was set in the
        // constructor.
        mIndicatorColor = indicatorColor;
        mPaint.setColor(mIndicatorColor);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas},this,changeQuickRedirect,false,28843,new Class[]{Canvas.class},Void.TYPE).isSupported){
            return;
        }

        super.dispatchDraw(canvas);
        canvas.save();
        // Moves the origin to the underline's start, 4 dp above the bottom, so the 2 dp line runs
        // from local (0,0) to (mTabWidth,0); save and restore keep this translation from affecting
        // later drawing.
        canvas.translate(mTranslationX + offsetX, getHeight() - offsetY);
        canvas.drawLine(0, 0, mTabWidth, 0, mPaint);
        canvas.restore();
    }

    /**
     * 滑动时的处理
     *
     * @param position
     * @param offset
     */
    public void scroll(int position, float offset) {
        if (PatchProxy.proxy(new Object[]{position, offset},this,changeQuickRedirect,false,28844,new Class[]{int.class, float.class},Void.TYPE).isSupported){
            return;
        }

        // The integer division happens first: a width of 900 with 3 tabs gives 300, and position 1
        // at offset 0.5 then gives 450 px.
        mTranslationX = getWidth() / mTabCount * (position + offset);
        // invalidate triggers dispatchDraw, which redraws the underline at its new place.
        invalidate();
    }

    /**
     * 选中某个Tab
     *
     * @param position
     */
    public void setCurrentItem(int position) {
        if (PatchProxy.proxy(new Object[]{position},this,changeQuickRedirect,false,28845,new Class[]{int.class},Void.TYPE).isSupported){
            return;
        }

        // A position outside the list leaves every tab in the unselected colour.
        for (int i = 0; i < textViewList.size(); i++) {
            int color = unSelectedColor;
            //设置选中颜色
            if (position == i) {
                color = selectedColor;
            }
            textViewList.get(i).setTextColor(color);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 28846, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * 生成tab子view
     */
    private void generateTitleView() {
        if (PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,28847,new Class[]{},Void.TYPE).isSupported){
            return;
        }

        // Clears the old children and the parallel textViewList together so that indexes keep
        // matching mTitles.
        if (getChildCount() > 0) {
            removeAllViews();
            textViewList.clear();
        }

        int count = mTitles.size();
        //setWeightSum为tab的总个数
        setWeightSum(count);
        for (int i = 0; i < count; i++) {
            TabEntity tabEntity = mTitles.get(i);
            TextView view = new TextView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            view.setGravity(Gravity.CENTER);
            view.setTextColor(unSelectedColor);
            view.setText(tabEntity.getName());
            view.setTextSize(16);
            view.setLayoutParams(lp);
            // Captured on each pass so that every click listener reports its own index and entity
            // type.
            int curPosition = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,28848,new Class[]{View.class},Void.TYPE).isSupported){
                        return;
                    }

                    if (mListener != null) {
                        // The indicator does not recolour itself on a tap; the listener has to
                        // call setCurrentItem.
                        mListener.onFragmentClick(curPosition,tabEntity.getType());
                    }
                }
            });
            addView(view);
            textViewList.add(view);
        }
    }

    public void setRecordListener(ShowCurrentFragmentLinstener path) {
        // Holds a single listener; null stops tap reports.
        this.mListener = path;
    }

    public interface ShowCurrentFragmentLinstener {
        void onFragmentClick(int position,String type);
    }
}
