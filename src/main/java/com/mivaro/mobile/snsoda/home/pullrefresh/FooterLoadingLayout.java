/*
 * Supplies the footer variant of LoadingLayout: it inflates the load-more footer layout as its
 * loading view and reports its own height as the content size. Pull and state callbacks pass
 * straight to LoadingLayout, whose state hooks are all empty and are not overridden here, so a
 * state change in the footer runs no view updates of its own.
 */
package com.mivaro.mobile.snsoda.home.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;

/**
 * FooterLoadingLayout
 */
public class FooterLoadingLayout extends LoadingLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FooterLoadingLayout(Context context) {
        super(context);
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createLoadingView(Context context, AttributeSet attrs) {
        // Each method starts with a Robust PatchProxy guard: when a hot patch is installed for the
        // method, isSupported is true and the patched result is returned instead of running the
        // body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 18412, new Class[]{Context.class, AttributeSet.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return View.inflate(context, R.layout.layout_load_more_footer, null);
    }

    @Override
    public void onPull(float scale) {
        if (PatchProxy.proxy(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 18413, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onPull(scale);
    }

    @Override
    public void onStateChanged(ILoadingLayout.LoadingState state, ILoadingLayout.LoadingState previousState) {
        if (PatchProxy.proxy(new Object[]{state, previousState}, this, changeQuickRedirect, false, 18414, new Class[]{ILoadingLayout.LoadingState.class, ILoadingLayout.LoadingState.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStateChanged(state, previousState);
    }

    @Override
    public int getContentSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18415, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The height of this whole frame, which wraps the inflated footer; it is 0 until the view
        // has been laid out.
        return getHeight();
    }
}
