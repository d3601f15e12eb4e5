/*
 * Shows a home-screen banner floor: it builds a looping BannerView, binds the floor's item list to
 * it, and reports exposures and clicks. The constructor picks the data path. A non-empty ad map
 * sends its joined keys through CpmFloorTask, whose reply swaps items by ad ID and then starts
 * loadFloorData; without an ad map, loadFloorData runs at once. Each reply handler installs a new
 * list on the FloorBean, updates the colours on MainActivity and asks the adapter to rebind. The
 * floorItems list is shared by binding, the image callback and the click listener.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.base.task.bean.AdSlotResponse;
import com.mivaro.mobile.base.task.bean.AffiliateItem;
import com.mivaro.mobile.base.task.helper.TaskHelper;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.custom.banner.BannerView;
import com.mivaro.mobile.snsoda.custom.banner.ImageAdapter;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.home.bean.HomeAdActivitiesItemBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.interfaces.IBannerSelectListener;
import com.mivaro.mobile.snsoda.home.task.CpmFloorTask;
import com.mivaro.mobile.snsoda.home.task.SimpleUrlTask;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.smallshop.util.ErrorReporter;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BannerFloorCell extends BaseFloorCell<BaseBean> {

    /**
     * Only used to derive the view type, so each floor index gets its own type.
     */
    private int floorIndex;
    private BannerView<FloorItemBean> bannerView;

    private LinearLayout bannerLayout;
    private IBannerSelectListener bannerSelectListener;

    /**
     * Holds the items last bound to the banner. The image callback, the click listener and the
     * select forwarder all index into this same list object.
     */
    private List<FloorItemBean> floorItems;

    /**
     * The ad-map check below assumes data is a FloorBean. The branch without ads casts activity to
     * MainActivity when the floor has items, so a different Activity type would fail there.
     */
    public BannerFloorCell(Activity activity, ImageLoader imageLoader, BaseBean data, int floorIndex,
                           FloorAdapter<BaseFloorCell> adapter, IBannerSelectListener bannerSelectListener) {
        super(data);
        this.imageLoader = imageLoader;
        this.activity = activity;
        this.floorIndex = floorIndex;
        this.floorAdapter = adapter;
        this.bannerSelectListener = bannerSelectListener;

        if (data instanceof FloorBean) {
            Map<String, FloorItemBean> map = ((FloorBean) data).getAdMap();
            // With ad IDs present, floor data is requested only after the ad request answers.
            // Without them, floor data is requested right away and the tab colour is taken from
            // the current first item.
            if (!map.isEmpty()) {
                String adIds = joinAdIds(map);
                loadAdBanners(adIds);
            } else {
                loadFloorData();

                // 首页进来默认选中第一个楼层头部的背景色
                List<FloorItemBean> items = ((FloorBean) this.data).getFloorBeen();
                if (!items.isEmpty()) {
                    ((MainActivity) activity).updateFloorTabColor(0, items.get(0).getImageUrl());
                }
            }
        }
    }

    @Override
    public int getViewType() {
        // For example, floorIndex 3 gives view type 3000.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The new BannerView is stored as the layout's tag, so a later bind can recover it from a
        // recycled holder.
        bannerView = new BannerView<>(imageLoader, activity.getApplicationContext());
        bannerLayout = (LinearLayout) bannerView.createLiveVideoBanner(null, 720f, 190f, activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_5dp)
                , activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_5dp), activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_2dp), true, R.mipmap.icon_home_banner_unselect, R.mipmap.icon_home_banner_select);
        bannerLayout.setTag(bannerView);
        return new FloorViewHolder(bannerLayout);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (data == null || !(data instanceof FloorBean)) {
            return;
        }
        List<FloorItemBean> items = ((FloorBean) data).getFloorBeen();

        // An empty floor is handed to dispatchData and nothing is bound.
        if (items == null || items.isEmpty()) {
            dispatchData(this);
            return;
        }

        // The list is cleared and refilled rather than replaced. Forwarders and callbacks made by
        // earlier binds keep a reference to it and so see the new contents.
        if (floorItems == null) {
            floorItems = new ArrayList<>();
        } else {
            floorItems.clear();
        }
        for (FloorItemBean item : items) {
            floorItems.add(item);
        }

        View itemView = holder.itemView;
        // The holder's tagged BannerView is preferred over the field, because the view being bound
        // may come from a different createViewHolder call.
        if (itemView != null && itemView.getTag() instanceof BannerView) {
            bannerView = (BannerView) holder.itemView.getTag();
        }

        // Nothing is wired up when no BannerView is known.
        if (null == bannerView || floorItems.isEmpty()) {
            return;
        }
        bannerView.setItemClickListener(itemClickListener);
        bannerView.setLooping(true);
        bannerView.setImageList(floorItems);
        bannerView.setSelectListener(new BannerSelectForwarder(bannerSelectListener, floorItems));
        bannerView.setImageCallback(new ImageAdapter.Callback() {
            @Override
            public void onImageShown(int position) {
                // The looping banner can report positions past the list end, so the position is
                // wrapped. With 4 items, position 9 gives idx 1 and the label "banner2".
                int idx = position % floorItems.size();
                FloorItemBean bean = floorItems.get(idx);
                // isAd items report an index-based slot with their aps URL. isAd2 items report
                // their own ad2 position with impression ID and channel code. Plain items report
                // the slot with an empty URL.
                if (bean.isAd() || bean.isAd2()) {
                    if (bean.isAd()) {
                        StatisticsUtil.trackTargetUrlExposure("AGe15jAAaA", "banner", "banner" + (idx + 1), bean.getAdApsUrl());
                    } else if (bean.isAd2()) {
                        StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder("AGe15jAAaA", "banner", "banner" + bean.getAd2Position()).setOwnCommodity(UrlConfig.channelCode3).setCommodityType(bean.getAdApsUrl()).setPgActionId(bean.getImpressionId()).build(), false);
                    }
                } else {
                    StatisticsUtil.trackTargetUrlExposure("AGe15jAAaA", "banner", "banner" + (idx + 1), "");
                }
            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (CollectionUtils.isEmpty(floorItems)) {
                return;
            }
            // Wraps the looping position the same way as the exposure callback, so both report the
            // same slot.
            position = position % floorItems.size();

            // The click event code is built from the 1-based slot number.
            StatisticsTools.setClickEvent(CommonUtil.appendTwoDigitNumber("1000020", position + 1));

            FloorItemBean item = floorItems.get(position);
            if (null == item) {
                return;
            }

            // Items without a non-blank image ignore clicks.
            if (item.getImg() == null || item.getImg().trim().isEmpty()) {
                return;
            }

            // Ad items open the home ad activities screen with a bean that copies the item's
            // fields. Any other item is routed through AdRouter by its URL.
            if (item.isAd() || item.isAd2()) {
                HomeAdActivitiesItemBean bean = new HomeAdActivitiesItemBean();

                // Click tracking and the ad flag are set only when an aps URL exists; the bean is
                // filled and opened either way.
                if (!TextUtils.isEmpty(item.getAdApsUrl())) {
                    if (item.isAd()) {
                        StatisticsUtil.trackClickWithAbPlan("AGe15jAAaA", "banner", "banner" + (position + 1), ABTestUtil.getInstance().getAbMainId(), ABTestUtil.getInstance().getPlanId(), "", item.getAdApsUrl(),
                                "", "cuxiao", "", "");
                        bean.setAd(true);
                    } else {
                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder("AGe15jAAaA", "banner", "banner" + item.getAd2Position()).setOwnCommodity(UrlConfig.channelCode3).setCommodityType(item.getAdApsUrl()).setPgActionId(item.getImpressionId()).
                                        setCouponRuleId("cuxiao").build());
                        bean.setAd2(true);
                    }

                    // For isAd2 items, the aps URL is also requested through a SimpleUrlTask when
                    // the click happens.
                    if (item.isAd2() && !TextUtils.isEmpty(item.getAdApsUrl())) {
                        SimpleUrlTask task = new SimpleUrlTask();
                        task.setUrl(item.getAdApsUrl());
                        task.setLoadingType(0);
                        task.execute();
                    }
                }
                bean.setAdId(item.getAdID());
                bean.setImpressionId(item.getImpressionId());
                bean.setTopic(item.getTitle());
                bean.setImg(item.getSubImg());
                bean.setUrl(item.getUrl());
                bean.setAdDate(item.getAdTime());
                bean.setAdApsUrl(item.getAdApsUrl());
                bean.setCommissionRate(item.getAdComission());
                Bundle bundle = new Bundle();
                bundle.putBoolean("adActivityFromAd", true);
                bundle.putSerializable("adActivityAdBean", bean);
                new ActivityNavigator(activity).goToHomeAdActivities(bundle);
            } else {
                StatisticsUtil.trackClickWithAbPlan("AGe15jAAaA", "banner", "banner" + (position + 1), ABTestUtil.getInstance().getAbMainId(), ABTestUtil.getInstance().getPlanId(), "", "",
                        "", "cuxiao", "", "");
                AdRouter.getInstance().route(item.getUrl());
            }
        }
    };

    @Override
    public void getItemView() {

    }

    /**
     * Replaces the URL it receives with the image of the item at the given position before calling
     * the outer listener. The call is dropped when the listener, the item or its image is null.
     */
    private static class BannerSelectForwarder implements IBannerSelectListener {
        private IBannerSelectListener selectListener;
        private List<FloorItemBean> items;

        public BannerSelectForwarder(IBannerSelectListener selectListener, List<FloorItemBean> items) {
            this.selectListener = selectListener;
            this.items = items;
        }

        @Override
        public void onBannerSelected(int position, String url) {
            if (null != selectListener && items.get(position) != null && items.get(position).getImg() != null) {
                url = items.get(position).getImg();
                selectListener.onBannerSelected(position, url);
            }
        }
    }

    /**
     * Merges affiliate items into the floor by index. Entry i replaces floor item i, or is
     * appended when i is past the end, and EMPTY entries leave their slot unchanged. With 3 floor
     * items and the reply [EMPTY, A, B, C], slot 0 is kept, slots 1 and 2 become A and B, and C is
     * appended, giving 4 items.
     */
    private SuningNetTask.OnResultListener resultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (!result.isSuccess()) {
                return;
            }
            if (!(result.getData() instanceof AdSlotResponse)) {
                return;
            }

            AdSlotResponse response = (AdSlotResponse) result.getData();
            List<AffiliateItem> items = response.getAffiliateItems();
            if (CollectionUtils.isEmpty(items)) {
                return;
            }

            List<FloorItemBean> floors = ((FloorBean) data).getFloorBeen();
            // Works on a copy, so the FloorBean's list changes only when a new list is installed
            // below.
            List<FloorItemBean> dataItems = new ArrayList<>(floors);

            int sourceLength = items.size();
            int targetLength = floors.size();
            boolean needNotify = false;
            for (int i = 0; i < sourceLength; i++) {
                AffiliateItem item = items.get(i);
                if (item == AffiliateItem.EMPTY) {
                    continue;
                }
                needNotify = true;
                FloorItemBean bean = FloorItemBean.transferToThis(item, response.getImpressionId());
                if (i < targetLength) {
                    dataItems.set(i, bean);
                } else {
                    dataItems.add(bean);
                }
            }

            // Only runs if at least one non-EMPTY entry was merged, so replies made only of
            // placeholders cause no rebind.
            if (needNotify) {
                ((MainActivity) activity).cacheFloorColors(dataItems);
                ((FloorBean) data).setFloorBeen(dataItems);
                // Rebinds at the index of the first BannerFloorCell in the adapter; the rebind
                // copies the new list into floorItems.
                floorAdapter.notifyItemChanged(findFloorPosition());
                ((MainActivity) activity).updateFloorTabColor(0, dataItems.get(0).getImageUrl());
            }
        }
    };

    /**
     * 加载banner广告位数据
     */
    private void loadAdBanners(final String adIds) {
        // With no IDs to ask for, this goes straight to floor data.
        if (TextUtils.isEmpty(adIds)) {
            loadFloorData();
            return;
        }

        final CpmFloorTask cpmTask = new CpmFloorTask();
        cpmTask.setParams(activity, adIds);
        cpmTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Runs on every reply, success or failure, so the affiliate merge always follows
                // the ad request.
                loadFloorData();

                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof FloorBean) {
                        Map<String, FloorItemBean> items = ((FloorBean) result.getData()).getAdMap();
                        List<FloorItemBean> floors = ((FloorBean) data).getFloorBeen();
                        List<FloorItemBean> datas = new ArrayList<FloorItemBean>();

                        boolean isReplaced = false;
                        for (FloorItemBean bean : floors) {
                            // Items whose ad ID is a key in the reply's ad map are swapped for
                            // that entry; all others keep their place. Floors [x(ad "7"), y] with
                            // reply map {"7": z} become [z, y].
                            if (!TextUtils.isEmpty(bean.getAdID()) && items.get(bean.getAdID()) != null) {
                                isReplaced = true;
                                bean = items.get(bean.getAdID());
                            }
                            datas.add(bean);
                        }

                        // Nothing is installed or rebound if no ad ID matched.
                        if (isReplaced) {
                            ((MainActivity) activity).cacheFloorColors(datas);
                            ((FloorBean) data).setFloorBeen(datas);
                            floorAdapter.notifyItemChanged(findFloorPosition());
                            ((MainActivity) activity).updateFloorTabColor(0, datas.get(0).getImageUrl());
                        }
                    } else {
                        // A success that does not carry a FloorBean is reported as empty data; a
                        // failed request is reported separately below.
                        ErrorReporter.report(MainActivity.class, cpmTask.getUrl(), "tk_sy_nativedatas_data_space",
                                "首页广告资源位_banner广告资源位数据_无数据");
                    }
                } else {
                    ErrorReporter.report(MainActivity.class, cpmTask.getUrl(), "tk_sy_nativedatas_fail",
                            "首页广告资源位_banner广告资源位数据_失败");
                }

            }
        });
        cpmTask.execute();
    }

    /**
     * 加载banner列表数据
     */
    private void loadFloorData() {
        // Without an activity, no request is made and the floor keeps its current items.
        if (activity == null) {
            return;
        }
        TaskHelper helper = TaskHelper.create(activity);
        helper.setOnResultListener(resultListener);
        helper.execute();
    }

    /**
     * Joins the map's keys in iteration order. The first key is added as-is, each later key gets a
     * "pid=" prefix, and keys are separated by "&". Keys a, b, c give "a&pid=b&pid=c".
     */
    private String joinAdIds(Map<String, FloorItemBean> items) {
        StringBuilder builder = new StringBuilder();

        int count = 0;
        int size = items.size();
        for (String str : items.keySet()) {
            ++count;
            if (count == 1) {
                builder.append(str);
            } else {
                builder.append("pid=");
                builder.append(str);
            }
            // Stops before the last "&" so the string has no trailing separator.
            if (count == size) {
                break;
            }
            builder.append("&");
        }
        return builder.toString();
    }

    /**
     * Returns the index of the first BannerFloorCell in the adapter, not necessarily this
     * instance, or -1 when there is none or the cell list is null.
     */
    private int findFloorPosition() {
        List<BaseFloorCell> cells = floorAdapter.getCells();
        if (cells != null) {
            for (int i = 0; i < cells.size(); i++) {
                BaseFloorCell cell = cells.get(i);
                if (cell != null && cell instanceof BannerFloorCell) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onRefresh3() {

    }
}
