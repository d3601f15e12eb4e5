/*
 * Header indicator for pull-to-refresh, built like the footer one but with red text and refresh
 * wording: a grey, centred TextView whose message follows each state hook. The constructor puts
 * the view into RESET once the superclass constructor has finished, and every hook except
 * onPrepareReset first lets PatchProxy take over the call, returning early when its result reports
 * isSupported.
 */
package com.mivaro.mobile.commonview.pading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HeaderLoadingLayout extends LoadingLayout {
    public static ChangeQuickRedirect patchRedirect; //补丁的标志

    /**
     * Assigned in createLoadingView; the state hooks write to it, so that method must have run
     * before any of them.
     */
    private TextView statusText;

    public HeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 3324, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        setState(State.RESET);
    }

    /**
     * Builds the label with text size 20 in scaled pixels, 30 px padding above and below, and red
     * text on grey. The same instance is kept in statusText and returned.
     */
    @Override
    public View createLoadingView(Context context, AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, 3325, new Class[]{Context.class, AttributeSet.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        statusText = new TextView(context);
        statusText.setTextSize(20);
        statusText.setTextColor(Color.RED);
        statusText.setPadding(0, 30, 0, 30);
        statusText.setGravity(Gravity.CENTER);
        statusText.setBackgroundColor(Color.GRAY);
        return statusText;
    }

    /**
     * Reports the laid-out height, which is 0 before the first layout pass.
     */
    @Override
    public int getContentHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3326, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return getHeight();
    }

    /**
     * Adds nothing to the superclass handling beyond the patch check.
     */
    @Override
    public void onStateChanged(State oldState, State state) {
        if (PatchProxy.proxy(new Object[]{oldState, state}, this, patchRedirect, false, 3327, new Class[]{State.class, State.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStateChanged(oldState, state);
    }

    /**
     * Unlike the other hooks, leaves visibility as it is and only restores the idle text.
     */
    @Override
    public void onReset() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3328, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        statusText.setText("pull to refresh");
    }

    @Override
    public void onPullToRefresh() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3329, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        statusText.setVisibility(VISIBLE);
        statusText.setText("pull to refresh");
    }

    @Override
    public void onReleaseToRefresh() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3330, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        statusText.setVisibility(VISIBLE);
        statusText.setText("release to refresh");
    }

    @Override
    public void onRefreshing() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3331, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        statusText.setVisibility(VISIBLE);
        statusText.setText("on refreshing...");
    }

    /**
     * Does nothing and, unlike the other hooks, has no patch check.
     */
    @Override
    public void onPrepareReset() {
    }

    /**
     * Shows the same text as onPullToRefresh, so no separate message marks this state.
     */
    @Override
    public void onNoMoreData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3332, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        statusText.setVisibility(VISIBLE);
        statusText.setText("pull to refresh");
    }
}
