/*
 * Builds a vertical, horizontally centred empty-state view from three children created in code: an
 * icon, a title and a subtitle. Every constructor ends in init, which adds the children with their
 * top margins and then styles them from the CommonEmptyView attributes given in XML. Absent
 * attributes fall back to a default icon, grey text colours and 14sp text.
 */
package com.mivaro.mobile.snsoda.snsoda.search;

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
 * 通用空页面View：图标、标题、副标题，通过 CommonEmptyView 属性配置
 */
public class SoDaCommonEmptyView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;


    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;

    public SoDaCommonEmptyView(Context context) {
        this(context, null);
    }

    public SoDaCommonEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoDaCommonEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Four-argument LinearLayout constructor, available only on newer platform levels; it runs the
     * same init as the others.
     */
    @RequiresApi
    public SoDaCommonEmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 24709, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        iconView = new ImageView(context);
        titleView = new TextView(context);
        subtitleView = new TextView(context);

        // icon and title share the same params, so both get the top margin
        LayoutParams lpIconTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Adding order fixes the vertical stack: icon, then title, then subtitle.
        addView(iconView, lpIconTitle);

        lpIconTitle.topMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp);
        addView(titleView, lpIconTitle);

        LayoutParams lpsubTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The subtitle gets its own params, so its 5dp gap is independent of the 10dp margin
        // shared by the icon and title.
        lpsubTitle.topMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_5dp);
        addView(subtitleView,lpsubTitle);

        // Attributes are read by position 0 to 6, so the styleable's declared order must match the
        // reads below: icon, title colour, title size, title text, subtitle colour, subtitle size,
        // subtitle text; with null attrs every read falls back to its default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonEmptyView, 0, 0);

        Drawable iconDrawable = ta.getDrawable(0);
        // With no icon attribute, the default empty-state image is used.
        iconDrawable = null == iconDrawable ? ActivityCompat.getDrawable(context, R.mipmap.soda_dlres_empty_all) : iconDrawable;
        iconView.setImageDrawable(iconDrawable);

        int titleColor = ta.getColor(1, ActivityCompat.getColor(context, R.color.color_444444));
        titleView.setTextColor(titleColor);
        // 0 stands for unset, so an explicit size of 0 also becomes 14sp; a set size is already
        // converted to pixels, e.g. 16sp at a scaled density of 3 arrives as 48 and is applied as
        // 48px.
        int titleTextSize = ta.getDimensionPixelSize(2, 0);
        if (titleTextSize == 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }
        // getString returns null when the attribute is missing, which leaves the title blank.
        String titleText = ta.getString(3);
        titleView.setText(titleText);

        int subTitleColor = ta.getColor(4, ActivityCompat.getColor(context, R.color.color_999999));
        subtitleView.setTextColor(subTitleColor);
        int subTextSize = ta.getDimensionPixelSize(5, 0);
        if (subTextSize == 0) {
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTextSize);
        }
        String subTitleText = ta.getString(6);
        subtitleView.setText(subTitleText);

        // Returns the TypedArray to its shared pool, so it has to come after the last attribute
        // read.
        ta.recycle();
    }

}
