package com.mivaro.mobile.snsoda.custom.views.shape;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The view pager of the home banner floors. While a finger is on it the banner stops turning
 * (ControlBannerListener.onBannerStop), and it starts again when the finger is lifted
 * (onBannerStart).
 */
public class HomeBannerViewPager extends ViewPager {

    private ControlBannerListener controlBannerListener;

    public HomeBannerViewPager(Context context) {
        super(context);
    }

    public HomeBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setControlBannerListener(ControlBannerListener controlBannerListener) {
        this.controlBannerListener = controlBannerListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (controlBannerListener != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                controlBannerListener.onBannerStop();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                controlBannerListener.onBannerStart();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface ControlBannerListener {
        void onBannerStop();

        void onBannerStart();
    }
}
