/*
 * Exposes two React Native methods that restyle a page view found by its native id. One sets the
 * page's body and header background colors, and the other sets the loading image of its refresh
 * view. Each call first gets the current activity. Only if it is a PreLoadReactActivity does it
 * search that activity's React root view with getTargetScrollView for the SPage whose tag matches
 * the map's nativeId. The change then runs on that view's queue and reports back through success
 * or fail.
 */
package com.mivaro.mobile.mp.snmodule.sbackground;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.sloader.preloadreact.PreLoadReactActivity;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snview.spage.SPage;
import com.mivaro.mobile.mp.util.SMPLog;

public class SBackgroundModule extends SBaseModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used on each call to look up the current activity, which can differ from one call to the
     * next.
     */
    private ReactApplicationContext mContext;

    public SBackgroundModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
    }

    @Override
    public String getName() {
        return "SBackgroundModule";
    }

    @ReactMethod
    public void setBackgroundColor(final ReadableMap readableMap, final Callback success, final Callback fail) {
        // PatchProxy is asked first, and when it reports isSupported the body here is skipped.
        // Every method in this class opens with the same gate, each with its own numeric id.
        if (PatchProxy.proxy(new Object[]{readableMap, success, fail}, this, changeQuickRedirect, false,
            9102, new Class[]{ReadableMap.class, Callback.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        Activity mActivity = mContext.getCurrentActivity();
        // When there is no activity or it is another type, the method returns without calling
        // success or fail, so the caller gets no answer at all; the same happens when no page
        // matches.
        if (mActivity != null && mActivity instanceof PreLoadReactActivity) {
            View reactRootView = ((PreLoadReactActivity) mActivity).getPreLoadReactDelegate().getReactRootView();
            String viewTag = readableMap.getString("nativeId");
            final SPage targetScrollView = getTargetScrollView(reactRootView, viewTag);
            if (targetScrollView == null) {
                return;
            }
            // The update is posted to the page's own queue, so it runs on the thread that owns the
            // view after this method has returned.
            targetScrollView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9105,
                        new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    try {
                        String backgroundColor = readableMap.getString("backgroundColor");
                        String backgroundColorTop = readableMap.getString("backgroundColorTop");
                        // The body color is applied before the header color, so if the header step
                        // throws, the body color stays changed while fail is reported.
                        targetScrollView.setSBackgroundColor(backgroundColor);
                        targetScrollView.getHeadView().setHeadBackgroundColor(backgroundColorTop);
                        success.invoke("success setBackgroundColor");
                    } catch (Exception e) {
                        SMPLog.e(e.toString());
                        fail.invoke("setBackgroundColor fail");
                    }
                }
            });
        }
    }

    @ReactMethod
    public void setBackgroundTextStyle(final ReadableMap readableMap, final Callback success, final Callback fail) {
        if (PatchProxy.proxy(new Object[]{readableMap, success, fail}, this, changeQuickRedirect, false,
            9103, new Class[]{ReadableMap.class, Callback.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        Activity mActivity = mContext.getCurrentActivity();
        if (mActivity != null && mActivity instanceof PreLoadReactActivity) {
            View reactRootView = ((PreLoadReactActivity) mActivity).getPreLoadReactDelegate().getReactRootView();
            String viewTag = readableMap.getString("nativeId");
            final SPage targetScrollView = getTargetScrollView(reactRootView, viewTag);
            if (targetScrollView == null) {
                return;
            }
            targetScrollView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9106,
                        new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    try {
                        // Only textStyle is read here, and it is passed unchanged to the refresh
                        // view's head loading image. Any exception, including one from
                        // getRefreshProgressView, goes to fail.
                        targetScrollView.getRefreshProgressView().setHeadLoadingImage(readableMap.getString("textStyle"));
                        success.invoke("success setBackgroundTextStyle");
                    } catch (Exception e) {
                        SMPLog.e(e.toString());
                        fail.invoke("setBackgroundTextStyle fail");
                    }
                }
            });
        }
    }

    /**
     * Runs a pre-order depth-first search in which each child is checked before its subtree, and
     * the first match wins. For example, if the root's children are A, then P, and both A's inner
     * SPage and P are tagged "x", A's SPage is returned. A null or empty viewTag never matches, so
     * the whole tree is walked and null is returned.
     */
    private SPage getTargetScrollView(View view, String viewTag) {
        SPage targetScrollView;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, viewTag}, this, changeQuickRedirect, false,
            9104, new Class[]{View.class, String.class}, SPage.class);
        if (result.isSupported) {
            return (SPage) result.result;
        }
        // Leaf views have no subtree to search.
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        if (viewGroup.getChildCount() < 1) {
            return null;
        }
        for (int p = 0, count = viewGroup.getChildCount(); p < count; ++p) {
            View child = viewGroup.getChildAt(p);
            // An SPage that does not match is not a dead end, because the recursion below still
            // searches inside it.
            if (child instanceof SPage && !TextUtils.isEmpty(viewTag) && viewTag.equals(child.getTag(R.id.view_tag_native_id))) {
                return (SPage) child;
            }
            targetScrollView = getTargetScrollView(child, viewTag);
            if (targetScrollView != null) {
                return targetScrollView;
            }
        }
        return null;
    }
}
