/*
 * A single-row block that inflates a fixed layout with 8dp top and bottom margins. Binding does
 * nothing, so everything shown comes from the layout itself.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

public class DoubleCommissionAdapter extends BaseVLayoutAdapter {

    public DoubleCommissionAdapter(@NonNull Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever data exists.
        return 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        com.alibaba.android.vlayout.layout.SingleLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
        // Margins are applied only when a context is present; inflation in createCommissionHolder
        // still uses the context.
        if (context != null) {
            layoutHelper.setMarginTop(DensityUtils.dip2px(context, 8f));
            layoutHelper.setMarginBottom(DensityUtils.dip2px(context, 8f));
        }
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommissionHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCommission((CommissionViewHolder) holder, position);
    }

    public CommissionViewHolder createCommissionHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_double_commission, parent, false);
        return new CommissionViewHolder(itemView);
    }

    /**
     * Intentionally left empty; the holder looks up no views.
     */
    public void bindCommission(CommissionViewHolder holder, int position) {

    }

    static class CommissionViewHolder extends RecyclerView.ViewHolder {

        CommissionViewHolder(View itemView) {
            super(itemView);
        }
    }

}
