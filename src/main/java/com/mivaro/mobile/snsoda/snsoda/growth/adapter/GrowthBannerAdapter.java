/*
 * Shows one clickable banner image in a VLayout page. A caller passes the image path to
 * setImageUrl, which stores it and triggers a rebind. bindHolder then loads UrlConfig.imageUrl
 * joined with that path into the layout's image view with Glide. It also sets a click listener
 * that records a fixed click event through StatisticsUtil and then opens InviteActivity.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.BaseVLayoutAdapter;
import com.mivaro.mobile.snsoda.snsoda.invite.InviteActivity;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

public class GrowthBannerAdapter extends BaseVLayoutAdapter {
    /**
     * Read by each PatchProxy.proxy call in this class; when the result is not supported, the
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Relative image path, appended to UrlConfig.imageUrl at bind time. It starts empty and
     * changes only through setImageUrl.
     */
    private String imageUrl = "";

    public GrowthBannerAdapter(@NonNull Context context, int type) {
        super(context, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BannerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23592, new Class[0], LayoutHelper.class);
        if (result.isSupported) {
            return (LayoutHelper) result.result;
        }
        // Sets only a 12dp top margin, converted to pixels for the screen density. No bottom
        // margin is set, unlike the other single-item floors here.
        SingleLayoutHelper bHelper = new SingleLayoutHelper();
        bHelper.setMarginTop(DensityUtils.dip2px(context, 12f));
        return bHelper;
    }

    public void setImageUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 23593, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The path must be stored before notifyDataSetChanged, because the rebind that call
        // triggers reads imageUrl, and that is what Glide loads.
        this.imageUrl = url;
        notifyDataSetChanged();
    }

    public BannerHolder createHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23594, new Class[]{ViewGroup.class, Integer.TYPE}, BannerHolder.class);
        if (result.isSupported) {
            return (BannerHolder) result.result;
        }
        // attachToRoot is false, so the parent's layout params apply while RecyclerView adds the
        // view itself.
        View bannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.growth_floor_banner, parent, false);
        return new BannerHolder(bannerView);
    }

    public void bindHolder(BannerHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23595, new Class[]{BannerHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ImageView image = holder.itemView.findViewById(R.id.image);
        // If the path is null or the layout has no image view, the load is skipped and the view
        // keeps whatever it last showed.
        if (image != null && imageUrl != null) {
            Glide.with(context).load(UrlConfig.imageUrl + imageUrl).into(image);
        }
        // setOnClickListener replaces any earlier listener, so rebinding the same view never
        // stacks click handlers.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23596, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The CommodityDetail is built only to carry fixed codes to the click tracker;
                // navigation does not use it.
                CommodityDetail detail = new CommodityDetail();
                detail.setCommodityCode("au4pzHAAaA");
                detail.setSupplierCode("yqhy");
                detail.setCommodityName("yqhy");
                StatisticsUtil.trackBeanClick(detail);
                context.startActivity(new Intent(context, InviteActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always one item: the banner.
        return 1;
    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        BannerHolder(View itemView) {
            super(itemView);
        }
    }
}
