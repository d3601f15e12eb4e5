/*
 * Lets JavaScript scroll a native page view to a vertical offset over a given duration, and
 * reports back once the scroll animation has finished. pageScrollTo takes the current activity's
 * React root view and searches its view tree depth-first for the SPage tagged with the requested
 * nativeId. On that view's UI thread it starts the view's OverScroller, then checks the scroller
 * once per animation frame and invokes success when it reports finished.
 */
package com.mivaro.mobile.mp.snmodule.pagescroll;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.mivaro.mobile.mp.sloader.preloadreact.PreLoadReactActivity;
import com.mivaro.mobile.mp.snview.spage.SPage;
import com.mivaro.mobile.mp.util.SMPLog;

/**
 * 滚动类
 */
public class SPageScrollModule extends ReactContextBaseJavaModule {

    /**
     * Kept so the foreground activity is read at call time rather than at construction.
     */
    private ReactApplicationContext mContext;

    public SPageScrollModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        // The JavaScript side reaches this module by this name.
        return "SPageScrollModule";
    }

    @ReactMethod
    public void pageScrollTo(ReadableMap readableMap, final Callback success, final Callback fail) {
        // Compared against each SPage's view_tag_native_id tag during the tree search.
        final String nativeId = readableMap.getString("nativeId");

        final Activity currentActivity = mContext.getCurrentActivity();
        // When nativeId is null or empty or no activity is in the foreground, the method returns
        // without invoking either callback.
        if (!TextUtils.isEmpty(nativeId) && currentActivity != null) {
            if (currentActivity instanceof PreLoadReactActivity) {
                // Only PreLoadReactActivity exposes the delegate that holds the React root view to
                // search.
                View mReactRootView = ((PreLoadReactActivity) currentActivity).getPreLoadReactDelegate().getReactRootView();
                final SPage targetScrollView = getTargetScrollView(mReactRootView, nativeId);
                if (targetScrollView == null) {
                    return;
                }
                // These keys are checked only after a target view was found, so an unknown
                // nativeId returns without this log line.
                if (!readableMap.hasKey("scrollTop") || !readableMap.hasKey("duration")) {
                    SMPLog.e("pageScrollTo param no scrollTop or duration");
                    return;
                }
                // scrollTop is an absolute target Y, not a delta. duration is handed to
                // OverScroller.startScroll, which takes milliseconds.
                final int scrollTop = readableMap.getInt("scrollTop");
                final int duration = readableMap.getInt("duration");
                // The scroll is queued on the view's UI thread, where its scroll position and
                // scroller are read and changed.
                targetScrollView.post(new Runnable() {
                    @Override
                    public void run() {

                        int currentY = targetScrollView.getScrollY();

                        final OverScroller scroller = targetScrollView.getScroller();
                        // The delta is the target minus the current position: currentY 300 and
                        // scrollTop 100 give dy -200, an upward scroll of 200 over duration.
                        scroller.startScroll(0, currentY, 0, scrollTop - currentY, duration);

                        // startScroll only sets up the scroller and moves nothing; the view moves
                        // as frames are drawn, and the scroll has ended once the page's
                        // computeScroll finishes the scroller.
                        targetScrollView.postInvalidateOnAnimation();
                        // Re-posts itself each animation frame until the scroller is finished, so
                        // success fires once, on the first frame that sees the scroll done.
                        targetScrollView.postOnAnimation(new Runnable() {
                            @Override
                            public void run() {
                                if (scroller.isFinished()) {
                                    success.invoke("滚动结束");
                                } else {
                                    targetScrollView.postOnAnimation(this);
                                }
                            }
                        });
                    }
                });

            }
        }
    }

    /**
     * Pre-order depth-first search that returns the first SPage whose native-id tag equals
     * nativeId. A non-matching SPage still has its children searched. Returns null when nothing
     * matches, the view is not a ViewGroup, or nativeId is empty.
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
