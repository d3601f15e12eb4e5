/*
 * Builds and binds one product cell of a goods listing inside the home floor framework, either as
 * a full-width row or as a half-width square card, chosen by floorType. createViewHolder picks the
 * layout; bindViewHolder records an exposure event, sizes the item and hands off to
 * bindItemDetails. bindItemDetails merges the bean's own price with entries from the price,
 * commission-rate and coupon maps held by the shared HomeProductController. Later sources
 * overwrite text set by earlier ones, and updateVisibility runs last so that the sold-out icon
 * decides what is finally shown. Each method first offers its call to Robust's PatchProxy, which
 * may return a result in its place.
 */
package com.mivaro.mobile.snsoda.pingou.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityConverter;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.bean.PgPriceBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.share.ProductShareManager;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pingou Page goods floor
 */
public class PingouGoodsFloor extends BaseFloorCell<BaseBean> {

    /**
     * Redirect target read by every PatchProxy.proxy call in this class, including those inside
     * the anonymous listeners; while it is unset, those checks report unsupported and the normal
     * method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Selects both the layout and the sizing branch in bindViewHolder; 2222 gives the full-width
     * row, any other value gives the half-width card.
     */
    private int floorType;
    /**
     * Source of the lookup maps read during binding: the price map, the rate map, the coupon item
     * map and the coupon map.
     */
    private HomeProductController productController;
    /**
     * Navigator created lazily on the first item click and then reused by later clicks on any item
     * of this cell.
     */
    private ActivityNavigator dialog;
    /**
     * When empty, the tracking calls use the fixed supplier code "0100" and the per-position click
     * event is skipped; otherwise the code is joined with channelSuffix.
     */
    private String channelCode;
    private String channelSuffix;
    /**
     * Passed as the price type of every tracked CommodityDetail built here.
     */
    private String pageId;

    public PingouGoodsFloor(Activity pageContext, BaseBean baseBean, int type, FloorAdapter<BaseFloorCell> adapter,
                            HomeProductController productController, String channelCode, String channelSuffix, String pageId) {
        // The bean handed to super is what bindViewHolder later reads back as data.
        super(baseBean);
        activity = pageContext;
        floorType = type;
        this.floorAdapter = adapter;
        this.channelSuffix = channelSuffix;
        this.productController = productController;
        this.channelCode = channelCode;
        this.pageId = pageId;
    }

    @Override
    public void onRefresh3() {

    }

    @Override
    public int getViewType() {
        // Multiplies so that each floor type gets its own view-type range; for example, type 2222
        // yields view type 2222000.
        return floorType * 1000;
    }

    public void setFloorType(int floorType) {
        this.floorType = floorType;
    }

