/*
 * A footer whose only view is one centred TextView. LoadingLayout calls an on* hook on each state
 * change, and each hook sets the matching text. The reset and pull states share the pull-to-load
 * text.
 */
package com.mivaro.mobile.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.base.R;
import com.mivaro.mobile.commonview.pading.LoadingLayout;

/**
 * Footer of RefreshLoadRecyclerView: a status line following the load state.
 */
public class FooterLoadingLayout extends LoadingLayout {

    private TextView statusText;

    public FooterLoadingLayout(Context context) {
        super(context);
        // statusText already exists here, because the superclass constructor calls
        // createLoadingView before this body runs. The move from the initial NONE state to RESET
        // fires onReset, so the footer starts with text.
        setState(State.RESET);
    }

    @Override
    public View createLoadingView(Context context, AttributeSet attrs) {
        statusText = new TextView(context);
        statusText.setGravity(Gravity.CENTER);
        // 12dp in pixels, for example 36 at density 3.0; the cast drops any fraction.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        statusText.setPadding(0, padding, 0, padding);
        return statusText;
    }

    @Override
    public void onReset() {
        statusText.setText(R.string.base_pull_to_load);
    }

    @Override
    public void onPullToRefresh() {
        statusText.setText(R.string.base_pull_to_load);
    }

    @Override
    public void onReleaseToRefresh() {
        statusText.setText(R.string.base_release_to_load);
    }

    @Override
    public void onRefreshing() {
        statusText.setText(R.string.base_loading);
    }

    @Override
    public void onNoMoreData() {
        statusText.setText(R.string.base_no_more_data);
    }
}
