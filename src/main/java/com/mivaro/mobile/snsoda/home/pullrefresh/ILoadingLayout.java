package com.mivaro.mobile.snsoda.home.pullrefresh;

import com.meituan.robust.ChangeQuickRedirect;

public interface ILoadingLayout {

    /**
     * 加载状态
     */
    public static enum LoadingState {
        /**
         * NONE is the starting state in LoadingLayout, and entering it triggers no callback.
         */
        NONE,//无状态
        RESET,//重置状态
        PULL_TO_REFRESH,//下拉刷新
        RELEASE_TO_REFRESH,//释放刷新
        REFRESHING,//刷新中
        NO_MORE_DATA;//加载完毕，无更多数据

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * 获取当前内容高度 即 加载视图的高度
     *
     * @return
     */
    public int getContentSize();

}
