/*
 * Lets JavaScript start or stop the pull-down refresh indicator of a native page identified by
 * nativeId. Both methods take the current PreLoadReactActivity's React root view and search it
 * depth-first for the SPage tagged with that id. They act only when that page's direct parent is
 * an SMPSwipeRefreshLayout, posting the work to the layout's UI thread. There, fail is invoked if
 * the layout has pull-down refresh disabled; otherwise the refresh is started or stopped and
 * success is invoked. On any earlier exit neither callback is invoked.
 */
package com.mivaro.mobile.mp.snmodule.pulltorefresh;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.mivaro.mobile.mp.sloader.preloadreact.PreLoadReactActivity;
import com.mivaro.mobile.mp.snview.spage.SPage;
import com.mivaro.mobile.mp.snview.srefresh.SMPSwipeRefreshLayout;
import com.mivaro.mobile.mp.util.SMPLog;

/**
 * 开启下拉刷新
 */

public class SPullRefreshModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext mContext;

    public SPullRefreshModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module as pull2Refresh, not by the class name.
        return "pull2Refresh";
    }

    @ReactMethod
    public void startPullDownRefresh(final String nativeId, final Callback success, final Callback fail) {

        final Activity currentActivity = mContext.getCurrentActivity();
        if (currentActivity != null) {
            if (currentActivity instanceof PreLoadReactActivity) {
                View mReactRootView = ((PreLoadReactActivity) currentActivity).getPreLoadReactDelegate().getReactRootView();
                final SPage targetScrollView = getTargetScrollView(mReactRootView, nativeId);
                if (targetScrollView == null) {
                    return;
                }
                ViewParent parent = targetScrollView.getParent();
                // The SPage must sit directly inside the refresh layout; a layout further up the
                // tree is not looked for.
                if (parent != null && parent instanceof SMPSwipeRefreshLayout) {
                    final SMPSwipeRefreshLayout swipeRefreshLayout = (SMPSwipeRefreshLayout) parent;
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // The enable flag is read on the UI thread right before acting, so it
                            // reflects the layout's state at that moment.
                            if (!swipeRefreshLayout.isEnablePullDownRefresh()) {
                                fail.invoke("page未设置支持下拉刷新");
                                return;
                            }
                            // success is invoked right after the refresh starts, not when the
                            // refresh completes.
                            swipeRefreshLayout.startRefresh();
                            success.invoke("refreshing");
                        }
                    });

                }
            }
        }
    }

    @ReactMethod
    public void stopPullDownRefresh(final String nativeId, final Callback success, final Callback fail) {
        final Activity currentActivity = mContext.getCurrentActivity();
        if (currentActivity != null) {
            if (currentActivity instanceof PreLoadReactActivity) {
                // The log string is built only when logging is on.
                if (SMPLog.logEnabled) {
                    SMPLog.e("SPullRefreshModule", "stopPullDownRefresh==" + nativeId);
                }
                View mReactRootView = ((PreLoadReactActivity) currentActivity).getPreLoadReactDelegate().getReactRootView();
                final SPage targetScrollView = getTargetScrollView(mReactRootView, nativeId);
                if (targetScrollView == null) {
                    if (SMPLog.logEnabled) {
                        SMPLog.e("SPullRefreshModule", "targetScrollView==" + nativeId);
                    }
                    return;
                }
                ViewParent parent = targetScrollView.getParent();
                if (parent != null && parent instanceof SMPSwipeRefreshLayout) {
                    final SMPSwipeRefreshLayout swipeRefreshLayout = (SMPSwipeRefreshLayout) parent;
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // Stopping uses the same enable check, so stopping on a page with
                            // refresh disabled also reports fail rather than success.
                            if (!swipeRefreshLayout.isEnablePullDownRefresh()) {
                                fail.invoke("page未设置支持下拉刷新");
                                return;
                            }
                            swipeRefreshLayout.stopRefresh();
                            success.invoke("success stop refresh");
                        }
                    });

                }
            }
        }
    }

    /**
     * Same search as used for scrolling: pre-order depth-first, checking each child before its
     * descendants, and returning the first SPage whose native-id tag equals nativeId, or null.
     */
    private SPage getTargetScrollView(View mReactRootView, String nativeId) {
        if (mReactRootView instanceof ViewGroup && ((ViewGroup) mReactRootView).getChildCount() >= 1) {
            int childCount = ((ViewGroup) mReactRootView).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = ((ViewGroup) mReactRootView).getChildAt(i);
                if (childAt instanceof SPage && !TextUtils.isEmpty(nativeId) && nativeId.equals(childAt.getTag(com.mivaro.mobile.mp.R.id.view_tag_native_id))) {
                    return (SPage) childAt;
                }

                SPage targetScrollView = getTargetScrollView(childAt, nativeId);
                if (targetScrollView != null) {
                    return targetScrollView;
                }
            }
        }

        return null;
    }
}
