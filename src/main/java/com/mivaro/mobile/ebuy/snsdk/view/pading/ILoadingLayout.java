package com.mivaro.mobile.ebuy.snsdk.view.pading;

/**
 * The header or footer of a PullBaseView.
 */
public interface ILoadingLayout {

    enum State {
        NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, NO_MORE_DATA
    }

    /** The height of the loading content in pixels. */
    int getContentHeight();
}
