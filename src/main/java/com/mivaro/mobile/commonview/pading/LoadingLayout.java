package com.mivaro.mobile.commonview.pading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Header or footer of a pull view: shows the view from createLoadingView and turns every
 * change of the pull state into one of the on*() hooks, which do nothing unless overridden.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {
    private State state = State.NONE;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View loadingView = createLoadingView(context, attrs);
        if (loadingView != null) {
            addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public abstract View createLoadingView(Context context, AttributeSet attrs);

    @Override
    public int getContentHeight() {
        return getHeight();
    }

    public State getState() {
        return state;
    }

    /** A state equal to the current one is ignored. */
    public void setState(State state) {
        if (this.state != state) {
            State oldState = this.state;
            this.state = state;
            onStateChanged(oldState, state);
        }
    }

    public void onStateChanged(State oldState, State state) {
        switch (state) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            case NO_MORE_DATA:
                onNoMoreData();
                break;
            default:
                break;
        }
    }

    /** Told how far the layout is pulled, as a share of its content height. */
    public void onPull(float scale) {
    }

    public void onReset() {
    }

    public void onPrepareReset() {
    }

    public void onPullToRefresh() {
    }

    public void onReleaseToRefresh() {
    }

    public void onRefreshing() {
    }

    public void onNoMoreData() {
    }
}
