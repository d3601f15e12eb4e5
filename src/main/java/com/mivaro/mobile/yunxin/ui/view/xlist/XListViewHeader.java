/*
 * Inflates its layout into a container that starts at height 0 and sits at the bottom, so as
 * XListView sets a larger visible height the content appears from the bottom up. The height lives
 * only in the container's layout params, which getVisiableHeight reads back. setState switches the
 * hint text and shows the progress wheel only in state 2, and pull progress is ignored.
 */
package com.mivaro.mobile.yunxin.ui.view.xlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;

/**
 * XListView's own pull-to-refresh header: a hint that follows the state, the last refresh time
 * and a progress wheel while refreshing. It grows from height 0 as the list is pulled.
 */
public class XListViewHeader extends AbsXListViewHeader {

    private final LinearLayout mContainer;
    private final TextView mHintView;
    private final TextView mTimeView;
    private final ProgressBar mProgressBar;

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.yx_xlistview_header, null);
        // A zero starting height keeps the header hidden until the list gives it a visible height.
        addView(mContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        mHintView = (TextView) mContainer.findViewById(R.id.yx_xlistview_header_hint);
        mTimeView = (TextView) mContainer.findViewById(R.id.yx_xlistview_header_time);
        mProgressBar = (ProgressBar) mContainer.findViewById(R.id.xlistview_header_progressbar);
    }

    @Override
    public void onPullImpl(float progressRate) {
    }

    @Override
    public int getVisiableHeight() {
        return mContainer.getLayoutParams().height;
    }

    @Override
    public void setVisiableHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        // Clamps negative heights to 0, so a request for -15 leaves the header at 0.
        lp.height = Math.max(height, 0);
        mContainer.setLayoutParams(lp);
    }

    @Override
    public void setState(int state) {
        // Uses INVISIBLE rather than GONE, so the wheel keeps its space in the layout whether it
        // shows or not.
        mProgressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
        // Any state other than 1 or 2 shows the normal hint.
        mHintView.setText(state == 2 ? R.string.yx_xlistview_header_hint_loading
                : state == 1 ? R.string.yx_xlistview_header_hint_ready : R.string.yx_xlistview_header_hint_normal);
    }

    @Override
    public void setRefreshTime(String time) {
        // Puts the time string into the placeholder of the format resource.
        mTimeView.setText(getContext().getString(R.string.yx_xlistview_header_last_time, time));
    }

    @Override
    public void onLoadingDrawableSet(Drawable drawable) {
        // A null drawable leaves the current wheel drawable in place.
        if (drawable != null) {
            mProgressBar.setIndeterminateDrawable(drawable);
        }
    }
}
