package com.mivaro.mobile.yunxin.ui.view.xlist;

import android.graphics.drawable.Drawable;

/**
 * What XListView asks of its pull-to-refresh header: follow the pull, show a height, a state
 * (0 normal, 1 ready to refresh, 2 refreshing), the last refresh time and the loading picture.
 */
public interface IXListViewHeader {

    void onPullImpl(float progressRate);

    int getVisiableHeight();

    void setVisiableHeight(int height);

    void setState(int state);

    void setRefreshTime(String time);

    void onLoadingDrawableSet(Drawable drawable);
}
