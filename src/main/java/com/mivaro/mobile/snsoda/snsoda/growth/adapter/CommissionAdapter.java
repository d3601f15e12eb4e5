/*
 * Supplies one fixed block, inflated from the commission layout, to a VLayout page. getItemCount
 * fixes the block at one item, onCreateViewHolder builds it through createHolder, and
 * onBindViewHolder hands it to bindHolder, which writes nothing, so the block shows only what its
 * layout holds. The methods guarded by PatchProxy return the proxy's result when it reports
 * support, and run their own body otherwise.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.BaseVLayoutAdapter;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

public class CommissionAdapter extends BaseVLayoutAdapter {
    /**
     * Read by every PatchProxy.proxy call in this class; whenever the returned result is not
     * supported, the guarded method falls through to its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CommissionAdapter(@NonNull Context context, int type) {
        super(context, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is where this adapter builds its holders, and each
        // one is a CommissionHolder.
        bindHolder((CommissionHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23618, new Class[0], LayoutHelper.class);
        if (result.isSupported) {
            return (LayoutHelper) result.result;
        }
        // A single-item helper with a 12dp gap above and below. DensityUtils turns the dp value
        // into pixels, so the spacing keeps its physical size across screen densities.
        SingleLayoutHelper bHelper = new SingleLayoutHelper();
        bHelper.setMarginTop(DensityUtils.dip2px(context, 12f));
        bHelper.setMarginBottom(DensityUtils.dip2px(context, 12f));
        return bHelper;
    }

    public CommissionHolder createHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23619, new Class[]{ViewGroup.class, Integer.TYPE}, CommissionHolder.class);
        if (result.isSupported) {
            return (CommissionHolder) result.result;
        }
        View bannerView = LayoutInflater.from(context).inflate(R.layout.item_growth_commission, parent, false);
        return new CommissionHolder(bannerView);
    }

    /**
     * Left empty: the layout is shown as inflated, with no data per position.
     */
    public void bindHolder(CommissionHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Always one item, so bindHolder only ever receives position 0.
        return 1;
    }

    static class CommissionHolder extends RecyclerView.ViewHolder {
        CommissionHolder(View itemView) {
            super(itemView);
        }
    }

}
