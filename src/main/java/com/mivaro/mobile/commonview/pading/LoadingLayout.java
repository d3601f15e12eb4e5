package com.mivaro.mobile.commonview.pading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Header or footer of a pull view: shows the view from createLoadingView and turns every
 * change of the pull state into one of the on*() hooks.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private State state = State.NONE;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View loadingView = createLoadingView(context, attrs);
        if (loadingView != null) {
            addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public abstract View createLoadingView(Context context, AttributeSet attrs);

    public State getState() {
        return state;
    }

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

    public abstract void onReset();

    public abstract void onPullToRefresh();

    public abstract void onReleaseToRefresh();

    public abstract void onRefreshing();

    /**
     * Called before the layout returns to RESET (e.g. when a refresh finishes).
     */
    public abstract void onPrepareReset();

    public abstract void onNoMoreData();
}
