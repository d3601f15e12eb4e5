/*
 * Builds and binds one banner floor cell of the floor list from a FloorBean. createViewHolder
 * builds a BannerView and stores it as the tag of the container it returns. bindViewHolder copies
 * the bean's items into floorItems and hands that list, the click listener and the select listener
 * to the banner it reads back from the holder's tag. The click listener maps the banner position
 * onto floorItems by modulo, records a click event, forwards to the item's url when its image is
 * non-blank and tracks a commodity bean, while the select listener tracks each selected index.
 * Every overriding method first offers its call to PatchProxy and returns the proxied result when
 * that reports support.
 */
package com.mivaro.mobile.snsoda.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.custom.banner.BannerView;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.interfaces.IBannerSelectListener;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

public class CommodityBannerFloorAdapter extends BaseFloorCell<BaseBean> {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Holds the last banner built, or the one found on a bound holder; bindViewHolder replaces it
     * with the holder's tagged banner so a rebound holder drives its own banner.
     */
    private BannerView<FloorItemBean> bannerView;
    /**
     * Both listeners read this copy of the bean's items; it is cleared and refilled on each bind
     * rather than replaced, so listeners already set on a banner see the current items.
     */
    private List<FloorItemBean> floorItems;

    private int floorType;

    public CommodityBannerFloorAdapter(Activity activity, ImageLoader imageLoader,
                                        BaseBean data, int floorType, FloorAdapter<BaseFloorCell> adapter) {
        super(data);
        this.imageLoader = imageLoader;
        this.activity = activity;
        this.floorType = floorType;
        this.floorAdapter = adapter;
    }

    @Override
    public int getViewType() {
        // Offsets the floor type so this view type differs from floorType * 1000; for example
        // floorType 2 gives 2 * 1000 + 13727 = 15727.
        return floorType * 1000 + 13727;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // When the proxy reports the call as supported, its result is returned in place of
        // building the view.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 19882, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        bannerView = new BannerView<>(imageLoader, activity.getApplicationContext());
        // The 678 by 170 size and the spacing values are passed as given, and the dp values are
        // converted to pixels against the object from SuningApplication.initServices().
        LinearLayout bannerContainer = (LinearLayout) bannerView.createBannerWithPadding(null, 678, 170,
                activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_5dp),
                activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_4dp),
                activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_2dp), true, R.mipmap.icon_home_banner_unselect, R.mipmap.icon_home_banner_select, DensityUtils.dip2px(SuningApplication.initServices(), 10f), DensityUtils.dip2px(SuningApplication.initServices(), 10f), DensityUtils.dip2px(SuningApplication.initServices(), 6f), DensityUtils.dip2px(SuningApplication.initServices(), 6f), DensityUtils.dip2px(SuningApplication.initServices(), 2f));

        // bindViewHolder reads the banner back from this tag, because a later createViewHolder
        // call reassigns bannerView.
        bannerContainer.setTag(bannerView);

        return new FloorViewHolder(bannerContainer);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 19883, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Null data or anything other than a FloorBean leaves the holder unbound.
        if (data == null || !(data instanceof FloorBean)) {
            return;
        }

        List<FloorItemBean> floorBeen = ((FloorBean) data).getFloorBeen();
        if (floorBeen != null && !floorBeen.isEmpty()) {

            if (floorItems == null) {
                floorItems = new ArrayList<>();
            } else {
                floorItems.clear();
            }
            floorItems.addAll(floorBeen);
        } else {
            // With no items the cell goes to dispatchData, and the banner keeps whatever list it
            // already had.
            dispatchData(this);
            return;
        }

        if (holder.itemView != null && holder.itemView.getTag() instanceof BannerView) {
            bannerView = (BannerView) holder.itemView.getTag();
        }
        // Binds only when a banner is known, either from the holder's tag or from the last
        // createViewHolder call.
        if (bannerView != null
                && !floorItems.isEmpty()) {
            //点击跳转详情
            bannerView.setItemClickListener(itemClickListener);
            bannerView.setSelectListener(bannerSelectListener);
            bannerView.setImageList(floorItems);
        }
    }

    @Override
    public void getItemView() {

    }

    @Override
    public void onRefresh3() {

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (PatchProxy.proxy(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, patchRedirect, false, 19884, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // A click before the first successful bind does nothing.
            if (floorItems == null || floorItems.isEmpty()) {
                return;
            }
            int realNum = floorItems.size();
            // The banner may report positions past the item count, and the modulo folds them back;
            // with 3 items, position 7 gives realPos 1.
            int realPos = (int) (position % realNum);
            SuningLog.i("position=" + position + ",realPos:" + realPos + ",mRealNum:" + realNum);
            // The event id takes the 1-based index realPos + 1, so the example above records index
            // 2.
            StatisticsTools.setClickEvent(CommonUtil.appendTwoDigitNumber("1000020", realPos + 1));
            // Forwards only when the item exists and its image is non-blank; otherwise the click
            // is still recorded and tracked, but no page opens.
            if (floorItems.get(realPos) != null && floorItems.get(realPos).getImg() != null && !floorItems.get(realPos).getImg().trim().isEmpty()) {
                PageRouterUtils.homeBtnForward(floorItems.get(realPos).getUrl());
                SuningLog.i("click dvertModel:" + floorItems.get(realPos).toString());
            }
            // Runs whether or not the forward happened, and stores the raw position + 1 rather
            // than realPos + 1.
            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("Ah49XgaAAA") //商品code
                    .setSupplierCode("wdht") //子公司code
                    .setCommodityName("" + (position + 1))//商品位置
                    .build());

        }
    };
    /**
     * 用于每次条幅被选中的监听
     */
    private IBannerSelectListener bannerSelectListener = new IBannerSelectListener() {
        @Override
        public void onBannerSelected(int index, String url) {
            // Runs on each banner selection; the tracked name carries the 1-based index, so index
            // 0 is stored as position 1.
            if (PatchProxy.proxy(new Object[]{new Integer(index), url}, this, patchRedirect, false, 19885, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            //条幅选中 页面 埋点
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("avGWAQAaAA") //商品code
                    .setSupplierCode("ht") //子公司code
                    .setCommodityName("ht" + (index + 1))//商品位置
                    .build(), false);
        }
    };
}
