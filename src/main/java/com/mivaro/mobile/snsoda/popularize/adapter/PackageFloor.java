/*
 * Detail-page floor that lists a commodity's packages. The package list is taken from either
 * detail bean at construction, and each bind puts a new PackageListAdapter over it into the
 * floor's ListView.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.popularize.bean.PackageListBean;
import com.mivaro.mobile.snsoda.popularize.bean.PgCommodityMergeBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情：套餐楼层, the commodity's packages (main item and its set items) in a list.
 */
public class PackageFloor extends BaseFloorCell<BaseBean> {
    private final int order;
    private final List<PackageListBean> packages;

    public PackageFloor(FloorAdapter adapter, ProductDetailBean detail, SuningActivity activity, int order) {
        this(adapter, activity, order, detail.getPackageList());
    }

    public PackageFloor(FloorAdapter adapter, PgCommodityMergeBean detail, SuningActivity activity, int order) {
        this(adapter, activity, order, detail.getPackageList());
    }

    /**
     * Both public constructors end here and differ only in which detail bean supplies the package
     * list.
     */
    private PackageFloor(FloorAdapter adapter, SuningActivity activity, int order, List<PackageListBean> packages) {
        super(null);
        this.floorAdapter = adapter;
        this.activity = activity;
        this.order = order;
        // A null list becomes empty, so binding shows an empty list instead of failing; otherwise
        // the field holds the bean's own list object.
        this.packages = packages == null ? new ArrayList<PackageListBean>() : packages;
    }

    @Override
    public void getItemView() {
    }

    @Override
    public int getViewType() {
        // Order 1 gives 1200; the +200 keeps it apart from other floors of the same order, such as
        // the instalment floor's +300.
        return order * 1000 + 200;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_floor_package,
                parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // A new adapter is made on every bind, so a recycled holder shows this floor's list rather
        // than an earlier one.
        PackageListAdapter adapter = new PackageListAdapter(activity);
        adapter.setPackages(packages);
        ((ListView) holder.findView(R.id.lv_package)).setAdapter(adapter);
    }
}
