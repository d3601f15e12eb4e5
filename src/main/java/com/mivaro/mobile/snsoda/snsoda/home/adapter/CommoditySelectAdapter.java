/*
 * Feeds a vlayout block of at most six product cards, each built from a CouponInfo in the
 * commodities list. setCommodities replaces that list. applyCoupons then attaches CouponDetail
 * objects to matching entries and redraws the block. Binding runs through onBindViewHolder into
 * bindCommodity, which logs an exposure event, wires the image and share clicks to tracking and
 * navigation, and fills in the image, tags, coupon, prices and a computed amount. Most methods
 * first call PatchProxy.proxy, and when that result is supported, the patch's result replaces the
 * method body.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.base.utils.NumberFormatUtils2;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 精选商品
 */
public class CommoditySelectAdapter extends BaseVLayoutAdapter<RecyclerView.ViewHolder> {


    /**
     * Hook passed to every PatchProxy.proxy call in this class, and each call also passes its own
     * distinct number.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Starts as an empty list, so getItemCount and applyCoupons work before setCommodities is
     * called.
     */
    private List<CouponInfo> commodities = new ArrayList<>();
    /**
     * Appended to "yxzq" to form the supplier code in tracking events; for example, 3 gives
     * "yxzq3".
     */
    private int sourceType;

    public CommoditySelectAdapter(Context context, int source, int sourceType) {
        super(context, source);
        this.sourceType = sourceType;
    }

    /**
     * Stores the caller's list reference and does not call notifyDataSetChanged, so the caller
     * must refresh the adapter. A null list would make getItemCount throw.
     */
    public void setCommodities(List<CouponInfo> commodities) {
        this.commodities = commodities;
    }


