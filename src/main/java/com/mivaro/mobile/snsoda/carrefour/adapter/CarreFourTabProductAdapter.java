/*
 * Renders one product card of a search result list as a floor cell. createViewHolder inflates the
 * card layout, and bindViewHolder fills the title, price, sold count, earnings and image from the
 * cell's CouponInfo and records an exposure event. onClick records a click event and routes to a
 * page built from the same data. The sort type given at construction becomes a supplier code on
 * both tracking events, and the position stored during binding names the product in the click
 * event, so a click reports correctly only after a bind. Each overridable method first asks
 * PatchProxy.proxy and returns its result when isSupported is set.
 */
package com.mivaro.mobile.snsoda.carrefour.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.carrefour.fragment.CarreFourSearchResultFragment;
import com.mivaro.mobile.snsoda.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.utils.AmountSpanUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.math.BigDecimal;

public class CarreFourTabProductAdapter extends BaseFloorCell<CouponInfo> implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CouponInfo goods;
    private int floorIndex;
    private int position;
    private CarreFourSearchResultFragment fragment;
    private String sortType;

    public CarreFourTabProductAdapter(Activity activity, CarreFourSearchResultFragment fragment, CouponInfo data, FloorAdapter<BaseFloorCell> adapter, int floorIndex, String sortType) {
        super(data);
        this.activity = activity;
        this.fragment = fragment;
        this.floorIndex = floorIndex;
        floorAdapter = adapter;
        this.sortType = sortType;
    }

    @Override
    public int getViewType() {
        // Multiplies the floor index by 1000, so floor 2 yields view type 2000. Distinct floors
        // get distinct types while the product stays in int range, and every product cell of one
        // floor shares a type and so shares recycled layouts.
        return floorIndex * 1000;
    }

    /**
     * 创建per楼层所对应模版的ViewHolder
     *
     * @param parent   ViewHolder所对应的模版的根ViewGroup
     * @param viewType 模版类型
     * @return 返回ViewHolder实例
     */
    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 14381, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        } else {
            // Inflates with attachToRoot false so the parent adds the view itself; bindViewHolder
            // casts the holder back to ProductViewHolder.
            return new ProductViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_carre_four_tab_product, parent, false));
        }

    }


    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 14382, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // data is declared as CouponInfo, so the instanceof check only rules out null; with no
        // data the cell passes itself to dispatchData and binds nothing.
        if (data != null && data instanceof CouponInfo) {
            // Stored for onClick, which names the product "prd" plus position + 1, so position 0
            // gives "prd1".
            this.position = position;
            goods = data;
            final CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("an533Saaaa").setCommodityName("prd" + (this.position + 1)).build();

            // Maps the sort type to a supplier code for tracking; both price orders share one
            // code, and an unknown or null sort type leaves the supplier code unset. onClick
            // repeats this mapping, so the two must change together.
            if(TextUtils.equals(sortType, "zonghe")){
                detail.setSupplierCode("zh");
            }else if(TextUtils.equals(sortType, "price-asc") || TextUtils.equals(sortType, "price-desc")){
                detail.setSupplierCode("jg");
            }else if(TextUtils.equals(sortType, "xiaoliang-desc")){
                detail.setSupplierCode("xl");
            }else if(TextUtils.equals(sortType, "commission-desc")){
                detail.setSupplierCode("yjje");
            }
            StatisticsUtil.trackBeanEvent(detail,false);
            ProductViewHolder viewHolder = (ProductViewHolder) holder;

            if (TextUtils.isEmpty(goods.getTitle())) {
                viewHolder.titleView.setText("");
            } else {
                viewHolder.titleView.setText(goods.getTitle());
            }


            // The store id field is parsed as the price; setScale(2, 0) uses rounding mode 0,
            // ROUND_UP, so "12.341" shows as "¥12.35". Non-numeric text makes the BigDecimal
            // constructor throw NumberFormatException.
            if (!TextUtils.isEmpty(goods.getStoreId())) {
                BigDecimal priceBig = new BigDecimal(goods.getStoreId());
                viewHolder.priceView.setText("¥" + priceBig.setScale(2, 0));
            } else {
                viewHolder.priceView.setText("");
            }

            // Remark holds the sales count, formatted by CommonUtil.formatSalesCount; an empty
            // remark falls back to a fixed zero-count label.
            if (!TextUtils.isEmpty(goods.getRemark())) {
                String soldCount = CommonUtil.formatSalesCount("" + goods.getRemark(), viewHolder.itemView.getContext());
                viewHolder.countView.setText("已售" + soldCount);
            } else {
                viewHolder.countView.setText("已售0件");
            }

            // Earnings come from the extra field with rounding mode 1, ROUND_DOWN, so "3.459"
            // shows as "3.45"; an empty field shows "0.00" at the same text size.
            if (!TextUtils.isEmpty(goods.getExtra())) {
                BigDecimal earnBig = new BigDecimal(goods.getExtra());
                viewHolder.earnView.setText(AmountSpanUtils.formatAmount(activity, "" + earnBig.setScale(2, 1), R.dimen.android_public_textsize_11sp));
            } else {
                viewHolder.earnView.setText(AmountSpanUtils.formatAmount(activity, "0.00", R.dimen.android_public_textsize_11sp));
            }
            CommonUtil.setPriceTypeface(viewHolder.getItemView().getContext(), viewHolder.earnView);
            Meteor.with(activity).loadImage(goods.getScope(), viewHolder.imageView, R.mipmap.icon_default_img);
            CommonUtil.setPriceTypeface(viewHolder.getItemView().getContext(), viewHolder.earnView);
            CommonUtil.setPriceTypeface(viewHolder.getItemView().getContext(), viewHolder.priceView);

            // Price and earnings show only when code is "0" and the price text set above is
            // non-empty and differs from "0.00"; every other case shows the sold-out image and the
            // no-price text. Both branches set all four views because holders are reused across
            // items.
            if (TextUtils.equals(goods.getCode(), "0")
                    && !TextUtils.isEmpty(viewHolder.priceView.getText())
                    && !TextUtils.equals("0.00", viewHolder.priceView.getText())) {
                viewHolder.soldOutView.setVisibility(View.GONE);
                viewHolder.priceView.setVisibility(View.VISIBLE);
                viewHolder.earnView.setVisibility(View.VISIBLE);
                viewHolder.noPriceView.setVisibility(View.GONE);
            } else {
                viewHolder.soldOutView.setVisibility(View.VISIBLE);
                viewHolder.priceView.setVisibility(View.GONE);
                viewHolder.earnView.setVisibility(View.GONE);
                viewHolder.noPriceView.setVisibility(View.VISIBLE);
            }

            viewHolder.itemView.setOnClickListener(this);

        } else {
            dispatchData(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14383, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Rebuilds the same tracking bean as bindViewHolder from the stored position and sends it
        // as a click event.
        final CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("an533Saaaa").setCommodityName("prd" + (position + 1)).build();

        if(TextUtils.equals(sortType, "zonghe")){
            detail.setSupplierCode("zh");
        }else if(TextUtils.equals(sortType, "price-asc") || TextUtils.equals(sortType, "price-desc")){
            detail.setSupplierCode("jg");
        }else if(TextUtils.equals(sortType, "xiaoliang-desc")){
            detail.setSupplierCode("xl");
        }else if(TextUtils.equals(sortType, "commission-desc")){
            detail.setSupplierCode("yjje");
        }
        StatisticsUtil.trackBeanClick(detail);
        final DeviceInfoService deviceInfoService = SuningApplication.getInstance().getDeviceInfoService();

        // Opens a page under UrlConfig.mobileBaseUrl whose query carries the subtitle as commodity
        // code, the description as supplier code and the app's version name.
        PageRouterUtils.homeBtnForward(new StringBuilder(UrlConfig.mobileBaseUrl).append("/tkjlf.html#/fourth?commodityCode=")
                .append(data.getSubtitle()).append("&supplierCode=").append(data.getDescription()).append("&version=")
                .append(deviceInfoService.versionName).toString());


    }

    @Override
    public void getItemView() {

    }

    /**
     * Looks up the card's views once per inflated layout; bindViewHolder reads these private
     * fields directly, which the enclosing class may do because this is an inner class.
     */
    public class ProductViewHolder extends FloorViewHolder {
        private TextView titleView;
        private TextView priceView;
        private TextView earnView;
        private TextView countView;
        private TextView noPriceView;
        private CustomRoundAngleImageView imageView;
        private ImageView soldOutView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.carre_four_shop_item_goods_title);
            priceView = (TextView) itemView.findViewById(R.id.carre_four_shop_item_goods_now_price);
            earnView = (TextView) itemView.findViewById(R.id.carre_four_shop_item_good_earned);
            countView = (TextView) itemView.findViewById(R.id.carre_four_shop_item_goods_counts);
            noPriceView = (TextView) itemView.findViewById(R.id.carre_four_shop_no_price);
            imageView = (CustomRoundAngleImageView) itemView.findViewById(R.id.carre_four_shop_item_goods_img);
            soldOutView = (ImageView) itemView.findViewById(R.id.carre_four_iv_sold_out);
        }
    }
}
