package com.mivaro.mobile.ebuy.snsdk.view.pading;

import android.view.View;

/**
 * A view that refreshes when pulled down and loads more when pulled up (or scrolled to its end).
 */
public interface IPullAction<V extends View> {

    interface OnRefreshListener<V> {
        void onRefresh(V refreshView);
    }

    interface OnLoadListener<V> {
        void onLoad(V loadView);
    }
}
