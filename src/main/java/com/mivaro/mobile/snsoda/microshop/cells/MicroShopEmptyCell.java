/*
 * Shows a fixed placeholder row in the micro shop list when the shop has no goods. The store bean
 * it carries is not read during binding, so the row looks the same for any shop. Only the view
 * type passed in affects how the adapter pools its holder.
 */
package com.mivaro.mobile.snsoda.microshop.cells;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.microshop.bean.MicroshopStoreBean;

/**
 * The row the micro shop shows when it holds no goods.
 */
public class MicroShopEmptyCell extends BaseFloorCell<MicroshopStoreBean> {
    /**
     * Chosen by the caller and returned unchanged by getViewType.
     */
    private final int viewType;

    public MicroShopEmptyCell(Activity activity, MicroshopStoreBean data, int viewType) {
        super(data);
        this.activity = activity;
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int position) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.microshop_cell_empty, parent, false));
    }

    /**
     * Nothing to bind; the inflated layout is shown as it is.
     */
    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
    }

    @Override
    public void getItemView() {
    }
}
