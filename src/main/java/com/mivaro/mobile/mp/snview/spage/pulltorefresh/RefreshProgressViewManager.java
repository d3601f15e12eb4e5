/*
 * Registers RefreshProgressView with React Native as "SMPRefreshProgressView". Each JavaScript
 * element gets a new view that already runs the dark loading animation, unless a supported
 * hot-patch result supplies the view instead.
 */
package com.mivaro.mobile.mp.snview.spage.pulltorefresh;

import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.base.SBaseSimpleViewManager;

public class RefreshProgressViewManager extends SBaseSimpleViewManager<RefreshProgressView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String REACT_CLASS = "SMPRefreshProgressView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }


    @Override
    public RefreshProgressView createViewInstance(ThemedReactContext context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9671, new Class[]{ThemedReactContext.class}, RefreshProgressView.class);
        if (proxyResult.isSupported) {
            // The proxy result is cast to RefreshProgressView, so a patch must return that type.
            return (RefreshProgressView) proxyResult.result;
        }
        return new RefreshProgressView(context);
    }
}
