/*
 * Wraps a SwipeListView under a one-row text header and turns its drag reports into feedback and
 * refresh requests: onPull grows the header while pulling down, onRelease lets the base class
 * start a refresh, and onRefreshStateChanged holds the header open until onRefreshComplete.
 */
package com.mivaro.mobile.yunxin.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;

/**
 * A list that refreshes when pulled down at its top (and, by mode, up at its end). Its first
 * row is the pull header, so the rows of the adapter start at position 1.
 */
public class PullToRefreshSwipeListView extends PullToRefreshBase<SwipeListView> {

    /**
     * Set in createRefreshableView, which the base constructor calls before this constructor's
     * body runs; the fields have no initializers, so those values stay.
     */
    private TextView mHeader;
    private int mThreshold;

    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeListView list = new SwipeListView(context, null);
        // This is 60 dp in pixels, so it is 120 at density 2; a release refreshes only once the
        // drag reaches twice this.
        mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setText(R.string.yx_xlistview_header_hint_normal);
        mHeader.setHeight(0);
        list.addHeaderView(mHeader, null, false);
        list.setPullListener(new SwipeListView.PullListener() {
            @Override
            public void onPull(float distance) {
                if (distance > 0 && getMode().allowsStart() && !isRefreshing()) {
                    // The header grows at half the drag and is capped at twice the threshold. With
                    // a threshold of 120, a 300 px drag gives 150 px and the ready text, and a 600
                    // px drag stops at 240.
                    mHeader.setHeight((int) Math.min(distance / 2, mThreshold * 2));
                    mHeader.setText(distance / 2 >= mThreshold ? R.string.yx_xlistview_header_hint_ready
                            : R.string.yx_xlistview_header_hint_normal);
                }
            }

            @Override
            public void onRelease(float distance) {
                // The list must also be unable to scroll further in the pull's direction; onPulled
                // then still checks the mode, the listener and any running refresh.
                if (Math.abs(distance) / 2 >= mThreshold
                        && !getRefreshableView().canScrollVertically(distance > 0 ? -1 : 1)) {
                    onPulled(distance > 0);
                } else if (!isRefreshing()) {
                    mHeader.setHeight(0);
                }
            }
        });
        return list;
    }

    @Override
    protected void onRefreshStateChanged(boolean refreshing) {
        mHeader.setText(refreshing ? R.string.yx_xlistview_header_hint_loading : R.string.yx_xlistview_header_hint_normal);
        mHeader.setHeight(refreshing ? mThreshold : 0);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
