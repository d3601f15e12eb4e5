/*
 * Detail-page floor for the instalment row. Its view is the inflated layout as it stands, and
 * nothing from the bean is bound into it.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.popularize.bean.SupportInInstallmentBean;

/**
 * 商品详情：分期楼层, the row telling that the commodity can be bought in instalments; the detail
 * pages add it only when the business info says so.
 */
public class InstallmentFloor extends BaseFloorCell<SupportInInstallmentBean> {
    private final int order;

    public InstallmentFloor(SuningActivity activity, SupportInInstallmentBean bean, int order) {
        super(bean);
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void getItemView() {
    }

    @Override
    public int getViewType() {
        // The view type is order × 1000 + 300, so order 2 gives 2300; the +300 keeps it apart from
        // the package floor, which uses +200 for the same order.
        return order * 1000 + 300;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_floor_installment,
                parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
    }
}
