/*
 * Draws a horizontal row of small bars for a banner, with one bar highlighted for the current
 * page. Each count setter appends one bar per page in the short or long drawable style and records
 * which style it used. setCurrentIndicator then uses that style when it resets every bar and
 * highlights one.
 */
package com.mivaro.mobile.snsoda.popularize.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

/**
 * @类名 EasyBuyBannerIndicatorView
 */
public class EasyBuyBannerIndicatorView extends LinearLayout {
    private Context context;
    /**
     * Set by whichever count setter ran last, and read by setCurrentIndicator to choose between
     * the long and short drawables.
     */
    private boolean isLong;

    public EasyBuyBannerIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public EasyBuyBannerIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EasyBuyBannerIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public void setIndicatorCount(int count) {
        // With fewer than two pages no bars are added, and any existing children are left
        // untouched.
        if (count < 2) return;
        isLong = false;


        // Bars are appended, never cleared first, so calling a setter twice with 3 leaves 6 bars.
        for (int i = 0; i < count; i++) {
            TextView indicator = new TextView(context);
            // Each bar is 6×3 dp with a 3 dp left margin, so 3 pages take 3 × (6 + 3) = 27 dp of
            // width.
            LayoutParams lp = new LayoutParams(DensityUtils.dip2px(context, 6), DensityUtils.dip2px(context, 3));
            lp.leftMargin = DensityUtils.dip2px(context, 3);
            indicator.setLayoutParams(lp);
            addView(indicator);

            if (i == 0)
                indicator.setBackground(context.getResources().getDrawable(R.drawable.banner_red_bg));
            else
                indicator.setBackground(context.getResources().getDrawable(R.drawable.banner_bg));
        }
    }

    public void setLongIndicatorCount(int count) {
        if (count < 2) return;
        isLong = true;


        for (int i = 0; i < count; i++) {
            TextView indicator = new TextView(context);
            LayoutParams lp = new LayoutParams(DensityUtils.dip2px(context, 6), DensityUtils.dip2px(context, 3));
            lp.leftMargin = DensityUtils.dip2px(context, 3);
            indicator.setLayoutParams(lp);
            addView(indicator);

            if (i == 0)
                indicator.setBackground(context.getResources().getDrawable(R.drawable.long_banner_red_bg));
            else
                indicator.setBackground(context.getResources().getDrawable(R.drawable.long_banner_bg));
        }
    }

    /**
     * This expects at least two children, as the setters build. Position 0 highlights the first
     * bar, and any other position highlights the second: position 3 lights bar index 1.
     */
    public void setCurrentIndicator(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackground(context.getResources().getDrawable(isLong ? R.drawable.long_banner_bg : R.drawable.banner_bg));
        }
        if (position == 0) {
            getChildAt(0).setBackground(context.getResources().getDrawable(isLong ? R.drawable.long_banner_red_bg : R.drawable.banner_red_bg));
        } else {
            getChildAt(1).setBackground(context.getResources().getDrawable(isLong ? R.drawable.long_banner_red_bg : R.drawable.banner_red_bg));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
