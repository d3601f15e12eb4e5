/*
 * Vertical, horizontally centered stack of an icon, a title and a subtitle for empty states.
 * initView builds the three views and fills them from the CommonEmptyView styleable attributes,
 * read by index. Missing attributes fall back to a default icon, default colors and a 14sp text
 * size. setTitle and setTitleRes replace the title afterwards.
 */
package com.mivaro.mobile.snsoda.category.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;

/**
 * <p>
 * 通用空View
 */
public class CommonEmptyView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in initView, which every constructor reaches.
     */
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi
    public CommonEmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 15071,
                new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        iconView = new ImageView(context);
        titleView = new TextView(context);
        subtitleView = new TextView(context);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(iconView, params);

        params.topMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp);
        addView(titleView, params);

        LayoutParams subtitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subtitleParams.topMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_5dp);
        addView(subtitleView, subtitleParams);

        // Indexes 0 to 6 below are positions in the R.styleable.CommonEmptyView array: icon, title
        // color, title size, title text, subtitle color, subtitle size and subtitle text. The 0, 0
        // arguments apply no default style, so the constructor's defStyleAttr is not used here.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonEmptyView, 0, 0);
        Drawable drawable = ta.getDrawable(0);
        // A missing icon attribute yields null, which is replaced by dlres_empty_all.
        if (drawable == null) {
            drawable = ActivityCompat.getDrawable(context, R.mipmap.dlres_empty_all);
        }
        iconView.setImageDrawable(drawable);

        int defTitleColor = ActivityCompat.getColor(context, R.color.color_444444);
        // Returns defTitleColor when the attribute is absent.
        int titleColor = ta.getColor(1, defTitleColor);
        titleView.setTextColor(titleColor);

        int titleSize = ta.getDimensionPixelSize(2, 0);
        // getDimensionPixelSize returns 0 when the attribute is absent, so 0 means "use 14sp". A
        // set value is already in pixels and is passed to setTextSize as COMPLEX_UNIT_PX.
        if (titleSize == 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        // Null when unset, which leaves the title empty.
        String title = ta.getString(3);
        titleView.setText(title);

        int defSubtitleColor = ActivityCompat.getColor(context, R.color.color_999999);
        int subtitleColor = ta.getColor(4, defSubtitleColor);
        subtitleView.setTextColor(subtitleColor);

        // Same rule as the title size: 0 falls back to 14sp. Example: at a scaled density of 3, a
        // 12sp attribute arrives as 36 and is applied as 36px.
        int subtitleSize = ta.getDimensionPixelSize(5, 0);
        if (subtitleSize == 0) {
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        } else {
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleSize);
        }
        String subtitle = ta.getString(6);
        subtitleView.setText(subtitle);
        
        // Recycled only after every read, because reading from ta afterwards would be invalid.
        ta.recycle();
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 15076,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        titleView.setText(title);
    }

    /**
     * 设置标题资源
     */
    public void setTitleRes(int titleRes) {
        if (PatchProxy.proxy(new Object[]{titleRes}, this, changeQuickRedirect, false, 15077,
                new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // titleRes must be a valid string resource; otherwise getString throws
        // Resources.NotFoundException.
        setTitle(getContext().getString(titleRes));
    }
}
