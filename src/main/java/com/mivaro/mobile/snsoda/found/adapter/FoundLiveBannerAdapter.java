/*
 * A floor cell that shows a carousel of live-video banners. createViewHolder builds a BannerView
 * with its container and stores the banner as the container's tag. bindViewHolder copies
 * bannerList from data, which it casts to LiveVideoBean, and feeds the copy to the banner it finds
 * on the bound view. A tap maps the carousel position into the list, records a click and opens the
 * live player with that item's details. Selection changes record an exposure event, and
 * formatCount shortens viewer counts above 10000.
 */
package com.mivaro.mobile.snsoda.found.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.custom.banner.BannerView;
import com.mivaro.mobile.snsoda.found.bean.LiveVideoBean;
import com.mivaro.mobile.snsoda.found.bean.LiveVideoItemBean;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.interfaces.IBannerSelectListener;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class FoundLiveBannerAdapter extends BaseFloorCell<BaseBean> implements IBannerSelectListener {

    private BannerView<LiveVideoItemBean> banner;
    private List<LiveVideoItemBean> bannerItems;
    private int floorIndex;
    private LinearLayout bannerContainer;

    public FoundLiveBannerAdapter(Activity activity1, ImageLoader imageLoader1, BaseBean bannerBean, int floorIndex,
                                  FloorAdapter<BaseFloorCell> floorAdapter) {
        super(bannerBean);
        this.imageLoader = imageLoader1;
        activity = activity1;
        this.floorIndex = floorIndex;
        this.floorAdapter = floorAdapter;
    }

    @Override
    public int getViewType() {
        // Gives each floor its own view type, so floor 2 gets 2 * 1000 + 13727 = 15727.
        return (floorIndex * 1000) + 13727;
    }


    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int type) {
        // Each holder creation replaces this field, so it points at the most recently created
        // banner.
        banner = new BannerView<>(imageLoader, activity.getApplicationContext());
        bannerContainer = (LinearLayout) banner.createLiveVideoBannerWithPadding(null, 720f, 723f, 0, 0, activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_3dp), true, R.mipmap.icon_live_video_banner_unselect,
                R.mipmap.icon_live_video_banner_select, 0, 0, 0, 0, 0);
        // The tag lets bindViewHolder recover the banner that belongs to the exact view being
        // bound.
        bannerContainer.setTag(banner);
        banner.setSelectListener(this);
        return new FloorViewHolder(bannerContainer);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (data == null) {
            return;
        }
        LiveVideoBean mBannerBean = (LiveVideoBean) data;
        // With no banner entries, the cell is passed to dispatchData and nothing is bound.
        if (mBannerBean.bannerList == null || mBannerBean.bannerList.isEmpty()) {
            dispatchData(this);
            return;
        }
        // The same list is reused. Clearing it drops the previous floor data before the new
        // entries are copied in.
        if (bannerItems == null) {
            bannerItems = new ArrayList<>();
        } else {
            bannerItems.clear();
        }
        for (int i = 0; i < mBannerBean.bannerList.size(); i++) {
            bannerItems.add(mBannerBean.bannerList.get(i));
        }
        // The holder's own banner is preferred over the field, which may belong to a different
        // view that was created later.
        if (holder.itemView != null && holder.itemView.getTag() instanceof BannerView) {
            banner = (BannerView<LiveVideoItemBean>) holder.itemView.getTag();
        }
        if (banner != null && !bannerItems.isEmpty()) {
            banner.setItemClickListener(itemClickListener);
            banner.setLiveVideoList(bannerItems);
        }
        SuningLog.i("AdvertModels:" + bannerItems.toString());
    }

    @Override
    public void onRefresh3() {

    }

    /**
     * Opens the live player for the tapped banner. The item's avatar, nickname, formatted count,
     * product count, record id and cover URL are passed as intent extras.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (bannerItems != null && !bannerItems.isEmpty()) {
                // 将位置映射到列表范围内
                int postion = position % bannerItems.size();
                LiveVideoItemBean bannerItem = bannerItems.get(postion);
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AhF0TrAaaa").setSupplierCode("zhibo").setCommodityName("banner" + (position + 1)).setCouponAmount(bannerItem.recordId + "").build());
                Intent intent  = new Intent();
                intent.putExtra("avatar_url", bannerItem.headPic);
                intent.putExtra("nickname", bannerItem.nickName);
                intent.putExtra("mockCount", formatCount(bannerItem.mockCount));
                intent.putExtra("productCount", bannerItem.productCount + "");
                intent.putExtra("recordId", bannerItem.recordId + "");
                intent.putExtra("coverUrl", bannerItem.coverUrl + "");
                new ActivityNavigator(activity).goToLivePlayer(intent);
            }
        }
    };

    public String formatCount(long count) {
        String mockCount;
        // Only counts strictly above 10000 are shortened, so 10000 stays "10000". A count of 15300
        // passes 1.53 to formatOneDecimal, and the unit character for ten thousand is appended.
        if (count > 10000) {
            mockCount = CommonUtil.formatOneDecimal(count / 10000.0) + "万";
        } else {
            mockCount = count + "";
        }
        return mockCount;
    }

    @Override
    public void onBannerSelected(int position, String color) {
        // No exposure event is sent before any banner data has been bound.
        if (bannerItems == null)
            return;
        // Unlike a click, the selected position is not wrapped. Positions at or past the list size
        // send no event.
        if (position < bannerItems.size() && bannerItems.get(position) != null) {
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("AhF0TrAaaa").setSupplierCode("zhibo").setCommodityName("banner" + (position + 1)).setCouponAmount(bannerItems.get(position).recordId + "").build(), false);
        }
    }

    @Override
    public void getItemView() {

    }

}
