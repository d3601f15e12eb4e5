package com.mivaro.mobile.snsoda.custom.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.mivaro.mobile.components.view.GalleryFlow;
import com.mivaro.mobile.components.view.NoPreloadViewPager;

/**
 * The banner's gallery. Swipes on it stay with it: the outer pager (setParentPager) is asked not
 * to intercept them. moveToNext steps one picture on (the banner's auto-play).
 */
public class CustomGalleryFlow extends GalleryFlow {

    private NoPreloadViewPager parentPager;

    public CustomGalleryFlow(Context context) {
        super(context);
    }

    public CustomGalleryFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGalleryFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setParentPager(NoPreloadViewPager parentPager) {
        this.parentPager = parentPager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asked on every event: the parent clears the request when a new gesture starts.
        if (parentPager != null) {
            parentPager.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void moveToNext() {
        onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    }
}
