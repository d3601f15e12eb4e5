/*
 * Renders commodity cards from CouponInfo items in one linear section of a vlayout list. On each
 * bind, onBindViewHolder gives the card a fresh copy of its layout params and hands the holder to
 * the base class's bindItem. It then sends a tracking event that carries the keyword stored by
 * setKeyword. The nested holder fills in the name, a struck-through original price, the
 * after-price, the image, earnings and sale tags. Its bindData switches the card between three
 * visibility states.
 */
package com.mivaro.mobile.snsoda.found.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.item.CommodityItemBinder;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.snsoda.home.adapter.BaseAdapter;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

public class FoundGoodsAdapter extends BaseAdapter {

    /**
     * Template params with full width and content-wrapping height. Each bind builds a new instance
     * from this template rather than attaching this one object to every card.
     */
    private com.alibaba.android.vlayout.VirtualLayoutManager.LayoutParams layoutParams =
            new com.alibaba.android.vlayout.VirtualLayoutManager.LayoutParams(
                    com.alibaba.android.vlayout.VirtualLayoutManager.LayoutParams.MATCH_PARENT,
                    com.alibaba.android.vlayout.VirtualLayoutManager.LayoutParams.WRAP_CONTENT);
    /**
     * Sent as the coupon active id in the bind tracking event. It stays null until setKeyword is
     * called, so earlier binds report null.
     */
    private String keyword;



    public FoundGoodsAdapter(int viewType, Context context) {
        super(viewType, context);
    }


    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // A 0 dp gap is converted to pixels, so cards in this section sit with no spacing between
        // them.
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper(DensityUtils.dip2px(context,0));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ignores the viewType argument and uses the type this adapter was constructed with.
        return new GoodsViewHolder(parent, this.viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        viewHolder.rootLayout.setLayoutParams(new com.alibaba.android.vlayout.VirtualLayoutManager.LayoutParams(layoutParams));
        super.bindItem(viewHolder, position);
        CouponInfo couponInfo = getItem(position);
        // couponInfo must be non-null here. Its subtitle is reported as the price type code, and
        // its description is used for both the commodity price and the coupon price.
        StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AMRjeIaaaa").setSupplierCode("list").setCommodityName("fxz")
                .setCouponActiveId(keyword).setPriceTypeCode(couponInfo.getSubtitle()).setCommodityPrice(couponInfo.getDescription()).setCouponPrice(couponInfo.getDescription()).build(), false);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Holds the card's views, looked up once by id when the holder is created.
     */
    class GoodsViewHolder extends com.mivaro.mobile.snsoda.home.viewholder.GoodsViewHolder {

        public TextView nameView;
        public CustomRoundAngleImageView imageView;
        public TextView couponView;
        public TextView priceView;
        public TextView afterPriceView;
        public TextView earnView;
        public android.support.constraint.ConstraintLayout noPromoteLayout;
        public android.support.constraint.ConstraintLayout rootLayout;
        public TextView activityView;

        public RelativeLayout earnLayout;
        public LinearLayout newCouponLayout;

        public GoodsViewHolder(ViewGroup parent, int viewType) {
            super(parent, viewType);
            nameView = (TextView) findView(R.id.goods_name);
            imageView = (CustomRoundAngleImageView) findView(R.id.goods_image);

            couponView = (TextView) findView(R.id.tv_quan);
            priceView = (TextView) findView(R.id.tv_price);
            // The original price is always drawn with a strike-through, because the flag is set
            // once when the holder is created.
            priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            afterPriceView = (TextView) findView(R.id.tv_after_price);
            earnView = (TextView) findView(R.id.tv_earn);

            noPromoteLayout = (ConstraintLayout) findView(R.id.c_no_promote);

            rootLayout = (ConstraintLayout) findView(R.id.item_view);
            earnLayout = (RelativeLayout) findView(R.id.earnLayout);
            newCouponLayout = (LinearLayout) findView(R.id.new_coupon_lay);
            activityView = (TextView) findView(R.id.activity_tv);
        }

        @Override
        public void bindItem(CouponInfo couponInfo, int position) {
            bindPrice(nameView, couponInfo);
            // The original price shows only when the coupon is usable and the discounted amount is
            // strictly lower. INVISIBLE keeps its space in the layout. For example, storeId "59.9"
            // with a discount amount of 39.9 shows 59.9 struck through.
            if (couponInfo.isUsable() && hasCouponDiscount(couponInfo)) {
                setPrice(priceView, java.math.BigDecimal.valueOf(DecimalUtils.parseDoubleSafely(couponInfo.getStoreId())));
                priceView.setVisibility(View.VISIBLE);
            } else {
                priceView.setVisibility(View.INVISIBLE);
            }
            // A null discount amount shows an empty after-price rather than the text "null".
            setPriceText(afterPriceView, couponInfo.getDiscountAmount() == null ? "" : couponInfo.getDiscountAmount().toString());

            loadImage2(imageView, couponInfo.getScope());

            bindEarned(earnView, couponInfo);

            CommodityItemBinder.bindSaleTag(getContext(), couponView, newCouponLayout, couponInfo);
            CommodityItemBinder.bindNoticeText(activityView, couponInfo, getContext().getString(R.string.grade_coupon_full_reduction));

            // 5 dp of horizontal padding is set on the activity and coupon tags after both tag
            // binders have run.
            int paddingSpace = DensityUtils.dip2px(getContext(), 5);
            activityView.setPadding(paddingSpace, 0, paddingSpace, 0);
            couponView.setPadding(paddingSpace, 0, paddingSpace, 0);
        }

        /**
         * Treats the storeId string as the original price and the discount amount as the price
         * after discount. Equal values such as 30 and 30 return false, so no struck-through price
         * appears.
         */
        private boolean hasCouponDiscount(CouponInfo couponInfo) {
            if (couponInfo.getDiscountAmount() == null) {
                return false;
            }
            double originPrice = DecimalUtils.parseDoubleSafely(couponInfo.getStoreId());
            double discountedPrice = DecimalUtils.parseDoubleSafely(couponInfo.getDiscountAmount().toString());
            return discountedPrice < originPrice;
        }

        /**
         * tip must be non-null because equals is called on it. Any tip other than "1" shows the
         * no-promote layout. If tip is "1" but the item is not popularizable, the "no sale" text
         * is shown. Otherwise the earnings block is shown.
         */
        @Override
        public void bindData(CouponInfo couponInfo) {
            if (!couponInfo.getTip().equals("1")) {
                noPromoteLayout.setVisibility(View.VISIBLE);
                earnLayout.setVisibility(View.INVISIBLE);
                afterPriceView.setVisibility(View.VISIBLE);
            } else if (!isPopularizable(couponInfo)) {
                noPromoteLayout.setVisibility(View.INVISIBLE);
                priceView.setVisibility(View.INVISIBLE);
                earnLayout.setVisibility(View.INVISIBLE);
                // Replaces whatever after-price text is currently set with the "no sale" string.
                afterPriceView.setText(getContext().getResources().getString(R.string.no_sale));
                afterPriceView.setVisibility(View.VISIBLE);
            } else {
                earnLayout.setVisibility(View.VISIBLE);
                noPromoteLayout.setVisibility(View.INVISIBLE);
                earnLayout.setVisibility(View.VISIBLE);
                afterPriceView.setVisibility(View.VISIBLE);
            }

        }
    }

}
