/*
 * Builds and binds the home banner floor cell from a FloorBean. createViewHolder builds a
 * BannerView sized 720 by 190, passes zero for its last five size arguments, and tags the
 * container with the banner. bindViewHolder copies the bean's items into floorItems, gives the
 * click listener and the list to the tagged banner, then logs the items. The click listener folds
 * the banner position onto floorItems by modulo, records a click event and forwards to the item's
 * url only when the item's image is non-blank. Unlike CommodityBannerFloorAdapter, no select
 * listener is set.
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
import com.mivaro.mobile.snsoda.custom.banner.BannerView;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerFloorAdapter extends BaseFloorCell<BaseBean> {
    public static ChangeQuickRedirect patchRedirect;

    private BannerView<FloorItemBean> bannerView;
    private List<FloorItemBean> floorItems;

    /**
     * Holds the container from the last createViewHolder call; binding reaches the banner through
     * the holder's tag instead.
     */
    private LinearLayout bannerContainer;

    private int floorType;

    public HomeBannerFloorAdapter(Activity activity, ImageLoader imageLoader,
                                        BaseBean data, int floorType, FloorAdapter<BaseFloorCell> adapter) {
        super(data);
        this.imageLoader = imageLoader;
        this.activity = activity;
        this.floorType = floorType;
        this.floorAdapter = adapter;
    }

    @Override
    public int getViewType() {
        // There is no offset here, so floorType 3 gives view type 3000.
        return floorType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // A supported proxy result replaces building the view.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 19879, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        bannerView = new BannerView<>(imageLoader, activity.getApplicationContext());
        bannerContainer = (LinearLayout) bannerView.createBannerWithPadding(null, 720, 190,
                activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_4dp),
                activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_4dp),
                activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_2dp), true, R.mipmap.icon_home_banner_unselect, R.mipmap.icon_home_banner_select, 0, 0, 0, 0, 0);

        // The tag lets bindViewHolder recover each holder's own banner even after a later create
        // has reassigned bannerView.
        bannerContainer.setTag(bannerView);
        return new FloorViewHolder(bannerContainer);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 19880, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Null or non-FloorBean data leaves the holder as it was.
        if (data == null || !(data instanceof FloorBean)) {
            return;
        }

        List<FloorItemBean> floorBeen = ((FloorBean) data).getFloorBeen();
        if (floorBeen != null && !floorBeen.isEmpty()) {

            // The list object is kept across binds and only cleared, so the listener set earlier
            // reads the latest items.
            if (floorItems == null) {
                floorItems = new ArrayList<>();
            } else {
                floorItems.clear();
            }
            for (FloorItemBean adverts : floorBeen) {
                floorItems.add(adverts);
            }
        } else {
            // A missing or empty item list goes to dispatchData and skips both binding and
            // logging.
            dispatchData(this);
            return;
        }
        if (holder.itemView != null && holder.itemView.getTag() instanceof BannerView) {
            bannerView = (BannerView) holder.itemView.getTag();
        }
        if (bannerView != null
                && !floorItems.isEmpty()) {
            //点击跳转详情
            bannerView.setItemClickListener(itemClickListener);
            bannerView.setImageList(floorItems);


        }
        // Reached only with a non-empty floorItems, since the empty case returned earlier; it logs
        // even when no banner was available to bind.
        SuningLog.i("AdvertModels:" + floorItems.toString());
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
            if (PatchProxy.proxy(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, patchRedirect, false, 19881, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // With no items the click is ignored before any event is recorded.
            if (floorItems == null || floorItems.isEmpty()) {
                return;
            }
            int realNum = floorItems.size();
            // Maps a banner position that may exceed the item count back onto an item; with 4
            // items, position 9 gives realPos 1 and click index 2.
            int realPos = (int) (position % realNum);
            SuningLog.i("position=" + position + ",realPos:" + realPos + ",mRealNum:" + realNum);
            StatisticsTools.setClickEvent(CommonUtil.appendTwoDigitNumber("1000020", realPos + 1));
            // A null item or one with a blank image stops here, so the click event is already
            // recorded but no page opens.
            if (floorItems.get(realPos) == null || floorItems.get(realPos).getImg() == null || floorItems.get(realPos).getImg().trim().isEmpty()) {
                return;
            }
            PageRouterUtils.homeBtnForward(floorItems.get(realPos).getUrl());
            SuningLog.i("click dvertModel:" + floorItems.get(realPos).toString());
        }
    };
}
