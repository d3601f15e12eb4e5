/*
 * Base for the vlayout delegate adapters here. It keeps a context and a numeric type, and reports
 * every position's view type as that type times 100.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

/**
 * 首页商品列表基类
 */

public abstract class BaseVLayoutAdapter<VH extends RecyclerView.ViewHolder> extends
        DelegateAdapter.Adapter<VH> {

    protected Context context;
    protected int viewType;

    /**
     * Type 12 gives 1200 and type 4 gives 400. Distinct types therefore map to distinct view
     * types.
     */
    public int getBaseItemType() {
        return viewType * 100;
    }

    @Override
    public int getItemViewType(int position) {
        return getBaseItemType();
    }

    public BaseVLayoutAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    /**
     * No-op hook that subclasses may override.
     */
    public void onReset() {}

}
