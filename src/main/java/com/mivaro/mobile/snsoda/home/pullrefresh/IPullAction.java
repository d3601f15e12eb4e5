/*
 * Callback types for pull gestures: OnRefreshListener receives the view on a pull-down refresh,
 * OnLoadListener on a pull-up load-more.
 */
package com.mivaro.mobile.snsoda.home.pullrefresh;

import android.view.View;

public interface IPullAction<V extends View> {

    /**
     * 上拉加载更多回调
     */
    public interface OnLoadListener<V> {
        /**
         * 加载更多
         */
        public void onLoad(V view);
    }

    /**
     * 下拉刷新回调
     */
    public interface OnRefreshListener<V> {
        /**
         * 刷新
         */
        public void onRefresh(V view);
    }

}
