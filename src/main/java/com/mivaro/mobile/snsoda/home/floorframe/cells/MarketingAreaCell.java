/*
 * Builds a marketing-zone floor of two or four tiles inside a flow view. Each tile view class is
 * chosen by the node's model code, and each tile gets a background drawable chosen by its
 * position. Tile width is computed once in the constructor as half the screen width minus 24dp.
 * The first bind of a cell empties the holder's flow view through pendingClear. After that, binds
 * rebuild tiles only while the flow view is empty, so a built floor is reused as is.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.custom.views.ReactAttrFlowView;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCmsNodeBean;
import com.mivaro.mobile.snsoda.home.bean.HomeDataCmsBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.view.DayDayLowPriceAreaView;
import com.mivaro.mobile.snsoda.home.view.DoingAreaView;
import com.mivaro.mobile.snsoda.home.view.LiveAreaView;
import com.mivaro.mobile.snsoda.home.view.PinGouAreaView;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.weex.ScreenUtils;

import java.util.List;

/**
 * Description:营销专区
 */
public class MarketingAreaCell extends BaseFloorCell<BaseBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Width for each tile in pixels: for example a 1080px screen at density 3 turns 24dp into
     * 72px, giving (1080 - 72) / 2 = 504.
     */
    private int itemWidth;
    /**
     * Cast in the constructor, so data must be a HomeDataCmsBean or construction throws.
     */
    private HomeDataCmsBean cmsData;
    /**
     * True until this cell's first bind, which clears any tiles a recycled holder still carries.
     */
    private boolean pendingClear;
    private int floorType;


    public MarketingAreaCell(Activity activity, BaseBean data, FloorAdapter<BaseFloorCell> adapter, int floorType) {
        super(data);
        this.activity = activity;
        this.floorAdapter = adapter;
        // Computed once from the screen width at construction; a later change of screen width does
        // not update it.
        itemWidth = (ScreenUtils.getScreenWidth(this.activity) - DensityUtils.dip2px(this.activity,24f)) / 2;
        this.cmsData = (HomeDataCmsBean) data;
        pendingClear = true;
        this.floorType = floorType;
    }

    @Override
    public void getItemView() {
    }

    @Override
    public int getViewType() {
        return 1000 * floorType;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect,
                false, 18036, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_floor_marketing_area_layout, parent, false);

        // Returns the subclass holder so bindViewHolder can cast to it and reach the flow view.
        return new MarketingAreaHolder(view);
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 18037,
                new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast holds because createViewHolder above always builds a MarketingAreaHolder.
        MarketingAreaHolder marketingAreaHolder = (MarketingAreaHolder) viewHolder;
        // Clearing happens once per cell instance, before the emptiness check below, so the first
        // bind always rebuilds.
        if (pendingClear) {
            marketingAreaHolder.flowView.removeAllViews();
            pendingClear = false;
        }
        // Tiles are built only into an empty flow view; later binds keep the existing tiles, and
        // changes in cmsData after that are not shown.
        if (marketingAreaHolder.flowView.getChildCount() == 0) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Four or more nodes use the first four, and fewer than four use the first two. For
            // example, 5 nodes give 4 tiles and 3 nodes give 2.
            List<HomeCmsNodeBean> children = cmsData.getNodes().size() >= 4 ? cmsData.getNodes().subList(0,4) : cmsData.getNodes().subList(0,2);
            for(HomeCmsNodeBean homeCmsNodeBean :children) {
                String modelFullCode = homeCmsNodeBean.getModelFullCode();
                // Each recognized code adds one tile of its own view class; a node with any other
                // code adds nothing.
                if (("tk_pgzq").equals(modelFullCode)) {
                    //拼团专区
                    PinGouAreaView view = new PinGouAreaView(activity);
                    view.setLayoutParams(params);
                    view.bindData(homeCmsNodeBean);
                    marketingAreaHolder.flowView.addView(view);
                } else if (("tk_ttdj").equals(modelFullCode)) {
                    //天天低价专区
                    DayDayLowPriceAreaView view = new DayDayLowPriceAreaView(activity);
                    view.setLayoutParams(params);
                    view.bindData(homeCmsNodeBean);
                    marketingAreaHolder.flowView.addView(view);
                } else if (("tk_hhzb").equals(modelFullCode)) {
                    //直播专区
                    LiveAreaView view = new LiveAreaView(activity);
                    view.setLayoutParams(params);
                    view.bindData(homeCmsNodeBean);
                    marketingAreaHolder.flowView.addView(view);
                } else if (("tk_snms").equals(modelFullCode)) {
                    //民生专区
                    DoingAreaView view = new DoingAreaView(activity);
                    view.setLayoutParams(params);
                    view.bindData(homeCmsNodeBean);
                    marketingAreaHolder.flowView.addView(view);
                }
            }
            // Backgrounds are assigned by child index, one drawable per position. They line up
            // with node order when every selected node has produced a tile.
            if (children.size() == 4) {
                marketingAreaHolder.flowView.getChildAt(0).setBackground(activity.getResources().getDrawable(R.drawable.home_floor_market_41_bg));
                marketingAreaHolder.flowView.getChildAt(1).setBackground(activity.getResources().getDrawable(R.drawable.home_floor_market_42_bg));
                marketingAreaHolder.flowView.getChildAt(2).setBackground(activity.getResources().getDrawable(R.drawable.home_floor_market_43_bg));
                marketingAreaHolder.flowView.getChildAt(3).setBackground(activity.getResources().getDrawable(R.drawable.home_floor_market_44_bg));
            } else if (children.size() == 2) {
                marketingAreaHolder.flowView.getChildAt(0).setBackground(activity.getResources().getDrawable(R.drawable.home_floor_market_21_bg));
                marketingAreaHolder.flowView.getChildAt(1).setBackground(activity.getResources().getDrawable(R.drawable.home_floor_market_22_bg));
            }

        }
    }

    /**
     * Caches the flow view lookup once per inflated view so binds need no further findViewById.
     */
    class MarketingAreaHolder extends FloorViewHolder {

        public ReactAttrFlowView flowView;

        public MarketingAreaHolder(View itemView) {
            super(itemView);
            flowView = (ReactAttrFlowView) itemView.findViewById(R.id.flow_view);
        }
    }
}
