/*
 * Declares two callbacks, one for refresh and one for load, each given the triggering view.
 */
package com.mivaro.mobile.commonview.pading;

import android.view.View;

public interface IPullAction<V extends View> {

    public interface OnRefreshListener<V> {
        public void onRefresh(V refreshView);
    }

    public interface OnLoadListener<V> {
        public void onLoad(V loadView);
    }

}
