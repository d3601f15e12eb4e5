/*
 * ViewPager that, once given a parent container, asks that parent to stop or resume intercepting
 * touches, depending on disallowIntercept. The same request is repeated in dispatch, intercept and
 * touch handling, so a change to the flag takes effect on the next event. Without a parent
 * container it behaves as a plain ViewPager.
 */
package com.mivaro.mobile.snsoda.snsoda.home.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HomeViewPager extends ViewPager {
    private ViewGroup parentViewGroup;
    public boolean interceptLocked = false;
    /**
     * Defaults to true, so a pager with a parent blocks the parent's interception until this is
     * set false.
     */
    public boolean disallowIntercept = true; // 禁止父容器对事件传递
    private boolean enabled = true;

    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be set before any interception request is sent; while it is null, no requests are sent.
     */
    public void setParentViewGroup(ViewGroup parentViewGroup) {
        this.parentViewGroup = parentViewGroup;
    }

    public static ChangeQuickRedirect patchRedirect;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 24376, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Android's ViewGroup clears a child's disallow request at each ACTION_DOWN, so renewing
        // it on every dispatch keeps it in force for the whole gesture.
        if (parentViewGroup != null && disallowIntercept) {
            parentViewGroup.requestDisallowInterceptTouchEvent(true); // 表示不能拦截事件
        } else if (parentViewGroup != null){
            parentViewGroup.requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 24377, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (parentViewGroup != null && disallowIntercept) {
            parentViewGroup.requestDisallowInterceptTouchEvent(true); // 表示不能拦截事件
        } else if (parentViewGroup != null){
            parentViewGroup.requestDisallowInterceptTouchEvent(false);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 24378, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (parentViewGroup != null && disallowIntercept) {
            parentViewGroup.requestDisallowInterceptTouchEvent(true); // 表示不能拦截事件
        } else if (parentViewGroup != null){
            parentViewGroup.requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(ev);
    }
}
