/*
 * Base view holder for one data kind. It inflates its layout against the parent, the adapter calls
 * onFindViews and then onConfigViews once after creation, and onSetData runs on every bind.
 */
package com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 一种数据对应的 item：由 layout 创建，先找 view、配置 view，再逐次绑定数据
 */
public abstract class AssemblyRecyclerItem<DATA> extends RecyclerView.ViewHolder {

    public AssemblyRecyclerItem(int itemLayoutId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false));
    }

    /**
     * 创建后调用一次：查找 view
     */
    public void onFindViews() {
    }

    /**
     * 创建后调用一次：配置 view
     */
    public abstract void onConfigViews(Context context);

    /**
     * 每次绑定时调用
     */
    public abstract void onSetData(int position, DATA data);
}
