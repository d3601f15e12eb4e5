/*
 * Shows one footer row, inflated from item_has_no_more_data, in a VLayout page. Nothing is bound
 * into it, so the row shows only what the layout itself contains.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;

/**
 * VLayout适配器，到底部的没有更多数据加载提示
 */
public class HasNoMoreDataAdapter extends BaseVLayoutAdapter {

    /**
     * Static Robust hook; when a patch reports isSupported, the method returns the patch's result
     * instead of running its body.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on createNoMoreViewHolder being the only creator of holders here. The
        // bind hook it calls is empty.
        bindNoMoreViewHolder((NoMoreDataViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNoMoreViewHolder(parent, viewType);
    }

    public HasNoMoreDataAdapter(Context context, int baseItemType) {
        super(context, baseItemType);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,patchRedirect,false,23997,new Class[0], LayoutHelper.class);
        if(result.isSupported){
        return (LayoutHelper)result.result;}
        // A single-item helper matches getItemCount, which is fixed at one.
        com.alibaba.android.vlayout.layout.SingleLayoutHelper linearLayoutHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
        return linearLayoutHelper;
    }

    @Override
    public int getItemCount() {
        // Exactly one row regardless of any data; the page that adds this adapter decides when the
        // footer appears.
        return 1;
    }

    public NoMoreDataViewHolder createNoMoreViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent,new Integer(viewType)}, this, patchRedirect, false, 23998, new Class[]{ViewGroup.class, Integer.TYPE}, NoMoreDataViewHolder.class);
        if(result.isSupported){return (NoMoreDataViewHolder)result.result;
        }
        // Inflated without attaching, since RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_has_no_more_data, parent, false);
        return new NoMoreDataViewHolder(itemView);
    }

    public void bindNoMoreViewHolder(NoMoreDataViewHolder holder, int position) {
    }

    static class NoMoreDataViewHolder extends RecyclerView.ViewHolder {
        NoMoreDataViewHolder(View itemView) {
            super(itemView);
        }
    }
}
