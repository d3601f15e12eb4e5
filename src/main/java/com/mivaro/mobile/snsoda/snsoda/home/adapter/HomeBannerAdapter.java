/*
 * Provides one banner carousel row for a vlayout list. setBanners stores the banner items and
 * builds a matching list of picture URLs, each with an http prefix ensured. onCreateViewHolder
 * builds a BannerController view, gives it that URL list and registers this adapter as its
 * ImageAdapter.Callback. The controller then calls onPageChanged, which records an exposure, and
 * onItemClick, which records the click and routes to that banner's linkUrl. setBanners should run
 * before the holder is created, because bannerUrls is handed over there and setBanners calls no
 * notify method.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.snsoda.home.banner.BannerController;
import com.mivaro.mobile.snsoda.snsoda.home.banner.ImageAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.model.BannerList;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerAdapter extends BaseVLayoutAdapter<HomeBannerAdapter.BannerViewHolder> implements ImageAdapter.Callback {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Null until setBanners runs; onItemClick indexes into it by page position.
     */
    private List<BannerList.BannerItem> banners;
    /**
     * One list instance for the adapter's whole life; setBanners clears and refills it in the same
     * order as banners, so a page index matches its item.
     */
    private List<String> bannerUrls = new ArrayList();

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        private BannerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public HomeBannerAdapter(Context context, int viewType) {
        super(context, viewType);
    }

    public void setBanners(List<BannerList.BannerItem> bannerItems) {
        if (!PatchProxy.proxy(new Object[]{bannerItems}, this, changeRedirect, false, 23885, new Class[]{List.class}, Void.TYPE).isSupported) {
            this.banners = bannerItems;
            bannerUrls.clear();
            // bannerItems must not be null, or the loop throws; an empty list leaves both lists
            // empty.
            for (BannerList.BannerItem item : bannerItems) {
                bannerUrls.add(CommonUtil.ensureHttpPrefix(item.picUrl));
            }
        }
    }

    public LayoutHelper onCreateLayoutHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 23886, new Class[0], LayoutHelper.class);
        if (result.isSupported) {
            return (LayoutHelper) result.result;
        }
        // Lays out the single banner item with a 6dp margin above and below.
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setMarginTop(DensityUtils.dip2px(context, 6.0f));
        layoutHelper.setMarginBottom(DensityUtils.dip2px(context, 6.0f));
        return layoutHelper;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeRedirect, false, 23887, new Class[]{ViewGroup.class, Integer.TYPE}, BannerViewHolder.class);
        if (result.isSupported) {
            return (BannerViewHolder) result.result;
        }
        // The controller gets the application context, not the adapter's own context.
        BannerController controller = new BannerController(context.getApplicationContext());
        FrameLayout bannerView = (FrameLayout) controller.createBannerView(null, DensityUtils.dip2px(context, 5.0f), R.mipmap.icon_home_banner_unselect, R.mipmap.icon_home_banner_select, DensityUtils.dip2px(context, 12.0f));
        controller.setData(bannerUrls);
        controller.setCallback(this);
        return new BannerViewHolder(bannerView);
    }

    /**
     * Binding only records an exposure for the position; the images come from the controller set
     * up in onCreateViewHolder.
     */
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        if (!PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeRedirect, false, 23890, new Class[]{BannerViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("AW0lBCAaAa").setSupplierCode("lb").setCommodityName("lb" + (position + 1)).build(), false);
        }
    }

    public void onItemClick(int position) {
        // The bound check skips pages whose index is beyond the current banners list; banners must
        // already be set.
        if (!PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeRedirect, false, 23889, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && position < banners.size()) {
            reportBannerClick(true, position);
            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("AW0lBCAaAa").setSupplierCode("lb").setCommodityName("lb" + (position + 1)).build());
            BannerList.BannerItem item = banners.get(position);
            AdRouter.getInstance().route(item.linkUrl);
        }
    }

    public void onPageChanged(int position) {
        if (!PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeRedirect, false, 23888, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // A page change counts as an exposure, so isClick is false.
            reportBannerClick(false, position);
        }
    }

    private void reportBannerClick(boolean isClick, int position) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isClick ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeRedirect, false, 23891, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder("AUykBTaaAa", "lb", "lb" + (position + 1)).build(), isClick);
        }
    }

    @Override
    public int getItemCount() {
        // The whole carousel is one item, whatever the banner count, even when there are no
        // banners.
        return 1;
    }
}
