/*
 * Provides one floor of a floor-based page: a description view plus a nested vertical RecyclerView
 * that lists a product's activities through ActiveAdapter. The floor keeps its ActiveListBean in
 * data2 and creates its holder in createViewHolder. On each bind it attaches a fresh ActiveAdapter
 * filled with the bean's list. Tapping the description view opens a dialog about the reward
 * activities. PatchProxy may take over a patched method before its body runs.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;

/**
 * 商品参与的活动 楼层
 */

public class CommodityActiveFloor extends BaseFloorCell<BaseBean> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keeps the data typed as ActiveListBean, because the superclass receives it only as a
     * BaseBean. bindViewHolder reads activeBeans from this field.
     */
    private ActiveListBean data2;
    /**
     * The last holder made by createViewHolder. Binding uses the holder passed in, not this field.
     */
    private ActiveListHolder holder;
    /**
     * The floor's position, used only to derive the view type.
     */
    private int floorIndex;

    public CommodityActiveFloor(FloorAdapter<BaseFloorCell> floorAdapter, SuningActivity activity, ActiveListBean data, int floorIndex) {
        super(data);
        // floorAdapter and activity are fields inherited from BaseFloorCell.
        this.floorAdapter = floorAdapter;
        this.activity = activity;
        this.floorIndex = floorIndex;
        this.data2 = data;
    }

    @Override
    public int getViewType() {
        // Derives a view type from the floor position so that each floor index gets its own value.
        // For example, floorIndex 3 gives 3 * 1000 - 250 = 2750, and floorIndex 0 gives -250.
        return floorIndex * 1000 - 250;
    }

    @Override
    public void getItemView() {
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { parent, new Integer(viewType) }, this, changeQuickRedirect, false, 21787, new Class[] { ViewGroup.class, int.class }, FloorViewHolder.class);
            if(proxyResult.isSupported)
            {
                return (FloorViewHolder) proxyResult.result;
            }
        }
        View view = LayoutInflater.from(activity).inflate(
                R.layout.commodity_active_item, parent, false);
        holder = new ActiveListHolder(view);
        return holder;
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, final int position) {
        if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {viewHolder, new Integer(position) }, this, changeQuickRedirect, false, 21788, new Class[] { FloorViewHolder.class, int.class }, void.class);
            if(proxyResult.isSupported)
            {
                return;
            }
        }
        if (viewHolder instanceof ActiveListHolder) {
            // A new layout manager and adapter are built on every bind, so no adapter state
            // carries over when the holder is reused. The list is set right after setAdapter and
            // is read when the nested RecyclerView next lays out.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayout.VERTICAL, false);
            ActiveAdapter activeAdapter = new ActiveAdapter(activity);
            ((ActiveListHolder) viewHolder).recyclerView.setLayoutManager(linearLayoutManager);
            ((ActiveListHolder) viewHolder).recyclerView.setAdapter(activeAdapter);
            activeAdapter.setActiveList(data2.activeBeans);
            ((ActiveListHolder) viewHolder).descriptionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (changeQuickRedirect != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {v }, this, changeQuickRedirect, false, 21790, new Class[] { View.class }, void.class);
                        if(proxyResult.isSupported)
                        {
                            return;
                        }
                    }
                    showRewardDialog();
                }
            });
        }
    }

    /**
     * Holds the nested list and the view that opens the reward dialog, both looked up once from
     * commodity_active_item.
     */
    public class ActiveListHolder extends FloorViewHolder {

        private RecyclerView recyclerView;
        private final View descriptionView;


        public ActiveListHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_active);
            descriptionView = view.findViewById(R.id.iv_active_description);
        }
    }

    @Override
    public void onRefresh3() {

    }

    /**
     * Shows a fixed title and message saying the product joins the reward activities listed and
     * that the rules are on the reward activity page. The dialog has one confirm button whose
     * listener has an empty body. activity is cast to SuningActivity to reach
     * displayActivityDialog.
     */
    private void showRewardDialog() {
        if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { }, this, changeQuickRedirect, false, 21789, new Class[] { }, void.class);
            if(proxyResult.isSupported)
            {
                return;
            }
        }
        ((SuningActivity)activity).displayActivityDialog("奖励活动说明", "该商品参与如下奖励活动，具体情况请到奖励活动页面查看规则。", R.color.color_222222, R.color.color_666666, 17, 14, true, null, null, "我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
