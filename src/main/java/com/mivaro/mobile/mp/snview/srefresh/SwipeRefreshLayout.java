package com.mivaro.mobile.mp.snview.srefresh;

import android.content.Context;

/**
 * 下拉刷新容器:在 support 库 SwipeRefreshLayout 上增加刷新状态回调(恢复、松手刷新、刷新中)
 * 以及由 JS 发起的开始/结束刷新
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    /**
     * 刷新状态回调
     */
    public interface OnRefreshListener {

        void onNormal();

        void onLoose();

        void onRefresh();
    }

    private OnRefreshListener mListener;

    public SwipeRefreshLayout(Context context) {
        super(context);
        super.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 开始刷新,与手势下拉刷新一样回调 onRefresh
     */
    public void startRefresh() {
        setRefreshing(true);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    /**
     * 结束刷新,回到正常状态
     */
    public void stopRefresh() {
        setRefreshing(false);
        if (mListener != null) {
            mListener.onNormal();
        }
    }
}
