/*
 * Builds and binds the rows of a goods list: the base adapter drives binding, the view type picks
 * one of three layouts for a shared holder, and each bound row that has a commodity also sends a
 * statistics event built from its position, the current page source and the category. The holder
 * fills the name, price, image, sales, share and tag views through inherited and shared binders.
 * It also switches between a sellable look and a not-for-sale look. Page source and category are
 * read at bind time, so set them before the list binds.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.item.CommodityItemBinder;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.snsoda.home.viewholder.GoodsViewHolder;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

public class GoodsAdapter extends RbaseAdapter {

    private String pageSource;
    /**
     * Defaults to 1, so the supplier code in each statistics event is "leimu1" until setCategory
     * is called.
     */
    private int category = 1;

    public GoodsAdapter(Context context) {
        super(0, context);
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 gets the goods row layout, and 1 and 2 get the two no-data layouts; all
        // three reuse GoodsItemHolder, and any other type returns null.
        if (viewType == 0) {
            return new GoodsItemHolder(parent, R.layout.recommended_item);
        } else if (viewType == 1) {
            return new GoodsItemHolder(parent, R.layout.tk_carre_four_com_no_data);
        } else if (viewType == 2) {
            return new GoodsItemHolder(parent, R.layout.empty_data_layout);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first, and the statistics event below is sent only when a commodity
        // exists at this position. Example: position 0 with category 2 gives the name "sp1" and
        // the supplier code "leimu2". Both the coupon price and the commodity price are taken from
        // the commodity price.
        super.onBindViewHolder(holder, position);
        if (null != getCommodity(position)) {
            CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode(pageSource).setSupplierCode("leimu" + category)
                    .setCommodityName("sp" + (position + 1)).setCouponRuleId("prd").setPriceTypeCode(getCommodity(position).getInfo().getPriceTypeCode())
                    .setCouponPrice(getCommodity(position).getInfo().getCommodityPrice()).setCommodityPrice(getCommodity(position).getInfo().getCommodityPrice()).build();
            StatisticsUtil.trackBeanEvent(commodityDetail, false);
        }
    }

    class GoodsItemHolder extends GoodsViewHolder {
        /**
         * These field initializers run after the GoodsViewHolder constructor returns, so itemView
         * is already inflated when findView is called.
         */
        private CustomRoundAngleImageView goodsImage = (CustomRoundAngleImageView) findView(R.id.goods_image);
        private TextView goodsName = (TextView) findView(R.id.goods_name);
        private TextView couponText = (TextView) findView(R.id.tv_quan);
        private TextView earnText = (TextView) findView(R.id.tv_earn);
        private TextView salesText = (TextView) findView(R.id.tv_sales);
        private TextView priceText = (TextView) findView(R.id.tv_price);
        private TextView priceNameText = (TextView) findView(R.id.tv_price_name);
        private TextView noSaleText = (TextView) findView(R.id.tv_no_sale);
        private LinearLayout shareLayout = (LinearLayout) findView(R.id.lay_share);
        private ImageView noSaleImage = (ImageView) findView(R.id.no_sale_image);
        public TextView activityText;
        public LinearLayout newCouponLayout;
        private final View activeImage;

        public GoodsItemHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
            newCouponLayout = (LinearLayout) itemView.findViewById(R.id.new_coupon_lay);
            activityText = (TextView) itemView.findViewById(R.id.activity_tv);
            activeImage = itemView.findViewById(R.id.image_active);
        }

        @Override
        public void bindItem(CouponInfo goodsInfo, int position) {
            bindPrice(goodsName, goodsInfo);
            setPrice(priceText, goodsInfo.getDiscountAmount());
            loadImage2(goodsImage, goodsInfo.getScope());
            bindSales(salesText, goodsInfo);
            // The outer adapter's context, page source and category go to share binding along with
            // the row position, so share actions use the values current at bind time.
            bindShareInfo(earnText, shareLayout, GoodsAdapter.this.context, GoodsAdapter.this.pageSource,
                    GoodsAdapter.this.category, position, goodsInfo);

            CommodityItemBinder.bindSaleTag(GoodsAdapter.this.context, couponText, newCouponLayout, goodsInfo);
            CommodityItemBinder.bindNoticeText(activityText, goodsInfo, GoodsAdapter.this.context.getString(R.string.grade_coupon_full_reduction));
            bindPingVisibility(priceNameText, goodsInfo);
            CommodityItemBinder.bindTagVisibility(activeImage, goodsInfo);
        }

        @Override
        public void bindData(CouponInfo couponInfo) {
            // INVISIBLE rather than GONE keeps the space of the price and share views, so a row
            // does not change size when it switches between sellable and not for sale.
            if (!isPopularizable(couponInfo)) {
                noSaleText.setText(GoodsAdapter.this.context.getResources().getString(R.string.no_sale));
                noSaleImage.setVisibility(View.VISIBLE);
                noSaleText.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.INVISIBLE);
                priceText.setVisibility(View.INVISIBLE);
            } else {
                noSaleImage.setVisibility(View.INVISIBLE);
                noSaleText.setVisibility(View.INVISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
                priceText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Read when rows bind, so a change shows only on rows bound after it.
     */
    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
