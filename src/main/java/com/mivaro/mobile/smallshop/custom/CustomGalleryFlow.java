/*
 * A gallery subclass that keeps horizontal swipes inside the banner when it sits within a
 * NoPreloadViewPager. Whenever a touch event is dispatched, intercepted or handled, it first asks
 * the pager not to intercept and then lets the normal gallery handling run. If no pager is set
 * through setPager, it behaves like a plain GalleryFlow. Each override first lets a registered
 * patchRedirect take the call and return its result.
 */
package com.mivaro.mobile.smallshop.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.components.view.GalleryFlow;
import com.mivaro.mobile.components.view.NoPreloadViewPager;

public class CustomGalleryFlow extends GalleryFlow {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set by BannerView right after the layout is inflated. While it is null, touch handling is
     * unchanged.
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
        if (PatchProxy.isSupport(new Object[]{ev}, this, patchRedirect, false, 12155, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, patchRedirect, false, 12155, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Asking on every dispatch, including the first down event, keeps the pager and its
        // ancestors from taking the gesture once it turns horizontal. The framework clears this
        // request at each new down event, so it is renewed every time.
        if (pager != null) {
            pager.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 12156, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 12156, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Repeated here in case the pager's own flag was reset between dispatch and interception.
        if (pager != null) {
            pager.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 12157, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 12157, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Kept while the gallery handles the move and up events, so a slow drag is not handed to
        // the pager part way through.
        if (pager != null) {
            pager.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
