package com.selterel.coreviews.ptrlayout;

public interface PtrHeaderHandler {
    /**
     * 下拉刷新位置更改
     *
     * @param offset 下拉偏移量
     * @param state  下拉控件刷新状态
     */
    void onPositionChanged(int offset, RefreshState state);

    void showRefreshing();

    /**
     * 下拉刷新结束回调
     *
     * @param state RefreshState.REFRESH_SUCCESS 为正常下拉刷新结束
     *              RefreshState.REFRESH_FAILURE 为发生错误时下拉刷新结束
     */
    void onRefreshFinished(RefreshState state);

    /**
     * Height in pixels; the header compares the pull offset against it to choose its hint.
     */
    int getHeaderHeight();
}
