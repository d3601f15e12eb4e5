/*
 * Shows one clickable banner image in its own vlayout block. setItem supplies the picture and the
 * link. Each bind loads the picture, sends exposure events and installs a click handler that sends
 * click events and routes the link through AdRouter. reportTrack adds a second event whose code
 * depends on the viewType this adapter was built with.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.snsoda.home.model.PicLinkSection;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

public class HtBannerAdapter extends BaseVLayoutAdapter<HtBannerAdapter.BannerViewHolder> {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Must be set before the first bind, since onBindViewHolder and the click handler read picUrl
     * and linkUrl from it without a null check.
     */
    private PicLinkSection item;

    public HtBannerAdapter(Context context, int viewType) {
        super(context, viewType);
    }

    /**
     * Only stores the section, with no refresh requested. A new picture appears on the next bind.
     */
    public void setItem(PicLinkSection item) {
        this.item = item;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23973, new Class[0], LayoutHelper.class);
        if (result.isSupported) {
            return (LayoutHelper) result.result;
        }
        com.alibaba.android.vlayout.layout.SingleLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
        // Top margin of 8 dp, e.g. 24 px at density 3.
        int space = DensityUtils.dip2px(context, 8);
        layoutHelper.setMarginTop(space);
        return layoutHelper;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, patchRedirect, false, 23974, new Class[]{ViewGroup.class, Integer.TYPE}, BannerViewHolder.class);
        if (result.isSupported) {
            return (BannerViewHolder) result.result;
        }
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_home_ht, parent, false);
        final BannerViewHolder viewHolder = new BannerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 23975, new Class[]{BannerViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Meteor.with(context).loadImage(item.picUrl, holder.image, R.mipmap.icon_default_img);

        // Exposure is tracked on every bind. With a single item the position is 0, so the name is
        // always "ht1".
        CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder()
                .setCommodityCode("AW0lBCAaAa")
                .setSupplierCode("ht")
                .setCommodityName("ht" + (position + 1))
                .build();
        StatisticsUtil.trackBeanEvent(commodityDetail, false);
        // The listener is replaced on each bind and captures that bind's position. It reads item
        // when clicked, so a section set after binding is routed without a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                               public static ChangeQuickRedirect patchRedirect;

                                               @Override
                                               public void onClick(View view) {
                                                   if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 23977, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                       return;
                                                   }
                                                   CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder()
                                                           .setCommodityCode("AW0lBCAaAa")
                                                           .setSupplierCode("ht")
                                                           .setCommodityName("ht" + (position + 1))
                                                           .build();
                                                   StatisticsUtil.trackBeanClick(commodityDetail);
                                                   // After the click event above, reportTrack(true)
                                                   // sends a second one carrying the viewType-specific
                                                   // code.
                                                   AdRouter.getInstance().route(item.linkUrl);
                                                   reportTrack(true);
                                               }
                                           }
        );
        // Each bind also sends the viewType-specific exposure event.
        reportTrack(false);
    }

    private void reportTrack(boolean isClik) {
        if (PatchProxy.proxy(new Object[]{new Byte(isClik ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 23976, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String aeCode = "";
        CommodityDetail commodityDetail;
        // Only viewType 2 and 10 have a code. For any other viewType, aeCode stays empty and
        // nothing is reported.
        if (viewType == 2) {
            aeCode = "AUyjbFaAAA";
        } else if (viewType == 10) {
            aeCode = "AUykBTaaAa";
        }
        if (!"".equals(aeCode)) {
            // The builder gets the code, "ht" and "ht1" directly, so this event does not vary with
            // position.
            commodityDetail = new CommodityDetail.CommodityDetailBuilder(aeCode, "ht", "ht1").build();
            StatisticsUtil.trackBeanEvent(commodityDetail, isClik);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        BannerViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
