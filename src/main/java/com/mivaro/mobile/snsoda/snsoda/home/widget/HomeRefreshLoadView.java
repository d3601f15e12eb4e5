/*
 * Refresh-and-load list that changes none of its base class's behaviour; it only routes
 * onInterceptTouchEvent through the patch hook before deferring to the base class.
 */
package com.mivaro.mobile.snsoda.snsoda.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HomeRefreshLoadView extends RefreshLoadRecyclerViewChild {

    private boolean touchLocked = false;

    public HomeRefreshLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Its own static hook field, separate from the base class's patchRedirect.
     */
    public static ChangeQuickRedirect patchRedirect11;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, patchRedirect11, false, 24374, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return super.onInterceptTouchEvent(e);
    }

    public interface Callback {
    }
}
