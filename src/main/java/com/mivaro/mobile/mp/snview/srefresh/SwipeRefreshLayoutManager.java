/*
 * Registers SMPSwipeRefreshLayout with React Native and creates one layout per component instance.
 * The enablePullDownRefresh prop is passed on to the layout. When event emitters are set up, a
 * refresh listener is attached: its normal and release callbacks only log when logging is on. Its
 * refreshing callback marks the layout's first child as refreshing when that child is an SPage.
 * Size constants are exported to JavaScript.
 */
package com.mivaro.mobile.mp.snview.srefresh;

import android.view.View;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.spage.SPage;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * ViewManager for controlling the custom refresh layout {@link SMPSwipeRefreshLayout} view.
 *
 */
@ReactModule(name = SwipeRefreshLayoutManager.REACT_CLASS)
public class SwipeRefreshLayoutManager extends ViewGroupManager<SMPSwipeRefreshLayout> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected static final String REACT_CLASS = "SMPSwipeRefreshLayout";

    @Override
    public SMPSwipeRefreshLayout createViewInstance(ThemedReactContext reactContext) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{reactContext}, this, changeQuickRedirect, false, 9886, new Class[]{ThemedReactContext.class}, SMPSwipeRefreshLayout.class);
        if (result.isSupported) {
            return (SMPSwipeRefreshLayout) result.result;
        }
        return new SMPSwipeRefreshLayout(reactContext);
    }

    /**
     * defaultBoolean is used when JavaScript removes or nulls the prop, which turns pull-down
     * refresh off. A layout that never receives the prop keeps its own initial value of enabled.
     */
    @ReactProp(name = "enablePullDownRefresh", defaultBoolean = false)
    public void setEnablePullDownRefresh(SMPSwipeRefreshLayout view, boolean enable) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9887, new Class[]{SMPSwipeRefreshLayout.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        view.setEnablePullDownRefresh(enable);
    }

    @Override
    public void addEventEmitters(ThemedReactContext reactContext, final SMPSwipeRefreshLayout view) {
        if (PatchProxy.proxy(new Object[]{reactContext, view}, this, changeQuickRedirect, false, 9888, new Class[]{ThemedReactContext.class, SMPSwipeRefreshLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        // The anonymous listener captures view, so the parameter is declared final, and each
        // layout gets its own listener.
        view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onNormal() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9890, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (SMPLog.logEnabled) {
                    SMPLog.e(REACT_CLASS, "status refresh normal");
                }
            }

            @Override
            public void onLoose() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9891, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                if (SMPLog.logEnabled) {
                    SMPLog.e(REACT_CLASS, "status up to refresh");
                }
            }

            @Override
            public void onRefresh() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9892, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                if (SMPLog.logEnabled) {
                    SMPLog.e(REACT_CLASS, "status on refreshing");
                }

                // getChildAt reads the layout's first child. With no child the callback returns,
                // and a child that is not an SPage is left unchanged.
                View sPgChild = getChildAt(view, 0);

                if (null == sPgChild) {
                    return;
                }

                if (sPgChild instanceof SPage) {
                    ((SPage) sPgChild).setRefreshing(true);
                }
            }
        });
    }

    @Override
    @Nullable
    public Map<String, Object> getExportedViewConstants() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9889, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Exported to JavaScript as view constants under SIZE, with entries DEFAULT and LARGE.
        return MapBuilder.<String, Object>of(
                "SIZE",
                MapBuilder.of(
                        "DEFAULT",
                        50,
                        "LARGE",
                        0));
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
