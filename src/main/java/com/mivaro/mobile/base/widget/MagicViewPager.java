/*
 * A ViewPager that, on every touch event, tells its parent ViewGroup whether it may take over the
 * gesture, based on the static interceptEnabled flag that all instances share. dispatchTouchEvent
 * caches the current parent in parentGroup. onInterceptTouchEvent and onTouchEvent reuse that
 * cached parent, so they depend on dispatch having run first. When touchBlocked is true, the pager
 * neither intercepts nor consumes touches. Each override first asks PatchProxy whether a patch
 * supplies the result.
 */
package com.mivaro.mobile.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MagicViewPager extends ViewPager {

    private ViewGroup parentGroup;
    public static boolean pagerLocked;
    private static boolean touchBlocked;

    /**
     * Because this is static, changing it affects every pager at once. True stops parents from
     * intercepting; false allows them to.
     */
    public static boolean interceptEnabled = true;

    public static ChangeQuickRedirect patchRedirect;
    public MagicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {


        // If a patch handles this call, its result is returned and none of the code below runs.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 3152, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        // This is re-read on every event. It is null when the parent is not a ViewGroup, which
        // skips both requests below.
        parentGroup = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
        if (parentGroup != null && interceptEnabled) {
            parentGroup.requestDisallowInterceptTouchEvent(true);
        } else if (parentGroup != null) {
            parentGroup.requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 3153, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (parentGroup != null && interceptEnabled) {
            parentGroup.requestDisallowInterceptTouchEvent(true);
        } else if (parentGroup != null) {
            parentGroup.requestDisallowInterceptTouchEvent(false);
        }
        // Returning false leaves the gesture to the children, so the pager does not start paging.
        if (touchBlocked) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 3154, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (parentGroup != null && interceptEnabled) {
            parentGroup.requestDisallowInterceptTouchEvent(true);
        } else if (parentGroup != null) {
            parentGroup.requestDisallowInterceptTouchEvent(false);
        }
        // Returning false reports the event as not consumed, so the pager does not page.
        if (touchBlocked) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
