/*
 * Builds a vertical LinearLayout holding a status TextView, keeps it in content and maps each
 * refresh state to a text. An optional picture goes at index 0 of that layout, above the text. It
 * is added either in the constructor when showImage is set or later through setOffset. Both height
 * methods report the layout's laid-out height rather than the whole frame's.
 */
package com.mivaro.mobile.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.base.R;
import com.mivaro.mobile.commonview.pading.LoadingLayout;

/**
 * Header of RefreshLoadRecyclerView: a status line following the refresh state, optionally
 * under a picture.
 */
public class HeaderLoadingLayout extends LoadingLayout {

    private final boolean showImage;
    private TextView statusText;
    private View content;

    public HeaderLoadingLayout(Context context, boolean showImage) {
        super(context);
        this.showImage = showImage;
        // content and statusText were set by createLoadingView, which the LoadingLayout
        // constructor calls during super(). They have no field initialisers, so those values
        // survive and the cast here finds the layout.
        if (showImage) {
            ImageView image = new ImageView(context);
            image.setImageResource(R.drawable.base_refresh_header_image);
            ((LinearLayout) content).addView(image, 0);
        }
        // The change from NONE to RESET fires onReset and shows the pull-to-refresh text.
        setState(State.RESET);
    }

    @Override
    public View createLoadingView(Context context, AttributeSet attrs) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The same 12dp vertical padding as the footer, converted at the screen density.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(0, padding, 0, padding);
        statusText = new TextView(context);
        statusText.setGravity(Gravity.CENTER);
        layout.addView(statusText);
        content = layout;
        return layout;
    }

    /**
     * Shows the given picture over the status line (its only caller, the featured home tab, hands
     * in the light pull-to-refresh picture for its coloured header).
     */
    public void setOffset(int imageRes) {
        // Reuses a picture already at index 0, whether from the constructor or an earlier call, so
        // repeated calls swap the image instead of stacking new ones. Otherwise the status text is
        // first, and a new ImageView goes above it.
        View first = ((LinearLayout) content).getChildAt(0);
        ImageView image = first instanceof ImageView ? (ImageView) first : null;
        if (image == null) {
            image = new ImageView(getContext());
            ((LinearLayout) content).addView(image, 0);
        }
        image.setImageResource(imageRes);
    }

    /**
     * A pull longer than the header releases into a refresh.
     */
    public int getRefreshTriggerHeight() {
        // Both heights read the laid-out layout, so they are 0 before the first layout pass. With
        // a picture present, the trigger distance grows by the picture's height.
        return content.getHeight();
    }

    @Override
    public int getContentHeight() {
        return content.getHeight();
    }

    @Override
    public void onReset() {
        statusText.setText(R.string.base_pull_to_refresh);
    }

    @Override
    public void onPullToRefresh() {
        statusText.setText(R.string.base_pull_to_refresh);
    }

    @Override
    public void onReleaseToRefresh() {
        statusText.setText(R.string.base_release_to_refresh);
    }

    @Override
    public void onRefreshing() {
        statusText.setText(R.string.base_refreshing);
    }
}
