/*
 * Shows the group-buying page's advert carousel as one floor cell. createViewHolder builds a
 * BannerView, wraps it in a LinearLayout and stores the BannerView as that container's tag.
 * bindViewHolder copies the adverts from a PgBean into advertModels and passes that list, with the
 * click listener, to the tagged BannerView. The listener reads the same advertModels list at click
 * time. It maps the carousel position back to an advert by modulo, logs a click event and routes
 * to the advert's forward URL.
 */
package com.mivaro.mobile.snsoda.pingou.adapter;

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
import com.mivaro.mobile.snsoda.home.bean.PgBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.pingou.bean.PgAdvert;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼购页面广告轮播楼层
 */
public class BannerFloor extends BaseFloorCell<BaseBean> {
    /**
     * Passed to every PatchProxy.proxy call in this class; when such a call reports isSupported,
     * the method returns early, or returns the proxied result, instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private BannerView<PgAdvert> bannerView;
    private LinearLayout bannerContainer;
    /**
     * Filled by bindViewHolder and read by the click listener at click time; stays null until the
     * first bind that has a non-empty banner list.
     */
    private List<PgAdvert> advertModels;
    /**
     * Only used to derive a distinct view type per floor position.
     */
    private int floorIndex;
    /**
     * 轮播图跳转监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 20570, new Class[]{AdapterView.class, View.class, Integer.TYPE
                    , Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // A click that arrives before any successful bind, or after an empty one, is ignored.
            if (advertModels != null && !advertModels.isEmpty()) {
                int mRealNum = advertModels.size();
                // The carousel can report positions beyond the list size, so the modulo wraps
                // them: position 7 with 3 adverts gives realPos 1.
                int realPos = position % mRealNum;// 用于跳转的position
                SuningLog.i("position=" + position + ",realPos:" + realPos + ",mRealNum:" + mRealNum);
                // The click event code uses the one-based advert index, so realPos 1 appends 2 to
                // the base code.
                StatisticsTools.setClickEvent(CommonUtil.appendTwoDigitNumber("1000020", (realPos+1)));
                // Routing happens only for a non-null advert whose link URL is non-blank; the
                // route itself uses getForwardUrl.
                if (advertModels.get(realPos) != null && advertModels.get(realPos).getLinkUrl() != null && !advertModels.get(realPos).getLinkUrl().trim().isEmpty()) {
                    PageRouterUtils.homeBtnForward(advertModels.get(realPos).getForwardUrl());
                    SuningLog.i("click dvertModel:" + advertModels.get(realPos).toString());
                }
            }
        }
    };

    public BannerFloor(Activity activity, ImageLoader imageLoader, BaseBean data, int floorIndex) {
        super(data);
        this.imageLoader = imageLoader;
        this.activity = activity;
        this.floorIndex = floorIndex;
    }

    @Override
    public void getItemView() {

    }

    @Override
    public int getViewType() {
        // floorIndex 2 gives 2 * 1000 + 13727 = 15727, so cells at different floor indexes get
        // different view types.
        return (floorIndex * 1000) + 13727;
    }

    @Override
    public void onRefresh3() {

    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 20568, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {

            return (FloorViewHolder) result.result;
        }
        // 创建轮播图
        bannerView = new BannerView<>(imageLoader, activity.getApplicationContext());
        // 将bannerviewr放入容器中
        bannerContainer = (LinearLayout) bannerView.createBannerWithSize(null, 720.0F, 300.0F
                , activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_13px)
                , activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_7dp)
                , activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_5px), true, R.mipmap.img_banner_line_indicator_n, R.mipmap.img_banner_line_indicator_s);
        // The tag lets bindViewHolder recover this BannerView from whichever holder the list hands
        // it later.
        bannerContainer.setTag(bannerView);
        return new FloorViewHolder(bannerContainer);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {

        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 20569, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (data != null && data instanceof PgBean) {
            List<PgAdvert> banner = ((PgBean) data).getBanner();
            if (banner != null && !banner.isEmpty()) {
                //广告数据
                if (advertModels == null) {
                    // The list is created once and then cleared and refilled, so the listener
                    // always sees the latest adverts without holding a stale copy.
                    advertModels = new ArrayList<>();
                } else {
                    advertModels.clear();
                }
                for (PgAdvert advert : banner) {
                    advertModels.add(advert);
                }
            } else {
                // With no adverts, the cell is passed to dispatchData and binding stops, leaving
                // the previous adverts and carousel as they were.
                dispatchData(this);
                return;
            }
            // The bannerView field may belong to another holder, so it is re-read from this
            // holder's tag before binding.
            if (holder.itemView != null && holder.itemView.getTag() instanceof BannerView) {
                bannerView = (BannerView) holder.itemView.getTag();
            }
            if (bannerView != null && !advertModels.isEmpty()) {
                // 设置监听
                bannerView.setItemClickListener(itemClickListener);// 设置监听
                bannerView.setImageList(advertModels);// 图片数据源
            }
            // Reached for any PgBean with adverts, even when no BannerView was found to bind.
            SuningLog.i("AdvertModels:" + advertModels.toString());
        }
    }

}