    /**
     * For each coupon, the first commodity whose subtitle equals the coupon's commodity code and
     * whose description equals its supplier code receives it. The break stops the search at that
     * first match. If two coupons match the same commodity, the later coupon wins.
     * TextUtils.equals treats two nulls as equal, and the work grows with coupons times
     * commodities.
     */
    public void applyCoupons(List<CouponDetail> coupons) {
        if (PatchProxy.proxy(new Object[]{coupons}, this, patchRedirect, false, 23939, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        for (CouponDetail c : coupons) {
            for (CouponInfo ic : commodities) {
                if (TextUtils.equals(c.getCommodityCode(), ic.getSubtitle()) && TextUtils.equals(c.getSupplierCode(), ic.getDescription())) {
                    ic.setCouponBean(c);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Stacks the cards vertically, with a 6dp margin above the whole block.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23940, new Class[0], LayoutHelper.class);
        if (result.isSupported) {
            return (LayoutHelper) result.result;
        }
        com.alibaba.android.vlayout.layout.LinearLayoutHelper helper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        helper.setMarginTop(DensityUtils.dip2px(context, 6f));
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 23941, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // viewType is ignored because the block has only one kind of card.
        return createViewHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 23942, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast relies on onCreateViewHolder only ever producing CommodityViewHolder.
        CommodityViewHolder commodityViewHolder = (CommodityViewHolder) holder;
        CouponInfo commodity = commodities.get(position);
        // Stored before binding because the tracking events and click handlers build names such as
        // "sp" + (position + 1), so position 0 becomes "sp1".
        commodityViewHolder.position = position;
        bindCommodity(commodityViewHolder, commodity);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23943, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Caps the block at six cards. With ten commodities, positions 6 to 9 are never bound.
        if (commodities.size() > 6) {
            return 6;
        }
        return commodities.size();
    }


    private CommodityViewHolder createViewHolder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23944, new Class[0], CommodityViewHolder.class);
        if (result.isSupported) {
            return (CommodityViewHolder) result.result;
        }
        // Inflating with a null root means the layout_ attributes on the item's root view are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_commodity_select, null, false);
        return new CommodityViewHolder(view);
    }

    private void bindCommodity(final CommodityViewHolder holder, final CouponInfo commodity) {
        if (PatchProxy.proxy(new Object[]{holder, commodity}, this, patchRedirect, false, 23945, new Class[]{CommodityViewHolder.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null entry returns early, leaving the holder showing whatever it last bound.
        if (commodity == null) {
            return;
        }

        // Runs on every bind, so a card that is rebound after scrolling logs its exposure again.
        // The subtitle goes in as the price type code, the description as both coupon and
        // commodity price, and the type as the sn price.
        StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AW0lBCAaAa")
                .setSupplierCode("yxzq" + sourceType).setCommodityName("sp" + (holder.position + 1)).setCouponRuleId("prd")
                .setPriceTypeCode(commodity.getSubtitle())
                .setCouponPrice(commodity.getDescription())
                .setCommodityPrice(commodity.getDescription())
                .setSnPrice(commodity.getType()).build(), false);
        // Replaced on each bind. It captures this commodity and reads holder.position at click
        // time.
        holder.image.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 23946, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Both identifiers are required, so when either is empty the click does nothing
                // and is not tracked.
                if (TextUtils.isEmpty(commodity.getSubtitle()) || TextUtils.isEmpty(commodity.getDescription())) {
                    return;
                }
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AW0lBCAaAa")
                        .setSupplierCode("yxzq" + sourceType).setCommodityName("sp" + (holder.position + 1)).setCouponRuleId("prd")
                        .setPriceTypeCode(commodity.getSubtitle())
                        .setCouponPrice(commodity.getDescription())
                        .setCommodityPrice(commodity.getDescription())
                        .setSnPrice(commodity.getType()).build());
                // Passes subtitle and description, the same pair applyCoupons matches as commodity
                // code and supplier code.
                new ActivityNavigator(context).goToCommodityDetailWithLogin(commodity.getSubtitle(), commodity.getDescription());
            }
        });
        // 分享
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 23947, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (TextUtils.isEmpty(commodity.getSubtitle()) || TextUtils.isEmpty(commodity.getDescription())) {
                    return;
                }
                // Share clicks use the prefix "yjfx" and the rule "share" instead of "sp" and
                // "prd", so position 2 logs "yjfx3".
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AW0lBCAaAa")
                        .setSupplierCode("yxzq" + sourceType).setCommodityName("yjfx" + (holder.position + 1))
                        .setCouponRuleId("share").setBaoyou("4").build());
                new ActivityNavigator(context).goToMultiPicShare(context, commodity.getSubtitle(), commodity.getDescription());
            }
        });
        // When scope is empty, no load is made, and a recycled holder keeps its previous image.
        if (!TextUtils.isEmpty(commodity.getScope())) {
            Glide.with(context).load(commodity.getScope()).apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dip2px(context, 6f)))).into(holder.image);
        }
        holder.name.setText(commodity.getTitle());
        // The group and the two coupon views are toggled separately, so all three are always set
        // the same way.
        if (commodity.hasCouponFor(true)) {
            holder.couponGroup.setVisibility(View.VISIBLE);
            holder.couponName.setVisibility(View.VISIBLE);
            holder.couponValue.setVisibility(View.VISIBLE);
            holder.couponValue.setText(commodity.getCouponSubtitle());
        } else {
            holder.couponGroup.setVisibility(View.GONE);
            holder.couponName.setVisibility(View.GONE);
            holder.couponValue.setVisibility(View.GONE);
        }
        if (commodity.isSelected()) {
            holder.activityTag.setVisibility(View.VISIBLE);
        } else {
            holder.activityTag.setVisibility(View.GONE);
        }

        // Only the exact string "1" shows the mail tag; null or any other value hides it.
        if ("1".equals(commodity.getCategory())) {
            holder.mailTag.setVisibility(View.VISIBLE);
        } else {
            holder.mailTag.setVisibility(View.GONE);
        }
        // Index 1 is the displayed price and index 2 is the market price, so the array must have
        // at least three elements.
        String[] priceOptions = commodity.getRemarkOptions(true);
        String pricePattern = context.getString(R.string.home_price_2);
        String price = NumberFormatUtils2.formatPrice(priceOptions[1]);
        holder.priceValue.setText(String.format(pricePattern, price));
        if (!TextUtils.isEmpty(priceOptions[2])) {
            holder.marketPrice.setVisibility(View.VISIBLE);
            String marketPricePattern = context.getString(R.string.home_market_price);
            String marketPrice = NumberFormatUtils2.formatPrice(priceOptions[2]);
            holder.marketPrice.setText(String.format(marketPricePattern, marketPrice));
            // setFlags replaces the paint's flags with the strike-through flag alone.
            holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.marketPrice.setVisibility(View.GONE);
        }

        //计算大赚
        holder.shareLayout.setVisibility(View.VISIBLE);
        // The displayed price (index 1) and getAltRemark() go to DecimalUtils.subtractScaled with
        // scale 2 and ROUND_DOWN, which truncates toward zero; at scale 2, 3.459 becomes 3.45.
        BigDecimal capital = DecimalUtils.subtractScaled(priceOptions[1],
                commodity.getAltRemark(), 2, BigDecimal.ROUND_DOWN);
        // Shown as the raw BigDecimal string, without formatPrice or a string pattern.
        holder.commission.setText(capital.toString());

    }

    /**
     * Looks up each card view once. The position field is written by onBindViewHolder and read by
     * bindCommodity and its click listeners.
     */
    static class CommodityViewHolder extends RecyclerView.ViewHolder {
        int position;
        ImageView image;
        TextView name, couponName, couponValue, mailTag, activityTag;
        TextView priceValue, marketPrice, commission;
        LinearLayout shareLayout;
        Group couponGroup;

        public CommodityViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            couponName = (TextView) itemView.findViewById(R.id.coupon_name);
            couponValue = (TextView) itemView.findViewById(R.id.coupon_value);
            couponGroup = (Group) itemView.findViewById(R.id.coupon);
            mailTag = (TextView) itemView.findViewById(R.id.mail);
            activityTag = (TextView) itemView.findViewById(R.id.activity);
            priceValue = (TextView) itemView.findViewById(R.id.price_value);
            marketPrice = (TextView) itemView.findViewById(R.id.market_price);
            commission = (TextView) itemView.findViewById(R.id.commission);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.share);
        }
    }
}