    @Override
    public void getItemView() {

    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // If a Robust redirect handles this call, its holder is returned and no layout is inflated
        // here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 20571, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // 2222 is the vertical goods floor
        if (floorType == 2222) {
            // Inflating with attachToRoot false leaves adding the view to the RecyclerView, which
            // then supplies the RecyclerView.LayoutParams that bindViewHolder casts.
            return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_floor_goods_vertical, parent, false));
        }
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_floor_goods_hor, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 20572, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Any bean that is not a FloorItemGoodBean, including null, is handed back through
        // dispatchData, and nothing in the item is bound or resized.
        if (data == null || !(data instanceof FloorItemGoodBean)) {
            dispatchData(PingouGoodsFloor.this);
            return;
        }
        // A fresh GoodsViewHolder wraps the recycled itemView on every bind, so the views are
        // looked up again each time and nothing is cached between binds.
        GoodsViewHolder viewHolder = new GoodsViewHolder(holder.itemView);
        final FloorItemGoodBean bean = (FloorItemGoodBean) data;
        if (bean != null) {

            // Exposure tracking with the builder's last argument false; the two branches differ
            // only in the supplier code, "0100" or channelCode + channelSuffix, and both tag the
            // item with its 1-based position.
            if (TextUtils.isEmpty(channelCode)) {
                StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("LcY")
                        .setSupplierCode("0100")
                        .setCommodityName("sp" + (position + 1))
                        .setPriceTypeCode(bean.getCommodityCode())
                        .setCommodityPrice(bean.getSupplierCode())
                        .setCouponPrice(bean.getSupplierCode())
                        .setPriceType(pageId)
                        .build(), false);
            } else {
                StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("LcY")
                        .setSupplierCode(channelCode + channelSuffix)
                        .setCommodityName("sp" + (position + 1))
                        .setPriceTypeCode(bean.getCommodityCode())
                        .setCommodityPrice(bean.getSupplierCode())
                        .setCouponPrice(bean.getSupplierCode())
                        .setPriceType(pageId)
                        .build(), false);
            }
            // Fills every text, price and badge before the click listener and sizing below, which
            // do not depend on those values.
            bindItemDetails(bean, viewHolder, position);

            // The listener captures bean and position from this bind; each rebind replaces it, so
            // a recycled view never keeps a stale target.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20576, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (dialog == null) {
                        dialog = new ActivityNavigator(activity);
                    }
                    if (TextUtils.isEmpty(channelCode)) {
                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                                .setCommodityCode("LcY")
                                .setSupplierCode("0100")
                                .setCommodityName("sp" + (position + 1))
                                .setPriceTypeCode(bean.getCommodityCode())
                                .setCommodityPrice(bean.getSupplierCode())
                                .setCouponPrice(bean.getSupplierCode())
                                .setPriceType(pageId)
                                .build());
                    } else {
                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                                .setCommodityCode("LcY").setSupplierCode(channelCode + channelSuffix)
                                .setCommodityName("sp" + (position + 1))
                                .setPriceTypeCode(bean.getCommodityCode())
                                .setCommodityPrice(bean.getSupplierCode())
                                .setCouponPrice(bean.getSupplierCode())
                                .setPriceType(pageId)
                                .build());
                    }
                    // Limited to positions 0 through 50; the event id is built from channelCode
                    // plus "0" and the 1-based position, so position 4 passes 5.
                    if (!TextUtils.isEmpty(channelCode) && position < 51) {  //统计点击次数
                        StatisticsTools.setClickEvent(CommonUtil.appendTwoDigitNumber(channelCode + "0", position + 1));
                    }
                    // Opens the item detail using the commodity code, supplier code and action id,
                    // with an empty string as the last argument.
                    dialog.goToPgCommodity(bean.getCommodityCode(), bean.getSupplierCode(), bean.getPgActionId(), "");
                }
            });

        } else {
            dispatchData(PingouGoodsFloor.this);
        }

        // Row sizing: width -1 is MATCH_PARENT and the row is fixed at 110dp, with a square 110dp
        // image box.
        if (floorType == 2222) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            params.width = -1;
            int horizontalSpacing = DensityUtils.dip2px(SuningApplication.initServices(), 110.0F);
            params.height = horizontalSpacing;
            // The first row gets a 6dp top margin and every later row gets 9dp.
            if (position == 0) {
                params.topMargin = DensityUtils.dip2px(SuningApplication.initServices(), 6.0F);
            } else {
                params.topMargin = DensityUtils.dip2px(SuningApplication.initServices(), 9.0F);
            }
            viewHolder.imageLayout.getLayoutParams().height = horizontalSpacing;
            viewHolder.imageLayout.getLayoutParams().width = horizontalSpacing;
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            // Two cards share the screen width left after 30dp of spacing; for example, on a
            // 1080px screen at density 3, 30dp is 90px, so each card and its square image are
            // (1080 - 90) / 2 = 495px.
            int deviceWidth = (CommonUtil.getScreenWidth((SuningActivity) activity) - DensityUtils.dip2px(SuningApplication.initServices(), 30.0F)) / 2;
            params.width = deviceWidth;
            // -2 is WRAP_CONTENT, so the card's height follows its text below the image.
            params.height = -2;
            params.topMargin = DensityUtils.dip2px(SuningApplication.initServices(), 6.0F);

            viewHolder.imageLayout.getLayoutParams().height = deviceWidth;
            viewHolder.imageLayout.getLayoutParams().width = deviceWidth;
        }

    }

    private void bindItemDetails(FloorItemGoodBean bean, GoodsViewHolder holder, int pos) {
        if (PatchProxy.proxy(new Object[]{bean, holder, new Integer(pos)}, this, changeQuickRedirect, false, 20573, new Class[]{FloorItemGoodBean.class, GoodsViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // All lookups share the commodity code, but the key forms differ: the price map uses code
        // + supplier code as given, the rate map and coupon map pad the supplier code with
        // padToTenDigits, and the coupon item map uses the commodity code alone.
        if (null != bean && null != holder) {

            if (productController.getPgPriceMap() != null && productController.getPgPriceMap().get(bean.getCommodityCode() + bean.getSupplierCode()) != null) {
                String url = CommonUtil.ensureHttpPrefix(
                        ((PgPriceBean.PgPriceItemBean) productController.getPgPriceMap().get(bean.getCommodityCode() + bean.getSupplierCode())).getPicUrl());
                // An empty picUrl from the price entry falls back to a built image URL at size 200
                // for the bean's image version; when there is no price entry at all, no image is
                // loaded in this bind.
                if (TextUtils.isEmpty(url)) {
                    url = ImageUrlBuilder.buildImgMoreURI(bean.getCommodityCode(), bean.getSupplierCode(), 1, 200, bean.getImgVersion());
                }
                Meteor.with(activity).loadImage(url, holder.goodsImage, R.mipmap.icon_default_img);
            }

            holder.goodsTitle.setText(PriceSpanUtils.createCommodityTags(activity, bean, false, false, false));
            // Rate entry whose commission rate drives the earned amount shown in shareLayout.
            FloorItemGoodBean tmp = (FloorItemGoodBean) productController.getRateGoodsMap().get(bean.getCommodityCode() + CommonUtil.padToTenDigits(bean.getSupplierCode()));

            boolean showEarnView = false;
            // First estimate of the earnings from the bean's list price, truncated to 2 decimals;
            // for example, 99.90 × 0.05 = 4.995, which becomes 4.99. A result of "0.00" hides the
            // share layout instead.
            if (tmp != null && !TextUtils.isEmpty(tmp.getComissionRate())) {
                BigDecimal commissionPrice = new BigDecimal(bean.getCommodityPrice())
                        .multiply(new BigDecimal(tmp.getComissionRate())).setScale(2, RoundingMode.DOWN);
                if (!TextUtils.isEmpty(commissionPrice.toString()) && !commissionPrice.toString().equals("0.00")) {
                    holder.shareLayout.setVisibility(View.VISIBLE);
                    holder.earnedAmount.setText(PriceSpanUtils.createItemEarnPrice(activity, commissionPrice.toString(), R.dimen.android_public_textsize_12sp));
                    // Only this first estimate sets showEarnView, and updateVisibility later uses
                    // it to decide shareLayout's final visibility, so the shareLayout changes made
                    // in the coupon branches below do not survive when the item is not sold out.
                    showEarnView = true;
                } else {
                    holder.earnedAmount.setText("");
                    holder.shareLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.earnedAmount.setText("");
                holder.shareLayout.setVisibility(View.INVISIBLE);
            }

            // Defaults used when there is no price entry: zero sales, no strike-through price, and
            // the bean's own price as the selling price.
            long saleCount = 0;
            String currentPriceStr = "";
            String str = bean.getCommodityPrice();

            if (productController.getPgPriceMap() != null && productController.getPgPriceMap().get(bean.getCommodityCode() + bean.getSupplierCode()) != null) {
                PgPriceBean.PgPriceItemBean tmpPromotionItem = (PgPriceBean.PgPriceItemBean) productController.getPgPriceMap().get(bean.getCommodityCode() + bean.getSupplierCode());
                saleCount = tmpPromotionItem.getSaledStore();
                // Picks the price pair by the independence flag: with a flag other than 1, the
                // selling price comes from getPgPrice and the reference from getPrice; with a flag
                // of 1, they come from getPrice and getSnPrice. A selling price of "0.00" keeps
                // the bean's price.
                if (1L != bean.getIsIndepent()) {
                    if (!TextUtils.equals("0.00", tmpPromotionItem.getPgPrice())) {
                        str = tmpPromotionItem.getPgPrice();
                    }
                    currentPriceStr = tmpPromotionItem.getPrice();
                } else {
                    if (!TextUtils.equals("0.00", tmpPromotionItem.getPrice())) {
                        str = tmpPromotionItem.getPrice();
                    }
                    currentPriceStr = tmpPromotionItem.getSnPrice();
                }

                if (!TextUtils.isEmpty(currentPriceStr)) {
                    // A reference price containing either a full-width or an ASCII question mark
                    // is treated as "0".
                    if (currentPriceStr.contains("\uff1f")
                            || currentPriceStr.contains("?")) {
                        currentPriceStr = "0";
                    }
                }

                String invStatus = tmpPromotionItem.getInvStatus();
                // The sold-out icon shows unless the stock is nonzero, invStatus is "1" and the
                // selling price is below the reference price; for example, 39 against 49 hides it,
                // while 49 against 49 shows it.
                if (tmpPromotionItem.getStockAmount() != 0 && TextUtils.equals(invStatus, "1")) {
                    if (CommonUtil.parseFloatSafe(str) >= CommonUtil.parseFloatSafe(currentPriceStr)) {
                        holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
                    } else {
                        holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
                    }
                } else {
                    holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
                }
                // The struck-through reference price appears only when it is strictly above the
                // selling price.
                if (!TextUtils.isEmpty(currentPriceStr) && CommonUtil.parseFloatSafe(currentPriceStr) > CommonUtil.parseFloatSafe(str)) {
                    showOriginalPrice(holder, currentPriceStr);
                } else {
                    holder.currentPrice.setVisibility(View.INVISIBLE);
                }
            } else {
                // Without a price entry, iv_sold_out keeps whatever visibility the recycled view
                // already had.
                holder.currentPrice.setVisibility(View.INVISIBLE);
            }
            holder.salesCount.setVisibility(View.VISIBLE);
            holder.salesCount.setText(activity.getResources().getString(R.string.fragment_home_item_good_pingou) + CommonUtil.formatSalesCount(saleCount + "", activity));
            // Initial price label built with style argument 5; the coupon branches below may
            // overwrite it with style 6.
            holder.priceAfterCoupon.setText(PriceSpanUtils.createPriceLabel(activity, str, 5));
            boolean isDisplay = false;
            // Built before the coupon lookups so that both of them can attach their data to it;
            // the share click later sends this same object.
            CouponInfo couponInfo = CommodityConverter.fromFloorItemGoodBean(bean);

            // Coupon UI starts hidden and is shown only if one of the two coupon sources below
            // qualifies.
            holder.activityText.setVisibility(View.GONE);
            holder.couponLayout.setVisibility(View.GONE);


            HomeCouponItemInfoBean couponItemBean = (HomeCouponItemInfoBean) productController.getCouponItemMap().get(bean.getCommodityCode());
            if (couponItemBean != null) {
                String couponShowType = couponItemBean.getCouponShowType();
                // Only show types "1" and "2" with non-empty text qualify; type "1" wraps the text
                // in the wx_mini_yuan string, and type "2" shows it as is.
                if ((TextUtils.equals("1", couponShowType)
                        || TextUtils.equals("2", couponShowType))
                        && !TextUtils.isEmpty(couponItemBean.getCouponText())) {
                    couponInfo.setLegacyHomeItem(couponItemBean);
                    isDisplay = true;
                    holder.couponLayout.setVisibility(View.VISIBLE);
                    holder.couponPrice.setText(TextUtils.equals("1", couponShowType) ?
                            activity.getResources().getString(R.string.wx_mini_yuan, couponItemBean.getCouponText()) : couponItemBean.getCouponText());

                    // The coupon text is treated as an amount: a selling price of 59.00 with a
                    // coupon of 10 shows 49.00 and strikes through 59.00. new BigDecimal throws on
                    // text that is not numeric, whereas parseFloatSafe is used for the comparison.
                    if (!TextUtils.isEmpty(str) &&
                            CommonUtil.parseFloatSafe(str)
                                    > CommonUtil.parseFloatSafe(couponItemBean.getCouponText())) {
                        BigDecimal afterPrice = new BigDecimal(str)
                                .subtract(new BigDecimal(couponItemBean.getCouponText()));
                        holder.priceAfterCoupon.setText(PriceSpanUtils.createPriceLabel(activity, String.valueOf(afterPrice), 6));
                        showOriginalPrice(holder, str);
                        if (tmp != null && !TextUtils.isEmpty(tmp.getComissionRate())) {
                            // Recomputes the earnings on the post-coupon price with the same
                            // 2-decimal truncation; for example, 49.00 × 0.05 = 2.45.
                            BigDecimal earnedFinal = afterPrice.multiply(new BigDecimal(tmp.getComissionRate())).setScale(2, RoundingMode.DOWN);
                            if (!TextUtils.isEmpty(earnedFinal.toString()) && !earnedFinal.toString().equals("0.00")) {
                                holder.shareLayout.setVisibility(View.VISIBLE);
                                holder.earnedAmount.setText(PriceSpanUtils.createItemEarnPrice(activity, earnedFinal.toString(), R.dimen.android_public_textsize_12sp));
                            } else {
                                holder.earnedAmount.setText("");
                                holder.shareLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }

            }

            if (TextUtils.equals("1", bean.getRewardFlag())) {
                holder.activeImage.setVisibility(View.VISIBLE);
            } else {
                holder.activeImage.setVisibility(View.GONE);
            }

            ConcurrentHashMap<String, CouponDetail> couponMap = productController.getCouponMap();
            // This second coupon source is applied after the coupon item map, so its display text
            // and after-coupon price overwrite those set above.
            if (couponMap != null && couponMap.size() != 0) {
                CouponDetail couponBean = couponMap.get(bean.getCommodityCode() + CommonUtil.padToTenDigits(bean.getSupplierCode()));
                if (null != couponBean) {
                    couponInfo.setLegacyCouponBean(couponBean);
                    if (null != couponBean.getCouponDetail()
                            && !TextUtils.isEmpty(couponBean.getCouponDetail().getCouponShowType())
                            && (TextUtils.equals(couponBean.getCouponDetail().getCouponShowType(), "1")
                            || TextUtils.equals(couponBean.getCouponDetail().getCouponShowType(), "2"))) {

                        if (!TextUtils.isEmpty(couponBean.getCouponDetail().getDisplayText())) {
                            holder.couponPrice.setText(couponBean.getCouponDetail().getDisplayText());
                            isDisplay = true;
                            holder.couponLayout.setVisibility(View.VISIBLE);
                            holder.couponPrice.setVisibility(View.VISIBLE);
                        }

                        // Applied only when the after-coupon price is positive and differs from
                        // the selling price according to isEqualPrice; the selling price is struck
                        // through only if it is higher.
                        if (!TextUtils.isEmpty(couponBean.getCouponDetail().getAfterCouponPrice()) && CommonUtil.parseFloatSafe(couponBean.getCouponDetail().getAfterCouponPrice()) > 0f) {
                            if (!CommonUtil.isEqualPrice(str, couponBean.getCouponDetail().getAfterCouponPrice())) {
                                BigDecimal afterPrice = new BigDecimal(couponBean.getCouponDetail().getAfterCouponPrice());
                                holder.priceAfterCoupon.setText(PriceSpanUtils.createPriceLabel(activity, String.valueOf(afterPrice), 6));
                                if (!TextUtils.isEmpty(str) &&
                                        CommonUtil.parseFloatSafe(str) > CommonUtil.parseFloatSafe(String.valueOf(afterPrice))) {
                                    showOriginalPrice(holder, str);
                                } else {
                                    holder.currentPrice.setVisibility(View.INVISIBLE);
                                }

                                // The earnings are shown from the after-coupon price, and the
                                // layout is hidden again when the truncated amount is exactly
                                // "0.00".
                                if (tmp != null && !TextUtils.isEmpty(tmp.getComissionRate())) {
                                    holder.shareLayout.setVisibility(View.VISIBLE);
                                    BigDecimal currentEarnedAmount = afterPrice.multiply(new BigDecimal(tmp.getComissionRate())).setScale(2, RoundingMode.DOWN);
                                    holder.earnedAmount.setText(PriceSpanUtils.createItemEarnPrice(activity, currentEarnedAmount + "", R.dimen.android_public_textsize_12sp));
                                    if (currentEarnedAmount != null && TextUtils.equals(currentEarnedAmount.toString(), "0.00")) {
                                        holder.shareLayout.setVisibility(View.INVISIBLE);
                                    }
                                }

                            }
                        }
                    }
                    // A non-empty activity id adds the full-reduction label, independent of the
                    // show-type check above.
                    if (null != couponBean.getCouponDetail()
                            && !TextUtils.isEmpty(couponBean.getCouponDetail().getActivityId())) {
                        holder.activityText.setVisibility(View.VISIBLE);
                        holder.activityText.setText(activity.getString(R.string.grade_coupon_full_reduction));
                    }
                }
            }
            // Must run after every branch above, because it reads the sold-out icon set earlier
            // and overrides the price, coupon and share visibility.
            updateVisibility(holder, isDisplay, showEarnView);


            // The share button captures pos and couponInfo from this bind.
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20577, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Only a SuningActivity can be checked for login here; with any other
                    // activity, the share proceeds without the check.
                    if (activity instanceof SuningActivity
                            && !((SuningActivity) activity).getUserService().isLogin()) { // 未登录状态进入登录页面
                        new ActivityNavigator(activity).goToLogin();
                        return;
                    }
                    // Share-click tracking always uses supplier code "0100", whatever channelCode
                    // is, and tags the 1-based position with the "yjfx" prefix.
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("LcY")
                            .setSupplierCode("0100")
                            .setCommodityName("yjfx" + (pos + 1))
                            .setPriceTypeCode(bean.getCommodityCode())
                            .setCommodityPrice(bean.getSupplierCode())
                            .setCouponPrice(bean.getSupplierCode())
                            .setPriceType(pageId)
                            .build());
                    // Shares the CouponInfo that now holds whichever coupon data was attached
                    // during this bind.
                    ProductShareManager.getInstance().share(activity, couponInfo);
                }
            });
        }
    }

    /**
     * Shows the given price as a struck-through label; callers pass either the reference price or
     * the pre-coupon selling price.
     */
    private void showOriginalPrice(GoodsViewHolder holder, String str) {
        if (PatchProxy.proxy(new Object[]{holder, str}, this, changeQuickRedirect, false, 20574, new Class[]{GoodsViewHolder.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        holder.currentPrice.setVisibility(View.VISIBLE);
        holder.currentPrice.setText(PriceSpanUtils.createPriceWithPrefix(activity, str));
        // setFlags replaces the paint's whole flag set with the strike-through flag, rather than
        // adding it to the existing flags.
        holder.currentPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void updateVisibility(GoodsViewHolder viewHolder, boolean discountDisplay, boolean showEarnView) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Byte(discountDisplay ? (byte) 1 : (byte) 0), new Byte(showEarnView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20575, new Class[]{GoodsViewHolder.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The sold-out icon's current visibility, set during bindItemDetails, is the single switch
        // here: when it is shown, all prices and the share entry are hidden, and the no-price text
        // takes their place.
        if (viewHolder.itemView.findViewById(R.id.iv_sold_out).getVisibility() == View.VISIBLE) {
            viewHolder.earnedAmount.setVisibility(View.INVISIBLE);
            viewHolder.priceAfterCoupon.setVisibility(View.INVISIBLE);
            viewHolder.currentPrice.setVisibility(View.INVISIBLE);
            viewHolder.noPriceText.setVisibility(View.VISIBLE);
            viewHolder.shareLayout.setVisibility(View.INVISIBLE);
        } else {
            // When the item is not sold out, the coupon layout and shareLayout are reset from the
            // two flags, which overrides any visibility set on them during binding.
            viewHolder.earnedAmount.setVisibility(View.VISIBLE);
            viewHolder.priceAfterCoupon.setVisibility(View.VISIBLE);
            if (discountDisplay) {
                viewHolder.couponLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.couponLayout.setVisibility(View.GONE);
            }

            viewHolder.noPriceText.setVisibility(View.INVISIBLE);

            if (showEarnView) {
                viewHolder.shareLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.shareLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * View references for one product cell. Both inflated layouts must contain every id looked up
     * here, because the same holder type is used for either layout.
     */
    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout shareLayout;
        public LinearLayout couponLayout;
        public TextView activityText;
        private CustomRoundAngleImageView goodsImage;
        private TextView goodsTitle;
        private TextView salesCount;
        private TextView currentPrice;
        private TextView earnedAmount;
        private TextView couponPrice;
        private TextView priceAfterCoupon;
        private TextView noPriceText;
        private RelativeLayout imageLayout;
        private ImageView activeImage;

        private GoodsViewHolder(View itemView) {
            super(itemView);
            goodsImage = itemView.findViewById(R.id.shop_item_goods_img);
            goodsTitle = itemView.findViewById(R.id.shop_item_goods_title);
            salesCount = itemView.findViewById(R.id.shop_item_goods_counts);
            currentPrice = itemView.findViewById(R.id.shop_item_goods_now_price);
            earnedAmount = itemView.findViewById(R.id.shop_item_good_earned);
            couponPrice = itemView.findViewById(R.id.tv_tab_coupon_price);
            priceAfterCoupon = itemView.findViewById(R.id.shop_item_goods_after_price);
            shareLayout = itemView.findViewById(R.id.lay_share);
            noPriceText = itemView.findViewById(R.id.shop_no_price);
            imageLayout = itemView.findViewById(R.id.layout_good_img);
            couponLayout = itemView.findViewById(R.id.new_coupon_lay);
            activityText = itemView.findViewById(R.id.activity_tv);
            activeImage = itemView.findViewById(R.id.image_active);
            // Applies the price typeface to the four money fields; the title and sales-count views
            // keep their default typeface.
            CommonUtil.setPriceTypeface(itemView.getContext(), currentPrice);
            CommonUtil.setPriceTypeface(itemView.getContext(), earnedAmount);
            CommonUtil.setPriceTypeface(itemView.getContext(), couponPrice);
            CommonUtil.setPriceTypeface(itemView.getContext(), priceAfterCoupon);
        }
    }
}
