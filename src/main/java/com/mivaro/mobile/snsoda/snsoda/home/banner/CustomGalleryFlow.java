/*
 * A gallery view that, on every dispatched, intercepted and handled touch event, asks the
 * enclosing pager not to intercept, so horizontal swipes on the banner move the images rather than
 * the outer pages. moveRight lets BannerController advance it one item from code.
 */
package com.mivaro.mobile.snsoda.snsoda.home.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.components.view.GalleryFlow;
import com.mivaro.mobile.components.view.NoPreloadViewPager;

/**
 * @Description: 自定义GalleyFlow
 */
public class CustomGalleryFlow extends GalleryFlow {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setPager is called; without it the three touch methods fall through to the
     * gallery's own handling alone.
     */
    private NoPreloadViewPager pager;

    public CustomGalleryFlow(Context context) {
        super(context);
    }

    public CustomGalleryFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGalleryFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPager(NoPreloadViewPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 24088, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (pager != null) {
            // Requested in dispatch, before the gallery sees the event, so the pager and its
            // parents stop intercepting from the first event of the gesture.
            pager.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 禁止外层ViewPager拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24089, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (pager != null) {
            pager.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24090, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (pager != null) {
            pager.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 自动向右移动
     */
    public void moveRight() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24091, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Advances by replaying a right-arrow key press, with a null event, through onKeyDown.
        this.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    }
}
