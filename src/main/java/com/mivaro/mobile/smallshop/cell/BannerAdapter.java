/*
 * Shows a CMS bean's tags as a banner of images inside a cell list. `createViewHolder` builds a
 * `BannerView`, uses the view it returns as the row, and stores the `BannerView` in that row's
 * tag. `bindViewHolder` rebuilds `tagList` from the bean's tags and points each tag's image URL at
 * `libUrl`. It then takes the `BannerView` back from the row's tag and gives it the tags, with
 * looping off and the shared click listener. A click maps the position to a tag, logs an event and
 * routes to the tag's link with the store and supplier codes appended. Call `setStoreInfo` before
 * any click, or the codes are joined into the link as the text "null".
 */
package com.mivaro.mobile.smallshop.cell;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.adapter.ItemViewHolder;
import com.mivaro.mobile.smallshop.adapter.base.BaseItemCell;
import com.mivaro.mobile.smallshop.custom.BannerView;
import com.mivaro.mobile.smallshop.model.ShopCMSBean;
import com.mivaro.mobile.smallshop.model.TagCMSBean;
import com.mivaro.mobile.smallshop.util.CommonUtil;
import com.mivaro.mobile.smallshop.util.UrlConfig;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner
 */
public class BannerAdapter extends BaseItemCell<ShopCMSBean> {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Banner 轮播
     */
    private BannerView<TagCMSBean> bannerView;
    private LinearLayout indicatorLayout;
    /**
     * Created on the first bind and cleared and refilled on later binds; the click listener reads
     * the same list.
     */
    private List<TagCMSBean> tagList;
    private String storeCode;
    private String supplierCode;
    private int pageIndex;

    public BannerAdapter(Activity context, ImageLoader imageLoader, ShopCMSBean bean, int pageIndex) {
        super(bean);
        // imageLoader and activity are fields of BaseItemCell; createViewHolder needs both to
        // build the banner.
        this.imageLoader = imageLoader;
        this.activity = context;
        this.pageIndex = pageIndex;
    }

    public void setStoreInfo(String code, String supplierCode) {
        this.storeCode = code;
        this.supplierCode = supplierCode;
    }

    @Override
    public int getViewType() {
        return 11101;
    }

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, quickRedirect, false, 12137, new Class[]{ViewGroup.class, Integer.TYPE}, ItemViewHolder.class);
        if (result.isSupported) {
            return (ItemViewHolder) result.result;
        }
        bannerView = new BannerView<>(imageLoader, activity);
        // The view returned by createView is cast to LinearLayout and becomes the row; its tag
        // keeps the BannerView so bindViewHolder can find the banner that owns a recycled row.
        indicatorLayout =  (LinearLayout) bannerView.createView(null,
                activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_5dp),
                activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_7dp),
                activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_5dp), true,
                R.drawable.img_banner_line_indicator_n, R.drawable.img_banner_line_indicator_s);
        indicatorLayout.setTag(bannerView);
        return new ItemViewHolder(indicatorLayout);
    }

    @Override
    public void release() {
    }

    @Override
    public void recycle() {

    }

    @Override
    public void bindViewHolder(ItemViewHolder holder, int pos) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(pos)}, this, quickRedirect, false, 12138, new Class[]{ItemViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (null == item) {
            return;
        }
        List<TagCMSBean> tags = item.getTag();
        if (null == tags || tags.isEmpty()) {
            // With no tags the cell calls notifyListenerDelayed on itself and leaves the banner
            // untouched.
            notifyListenerDelayed(this);
            return;
        }
        if (null == tagList) {
            tagList = new ArrayList<>();
        } else {
            tagList.clear();
        }
        for (TagCMSBean tag : tags) {
            // The image URL is rebuilt from libUrl plus the tag's picUrl on every bind. This
            // writes onto the shared bean, not onto a copy.
            tag.setImageUrl(UrlConfig.libUrl + tag.getPicUrl());
            tagList.add(tag);
        }

        // Uses the banner stored on this row rather than the field, which may belong to another
        // row created later.
        if(null != holder.itemView &&  holder.itemView.getTag() instanceof BannerView){
            bannerView = (BannerView<TagCMSBean>)holder.itemView.getTag();
        }

        if (null != bannerView && !tagList.isEmpty()) {
            bannerView.setOnItemClickListener(itemClickListener);
            // Looping is turned off for this banner.
            bannerView.setLoopEnabled(false);
            bannerView.setItems(tagList);
        }

    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, quickRedirect, false, 12139, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            if (tagList == null || tagList.isEmpty()) {
                return;
            }
            // The position is reduced modulo the tag count; for example, with 4 tags position 5
            // becomes tag 1, logged with suffix 2.
            int tagPosition = position % tagList.size();
            StatisticsTools.setClickEvent(CommonUtil.formatNumberSuffix("130002", tagPosition + 1));
            // Tags that are null, have a blank picUrl or lack a link do not navigate, though the
            // click event was already logged.
            if (tagList.get(tagPosition) == null || TextUtils.isEmpty(tagList.get(tagPosition).getPicUrl()) || tagList.get(tagPosition).getPicUrl().trim().isEmpty()
                    || TextUtils.isEmpty(tagList.get(tagPosition).getLinkUrl())) {
                return;
            }
            PageRouterUtils.homeBtnForward(tagList.get(tagPosition).getLinkUrl() + "?storeCode=" + storeCode + "&supplierCode=" + supplierCode);
        }
    };

}
