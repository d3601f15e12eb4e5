/*
 * Shows marketing tiles in a RecyclerView, each built from a ProductViewModel: text, an image, a
 * computed earning amount and an optional colour taken from the model. The caller supplies the
 * list with setItems and may attach coupons with bindCoupons; neither call notifies the adapter.
 * Binding also reports an exposure event and wires a tap that reports a click and then routes
 * through AdRouter using the model's tag.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.snsoda.home.model.ProductViewModel;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.math.BigDecimal;
import java.util.List;

public class MarketingAdapter3 extends RecyclerView.Adapter<MarketingAdapter3.MarketingViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until setItems; getItemCount reports 0 meanwhile, while bindCoupons iterates it
     * directly, so bindCoupons must follow setItems.
     */
    private List<ProductViewModel> items;
    private Context context;

    public MarketingAdapter3(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up on the next bind.
     */
    public void setItems(List<ProductViewModel> items) {
        this.items = items;
    }

    /**
     * Sets the coupon on the product of every model, not just the first, whose status equals the
     * coupon's commodity code and whose label equals its supplier code.
     */
    public void bindCoupons(List<CouponDetail> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 24060, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        for (CouponDetail couponDetail : list) {
            for (ProductViewModel viewModel : items) {
                if (TextUtils.equals(couponDetail.getCommodityCode(), viewModel.getStatus()) && TextUtils.equals(couponDetail.getSupplierCode(), viewModel.getLabel())) {
                    viewModel.getProduct().setCouponBean(couponDetail);
                }
            }
        }
    }

    @Override
    public MarketingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 24061, new Class[]{ViewGroup.class, int.class}, MarketingViewHolder.class); if (proxyResult.isSupported) return (MarketingViewHolder)proxyResult.result;
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_marketing, parent, false);
        return new MarketingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MarketingViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 24062, new Class[]{MarketingViewHolder.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        final ProductViewModel product = items.get(position);
        holder.title.setText(product.getTitle());
        holder.subTitle.setText(product.getSubtitle());
        Meteor.with(context).loadImage(product.getImageUrl(), holder.image, R.mipmap.img_commodity_default);
        Meteor.with(context).loadImage(product.getOriginalPrice(), holder.itemView);
        // The earning is altRemark times baseRemark, cut down to two decimals: "59.9" and "0.15"
        // give 8.985, shown as "8.98". A value that does not parse as a number hides the price
        // view.
        try {
            BigDecimal commissionRate = new BigDecimal(product.getProduct().getBaseRemark());
            CharSequence profit = PriceSpanUtils.createEarnPriceSpan(
                    new BigDecimal(product.getProduct().getAltRemark()).multiply(commissionRate).setScale(2, BigDecimal.ROUND_DOWN).toString(),
                    12, 12, 12);
            holder.price.setText(profit);
            holder.price.setVisibility(View.VISIBLE);
        } catch (NumberFormatException e) {
            holder.price.setVisibility(View.GONE);
        }
        // -1 stands for no colour; when getPrice does not parse as a colour the exception is
        // swallowed and the three text views keep their current colours.
        int color = -1;
        try {
            color = Color.parseColor(product.getPrice());
        } catch (Exception e) {
        }
        if (color != -1) {
            holder.title.setTextColor(color);
            holder.subTitle.setTextColor(color);
            holder.price.setTextColor(color);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24065, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The click is reported before routing, with the position captured at bind time.
                reportExposure(true, position);
                AdRouter.getInstance().route(product.getTag());
            }
        });

        reportExposure(false, position);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24063, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }

        return items != null ? items.size() : 0;
    }

    /**
     * Sends the fixed element code "yxq" with a one-based position, so position 0 reports "yxw1";
     * click chooses between a click and an exposure event.
     */
    private void reportExposure(boolean click, int position) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(click ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 24064, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String eleCode = "yxq";
        String elePosition = "yxw" + (position + 1);
        StatisticsUtil.trackBeanEvent(
                new CommodityDetail.CommodityDetailBuilder("AUykBTaaAa", eleCode, elePosition).build(),
                click
        );
    }

    /**
     * Looks up its four views once, so binding does not repeat findViewById.
     */
    static class MarketingViewHolder extends RecyclerView.ViewHolder {
        TextView title, subTitle, price;
        ImageView image;

        MarketingViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            subTitle = (TextView) itemView.findViewById(R.id.sub_title);
            image = (ImageView) itemView.findViewById(R.id.image);
            price = (TextView) itemView.findViewById(R.id.price);
        }
    }
}
