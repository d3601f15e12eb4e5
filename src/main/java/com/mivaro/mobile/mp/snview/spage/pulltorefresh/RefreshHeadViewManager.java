/*
 * Exposes the refresh header to React Native and creates one RefreshHeadView for each JavaScript
 * element that uses it; a supported hot-patch result replaces the created view.
 */
package com.mivaro.mobile.mp.snview.spage.pulltorefresh;

import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.base.SBaseViewGroupManager;

public class RefreshHeadViewManager extends SBaseViewGroupManager<RefreshHeadView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String REACT_CLASS = "SMPRefreshHeadView";



    @Override
    public String getName() {
        // JavaScript must use exactly this string, "SMPRefreshHeadView", to reach this manager.
        return REACT_CLASS;
    }


    @Override
    public RefreshHeadView createViewInstance(ThemedReactContext context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9668, new Class[]{ThemedReactContext.class}, RefreshHeadView.class);
        if (proxyResult.isSupported) {
            // The patch result is cast to RefreshHeadView, so a patch must return that type.
            return (RefreshHeadView) proxyResult.result;
        }
        return new RefreshHeadView(context);
    }
}
