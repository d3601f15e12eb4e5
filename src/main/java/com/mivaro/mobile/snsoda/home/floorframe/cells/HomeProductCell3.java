/*
 * Binds one product card in a home floor list and routes its clicks. bindViewHolder sets the
 * flags, calls bindProductInfo, wires the card click to the normal or pg detail page and makes the
 * image a square. bindProductInfo fills in the image, title, sales and commission, then overwrites
 * them from the maps the HomeProductController holds: pg sales, coupon items, coupon details and
 * group-purchase counts. bindSoldOutState can run up to three times in one bind, each time with a
 * newer price, and the last call sets the final price text. navigator is created lazily and shared
 * by the click handler and both open methods.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.ActivityCommodity;
import com.mivaro.mobile.snsoda.bean.CommodityConverter;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.bean.PgSalesBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.share.ProductShareManager;
import com.mivaro.mobile.snsoda.home.ui.AddMicroAnimation;
import com.mivaro.mobile.snsoda.home.viewholder.HomeSubGoodsHolder;
import com.mivaro.mobile.snsoda.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.ConcurrentHashMap;

public class HomeProductCell3 extends BaseFloorCell<BaseBean> {
    /**
     * Patch hook checked at the top of each proxied method; a supported patch result
     * short-circuits the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on first use by the card click or an open method, then reused for later navigations.
     */
    private ActivityNavigator navigator;
    private int floorIndex;
    private HomeProductController controller;
    /**
     * Adapter position of this section's first product, subtracted from adapter positions to get
     * the relative index used in statistics.
     */
    private int startPosition;
    private String tabId;
    /**
     * Chooses which statistics codes clicks report: 2 selects the second set, 1 the first, and
     * other values skip share tracking.
     */
    private int pageType = 1;
    /**
     * Changes only how computePosition numbers items.
     */
    private boolean columnLayout;
    private AddMicroAnimation.AddGoodAnimCallBack animCallBack;

    public HomeProductCell3(SuningActivity suningActivity, ImageLoader imageLoader, BaseBean data, HomeProductController controller, int position, FloorAdapter<BaseFloorCell> floorAdapter, int startPosition, boolean columnLayout, AddMicroAnimation.AddGoodAnimCallBack animCallBack) {
        super(data);
        this.activity = suningActivity;
        this.imageLoader = imageLoader;
        this.floorIndex = position;
        this.floorAdapter = floorAdapter;
        this.controller = controller;
        this.startPosition = startPosition;
        this.columnLayout = columnLayout;
        this.animCallBack = animCallBack;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    @Override
    public int getViewType() {
        // Same formula as FloorTitleCell2: floor index times 1000, so floor 2 gives 2000.
        return this.floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 17986, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // Inflated against the parent without attaching, so the root's layout params resolve and
        // RecyclerView can add the view itself.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_and_tab_product, parent, false));
    }

    @Override
    public void getItemView() {
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 17987, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Anything other than a FloorItemGoodBean is not bound here; the cell is handed to
        // dispatchData instead.
        if (this.data == null || !(this.data instanceof FloorItemGoodBean)) {
            dispatchData(this);
        } else {
            HomeSubGoodsHolder holder3 = new HomeSubGoodsHolder(holder.itemView);
            final FloorItemGoodBean good = (FloorItemGoodBean) this.data;
            if (good == null) {
                dispatchData(this);
                return;
            }
            // Index within this section; for example, startPosition 10 and position 12 give 2,
            // reported as "sp3".
            final int relativePosition = position - this.startPosition;
            // Only the first 50 items of the section record an exposure event; the click handler
            // uses the same limit.
            if (relativePosition < 50) {
                StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AGe15jAAaA").setSupplierCode("xiaobiantuijian").setCommodityName("sp" + (relativePosition + 1)).setCouponSpecialPrice(ABTestUtil.getInstance().getAbMainId()).setCommissionPrice(ABTestUtil.getInstance().getPlanId()).setPriceType(!TextUtils.isEmpty(good.getHandwork()) ? good.getHandwork() : "rec").setCouponRuleId("prd").setPriceTypeCode(good.getCommodityCode()).setCouponPrice(good.getSupplierCode()).setCommodityPrice(good.getSupplierCode()).build(), false);
            }
            ImageView iconSub = (ImageView) holder.itemView.findViewById(R.id.iv_item_home_sub_flag);
            // Both branches hide the sub flag, so tabId does not change the result.
            if (!TextUtils.isEmpty(this.tabId)) {
                iconSub.setVisibility(View.GONE);
            } else {
                iconSub.setVisibility(View.GONE);
            }
            // rewardFlag "1" shows the active image. Otherwise that image is hidden and the flag
            // icon shows only when flag equals "B".
            if (TextUtils.equals("1", good.getRewardFlag())) {
                holder.itemView.findViewById(R.id.image_active).setVisibility(View.VISIBLE);
            } else {
                holder.itemView.findViewById(R.id.image_active).setVisibility(View.GONE);
                ImageView activity_icon = (ImageView) holder.itemView.findViewById(R.id.iv_item_home_baokuan_flag);
                if (TextUtils.equals(good.getFlag(), "B")) {
                    activity_icon.setVisibility(View.VISIBLE);
                } else {
                    activity_icon.setVisibility(View.GONE);
                }
            }
            // Runs before the sale-status check below, so that check decides the sold-out overlay
            // last.
            bindProductInfo(good, holder3, relativePosition);
            // For saleStatus 0 the overlay ends GONE, even when bindSoldOutState showed it for an
            // empty or zero price. Here only the sale status decides the overlay.
            if (good.getSaleStatus() != 0) {
                holder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.VISIBLE);
            } else {
                holder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.GONE);
            }
            // The listener captures the bind-time position and good. Rebinding the holder replaces
            // it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17992, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Click tracking has the same 50-item limit. pageType 2 switches to the second
                    // code pair and drops the "sp" prefix from the name.
                    if (relativePosition < 50) {
                        if (HomeProductCell3.this.pageType != 2) {
                            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AGe15jAAaA").setSupplierCode("xiaobiantuijian").setCommodityName("sp" + (relativePosition + 1)).setCouponSpecialPrice(ABTestUtil.getInstance().getAbMainId()).setCommissionPrice(ABTestUtil.getInstance().getPlanId()).setPriceType(!TextUtils.isEmpty(good.getHandwork()) ? good.getHandwork() : "rec").setCouponRuleId("prd").setPriceTypeCode(good.getCommodityCode()).setCouponPrice(good.getSupplierCode()).setCommodityPrice(good.getSupplierCode()).build());
                        } else {
                            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("Ah49XgaAAA").setSupplierCode("cainixihuan").setCommodityName("" + (relativePosition + 1)).setCouponSpecialPrice(ABTestUtil.getInstance().getAbMainId()).setCommissionPrice(ABTestUtil.getInstance().getPlanId()).setPriceType(!TextUtils.isEmpty(good.getHandwork()) ? good.getHandwork() : "rec").setCouponRuleId("prd").setPriceTypeCode(good.getCommodityCode()).setCouponPrice(good.getSupplierCode()).setCommodityPrice(good.getSupplierCode()).build());
                        }
                    }
                    // The click event id joins "100006" with the 1-based index from
                    // computePosition, which can differ from relativePosition + 1 in column
                    // layout.
                    StatisticsTools.setClickEvent(CommonUtil.appendThreeDigitNumber("100006", HomeProductCell3.this.computePosition(position)));
                    if (HomeProductCell3.this.navigator == null) {
                        HomeProductCell3.this.navigator = new ActivityNavigator(HomeProductCell3.this.activity);
                    }
                    // isPgGood picks the pg detail route, which passes the pg action id; all other
                    // goods open the ordinary commodity detail.
                    if (!good.isPgGood()) {
                        HomeProductCell3.this.openProductDetail(position, good, false);
                    } else {
                        HomeProductCell3.this.openPgProductDetail(position, good, false);
                    }
                }
            });
            // The image becomes a square half the screen width after a 24dp margin. For example, a
            // 1080px screen at 3x density gives (1080 − 72) / 2 = 504px, and integer division
            // drops any odd pixel. activity must be a SuningActivity, or the cast throws.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder3.goodsImage.getLayoutParams();
            layoutParams.width = (CommonUtil.getScreenWidth((SuningActivity) this.activity) - this.activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_24dp)) / 2;
            layoutParams.height = layoutParams.width;
            holder3.goodsImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Opens commodity detail with a Bundle of codes, activity id, fromFlag 220 and the raw adapter
     * position, not the relative one.
     */
    public void openProductDetail(int position, FloorItemGoodBean item, boolean isShowGuide) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), item, new Byte(isShowGuide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17988, new Class[]{Integer.TYPE, FloorItemGoodBean.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Repeats the lazy creation so the method also works when called directly, without the
        // card click.
        if (this.navigator == null) {
            this.navigator = new ActivityNavigator(this.activity);
        }
        Bundle data = new Bundle();
        data.putString("commodityCode", item.getCommodityCode());
        data.putString("supplierCode", item.getSupplierCode());
        data.putInt("fromFlag", 220);
        data.putInt("position", position);
        data.putString("activityId", item.getActivityId());
        data.putBoolean("show_guide", isShowGuide);
        this.navigator.goToCommodityDetail(data);
    }

    /**
     * The pg route passes the codes, pg action id and activity id as arguments; the Bundle holds
     * only fromFlag 220, position and show_guide.
     */
    public void openPgProductDetail(int position, FloorItemGoodBean item, boolean isShowGuide) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), item, new Byte(isShowGuide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17989, new Class[]{Integer.TYPE, FloorItemGoodBean.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.navigator == null) {
            this.navigator = new ActivityNavigator(this.activity);
        }
        Bundle data = new Bundle();
        data.putInt("fromFlag", 220);
        data.putInt("position", position);
        data.putBoolean("show_guide", isShowGuide);
        this.navigator.openPgCommodity(item.getCommodityCode(), item.getSupplierCode(), item.getPgActionId(), item.getActivityId(), data);
    }

    // 1-based position for statistics; in column layout items after the first five are not shifted.
    private int computePosition(int position) {
        // With startPosition 10, position 12 gives 3. In column layout, positions 14 and 15 both
        // give 5, and position 16 gives 6.
        if (!this.columnLayout) {
            return position - this.startPosition + 1;
        }
        if (position >= this.startPosition + 5) {
            return position - this.startPosition;
        }
        return position - this.startPosition + 1;
    }

    /**
     * Sets the base values first, then overwrites them. Pg sales replace the sales text. Coupon
     * items and coupon details replace the coupon text, price and commission. Group-purchase
     * counts replace the sales text again. The coupon section and the share listener run only when
     * the controller and its coupon item map exist.
     */
    private void bindProductInfo(final FloorItemGoodBean good, HomeSubGoodsHolder holder, final int relativePosition) {
        if (PatchProxy.proxy(new Object[]{good, holder, new Integer(relativePosition)}, this, changeQuickRedirect, false, 17990, new Class[]{FloorItemGoodBean.class, HomeSubGoodsHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // When no image URL is set, one is built by ImageUrlBuilder from the commodity code,
        // supplier code and image version.
        String imgUrl = !TextUtils.isEmpty(good.getImgUrl()) ? good.getImgUrl() : ImageUrlBuilder.buildImgMoreURI(good.getCommodityCode(), good.getSupplierCode(), 1, 300, good.getImgVersion());
        Meteor.with(this.activity).loadImage(imgUrl, holder.goodsImage);
        holder.titleText.setText(PriceSpanUtils.createCommodityTypeTags(this.activity, good));
        // Only an empty string or the exact string "0.00" hides the share area; a value such as
        // "0" still shows it.
        if (TextUtils.isEmpty(good.getCommissionPrice()) || good.getCommissionPrice().equals("0.00")) {
            // INVISIBLE, so the share area keeps its space and the layout does not shift
            // between rows.
            holder.shareLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.shareLayout.setVisibility(View.VISIBLE);
            holder.earnedText.setVisibility(View.VISIBLE);
            holder.earnedText.setText(PriceSpanUtils.createItemEarnPrice(this.activity, good.getCommissionPrice(), R.dimen.android_public_textsize_12sp));
        }
        // Default sales text, the saled label plus the formatted monthly sales; the pg or
        // group-purchase branches below may replace it.
        holder.countsText.setText(this.activity.getResources().getString(R.string.fragment_home_item_good_saled) + CommonUtil.formatSalesCount(good.getMonthlySales(), this.activity));
        // First pass uses the list price; the coupon branches below may call it again with a lower
        // price.
        bindSoldOutState(good, good.getCommodityPrice(), holder);
        PgSalesBean.PgSalesItemBean pgMapValue = null;
        // Pg goods always get the pingou label. The sales count comes from the controller's pg
        // sales map, or "0" when there is no entry.
        if (good.isPgGood()) {
            if (!(this.controller == null || this.controller.getPgSalesMap() == null || this.controller.getPgSalesMap().get(good.getCommodityCode()) == null)) {
                pgMapValue = (PgSalesBean.PgSalesItemBean) this.controller.getPgSalesMap().get(good.getCommodityCode());
            }
            if (pgMapValue != null) {
                holder.countsText.setText(new StringBuilder(this.activity.getResources().getString(R.string.fragment_home_item_good_pingou)).append(CommonUtil.formatSalesCount("" + pgMapValue.getSaledStore(), this.activity)).toString());
            } else {
                holder.countsText.setText(new StringBuilder(this.activity.getResources().getString(R.string.fragment_home_item_good_pingou)).append(CommonUtil.formatSalesCount("0", this.activity)).toString());
            }
        }
        // Without a controller or coupon item map, only the coupon price text is hidden at the
        // end, and this bind sets no share listener.
        if (!(this.controller == null || this.controller.getCouponItemMap() == null)) {
            // Built before any coupon data is known; the setLegacy calls below add coupon data to
            // it for the share action.
            final CouponInfo couponInfo = CommodityConverter.fromFloorItemGoodBean(good);
            // Resets coupon-related views first, because a recycled holder may still show a
            // previous item's coupon.
            holder.activityText.setVisibility(View.GONE);
            holder.newCouponLayout.setVisibility(View.GONE);
            holder.priceNameText.setVisibility(View.GONE);
            HomeCouponItemInfoBean couponInfoBean = (HomeCouponItemInfoBean) this.controller.getCouponItemMap().get(good.getCommodityCode());
            // Coupon show type "3", or no coupon entry for this commodity code, hides the coupon
            // block.
            if (couponInfoBean == null || TextUtils.equals("3", couponInfoBean.getCouponShowType())) {
                holder.newCouponLayout.setVisibility(View.GONE);
                holder.couponPriceText.setVisibility(View.GONE);
            } else {
                couponInfo.setLegacyHomeItem(couponInfoBean);
                holder.newCouponLayout.setVisibility(View.VISIBLE);
                holder.couponPriceText.setVisibility(View.VISIBLE);
                // Show type "1" treats the coupon text as an amount. For example, price "59.90"
                // and coupon "10" give 49.90, and a rebate rate of "0.05" gives 2.4950, rounded
                // down to 2.49.
                if (TextUtils.equals("1", couponInfoBean.getCouponShowType())) {
                    holder.couponPriceText.setText(this.activity.getString(R.string.wx_mini_yuan, new Object[]{couponInfoBean.getCouponText()}));
                    // The subtraction runs only when the list price is strictly greater than the
                    // coupon amount, so the after-coupon price stays positive.
                    if (!TextUtils.isEmpty(good.getCommodityPrice()) && !TextUtils.isEmpty(couponInfoBean.getCouponText()) && CommonUtil.parseFloatSafe(good.getCommodityPrice()) > CommonUtil.parseFloatSafe(couponInfoBean.getCouponText())) {
                        BigDecimal couponPrice = null;
                        try {
                            holder.priceNameText.setVisibility(View.VISIBLE);
                            couponPrice = new BigDecimal(good.getCommodityPrice()).subtract(new BigDecimal(couponInfoBean.getCouponText()));
                            if (!TextUtils.isEmpty(good.getRebateCommissionRate())) {
                                holder.earnedText.setVisibility(View.VISIBLE);
                                BigDecimal commistionFee = couponPrice.multiply(new BigDecimal(good.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                                // setScale(2) gives a two-decimal string, so any commission under
                                // 0.01, such as 0.004, reads "0.00" and hides the share area.
                                if (TextUtils.equals(commistionFee.toString(), "0.00")) {
                                    holder.earnedText.setText("");
                                    holder.shareLayout.setVisibility(View.INVISIBLE);
                                } else {
                                    holder.shareLayout.setVisibility(View.VISIBLE);
                                    holder.earnedText.setText(PriceSpanUtils.createItemEarnPrice(this.activity, "" + commistionFee, R.dimen.android_public_textsize_12sp));
                                }
                            }
                        } catch (Exception e2) {
                            // Any failure building the BigDecimals, for example text
                            // parseFloatSafe accepts but BigDecimal rejects, falls back to "0.00"
                            // for the price passed on. priceNameText has already been made visible
                            // by then.
                            couponPrice = new BigDecimal("0.00");
                        }
                        // Overrides the price text with the after-coupon price, or with "0.00"
                        // after a failure.
                        bindSoldOutState(good, String.valueOf(couponPrice), holder);
                    }
                } else if (TextUtils.equals("2", couponInfoBean.getCouponShowType())) {
                    holder.couponPriceText.setText(couponInfoBean.getCouponText());
                }
            }
            // Keyed by the commodity code joined with CommonUtil.padToTenDigits of the supplier
            // code; the commodity map below uses the same key form.
            ConcurrentHashMap<String, CouponDetail> couponDetailMap = this.controller.getCouponMap();
            if (!(couponDetailMap == null || couponDetailMap.size() == 0)) {
                CouponDetail couponDetail = couponDetailMap.get(good.getCommodityCode() + CommonUtil.padToTenDigits(good.getSupplierCode()));
                if (couponDetail != null) {
                    couponInfo.setLegacyCouponBean(couponDetail);
                    // Detail show types "1" and "2" override the coupon-item result set above; a
                    // non-empty display text replaces the coupon text.
                    if (couponDetail.getCouponDetail() != null && !TextUtils.isEmpty(couponDetail.getCouponDetail().getCouponShowType()) && (TextUtils.equals(couponDetail.getCouponDetail().getCouponShowType(), "1") || TextUtils.equals(couponDetail.getCouponDetail().getCouponShowType(), "2"))) {
                        if (!TextUtils.isEmpty(couponDetail.getCouponDetail().getDisplayText())) {
                            holder.couponPriceText.setText(couponDetail.getCouponDetail().getDisplayText());
                            holder.newCouponLayout.setVisibility(View.VISIBLE);
                            holder.couponPriceText.setVisibility(View.VISIBLE);
                        }
                        // The "coupon price" label appears only when the after-coupon price is
                        // positive and not equal to the list price.
                        if (!TextUtils.isEmpty(couponDetail.getCouponDetail().getAfterCouponPrice()) && CommonUtil.parseFloatSafe(couponDetail.getCouponDetail().getAfterCouponPrice()) > 0.0f && !CommonUtil.isEqualPrice(good.getCommodityPrice(), couponDetail.getCouponDetail().getAfterCouponPrice())) {
                            holder.priceNameText.setVisibility(View.VISIBLE);
                        }
                        // A positive after-coupon price drives the commission and the final price
                        // text. The share area is shown whenever a rebate rate exists, even if the
                        // commission rounds to 0.00.
                        if (!TextUtils.isEmpty(couponDetail.getCouponDetail().getAfterCouponPrice()) && CommonUtil.parseFloatSafe(couponDetail.getCouponDetail().getAfterCouponPrice()) > 0.0f) {
                            BigDecimal couponPrice2 = new BigDecimal(couponDetail.getCouponDetail().getAfterCouponPrice());
                            if (!TextUtils.isEmpty(good.getRebateCommissionRate())) {
                                holder.shareLayout.setVisibility(View.VISIBLE);
                                holder.earnedText.setText(PriceSpanUtils.createItemEarnPrice(this.activity, "" + couponPrice2.multiply(new BigDecimal(good.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN), R.dimen.android_public_textsize_12sp));
                            }
                            bindSoldOutState(good, String.valueOf(couponPrice2), holder);
                        }
                    }
                    // Any non-empty bonus rules description shows the fixed full-reduction label,
                    // not the description itself.
                    if (couponDetail.getBonusRules() != null && !TextUtils.isEmpty(couponDetail.getBonusRules().getBonusRulesDesc())) {
                        holder.activityText.setVisibility(View.VISIBLE);
                        holder.activityText.setText(this.activity.getString(R.string.grade_coupon_full_reduction));
                    }
                }
            }
            // The group-purchase sale count replaces the sales text only when both maps are
            // non-empty and both lookups hit. The second key is the ActivityCommodity's activity
            // id joined with its commodity code.
            ConcurrentHashMap<String, GrppurSaleCounttBean.GrppurSaleCounttItemBean> countMap = this.controller.getGrppurSaleCountMap();
            ConcurrentHashMap<String, ActivityCommodity> commodityMap = this.controller.getCommodityCouponMap();
            if (commodityMap != null && commodityMap.size() != 0 && countMap != null && countMap.size() != 0) {
                ActivityCommodity commodity = commodityMap.get(good.getCommodityCode() + CommonUtil.padToTenDigits(good.getSupplierCode()));
                if (commodity != null) {
                    GrppurSaleCounttBean.GrppurSaleCounttItemBean itemBean = countMap.get(commodity.getActivityId() + commodity.getCommodityCode());
                    if (itemBean != null) {
                        holder.countsText.setText(this.activity.getResources().getString(R.string.fragment_home_item_good_saled) + CommonUtil.formatSalesCount(itemBean.getSaleCount(), this.activity));
                    }
                }
            }
            // Share needs a logged-in user. The click is tracked by pageType, then the share
            // action receives couponInfo with any coupon data attached above.
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17993, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Only a SuningActivity is checked for login; any other activity goes straight
                    // to sharing.
                    if ((HomeProductCell3.this.activity instanceof SuningActivity) && !((SuningActivity) HomeProductCell3.this.activity).getUserService().isLogin()) {
                        new ActivityNavigator(HomeProductCell3.this.activity).goToLogin();
                        return;
                    }
                    // pageType values other than 1 and 2 track nothing but still share.
                    switch (HomeProductCell3.this.pageType) {
                        case 1:
                            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AGe15jAAaA").setSupplierCode("xiaobiantuijian").setCommodityName("yjfx" + (relativePosition + 1)).setCouponRuleId("prd").setPriceTypeCode(good.getCommodityCode()).setCouponPrice(good.getSupplierCode()).setCommodityPrice(good.getSupplierCode()).build());
                            break;
                        case 2:
                            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("Ah49XgaAAA").setSupplierCode("cainixihuan").setCommodityName("yjfx" + (relativePosition + 1)).setCouponRuleId("prd").setPriceTypeCode(good.getCommodityCode()).setCouponPrice(good.getSupplierCode()).setCommodityPrice(good.getSupplierCode()).build());
                            break;
                        default:
                            break;
                    }
                    ProductShareManager.getInstance().share(HomeProductCell3.this.activity, couponInfo);
                }
            });
            return;
        }
        // Reached only without coupon data; the share area keeps whatever listener the holder
        // already had.
        holder.couponPriceText.setVisibility(View.GONE);
    }

    /**
     * Sets the final price text, sold-out overlay, no-sale text and share visibility from the
     * given price. Each call overwrites the one before.
     */
    private void bindSoldOutState(FloorItemGoodBean good, String price, HomeSubGoodsHolder holder) {
        if (PatchProxy.proxy(new Object[]{good, price, holder}, this, changeQuickRedirect, false, 17991, new Class[]{FloorItemGoodBean.class, String.class, HomeSubGoodsHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // A non-zero sale status, or a price CommonUtil.isEmptyOrZeroPrice rejects, shows the
        // no-sale state and hides the price and share area.
        if (good.getSaleStatus() != 0 || CommonUtil.isEmptyOrZeroPrice(price)) {
            holder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.VISIBLE);
            holder.nowPriceText.setText("");
            holder.noSaleText.setVisibility(View.VISIBLE);
            holder.noSaleText.setText(this.activity.getString(R.string.no_sale));
            holder.priceNameText.setVisibility(View.GONE);
            holder.shareLayout.setVisibility(View.INVISIBLE);
            return;
        }
        // For a sellable item the overlay uses INVISIBLE so the image area keeps its space.
        holder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.INVISIBLE);
        holder.nowPriceText.setText(PriceSpanUtils.createAmountPrice(this.activity, price, R.dimen.android_public_textsize_10sp));
        // earnedText is made visible even when an earlier step set it to an empty string.
        holder.earnedText.setVisibility(View.VISIBLE);
        holder.noSaleText.setVisibility(View.INVISIBLE);
        // The list-price commission decides the share area last. An empty or "0.00"
        // commissionPrice hides it again, even after a coupon branch showed it with a computed
        // commission.
        if (TextUtils.isEmpty(good.getCommissionPrice()) || good.getCommissionPrice().equals("0.00")) {
            holder.shareLayout.setVisibility(View.INVISIBLE);
            return;
        }
        holder.shareLayout.setVisibility(View.VISIBLE);
        holder.earnedText.setVisibility(View.VISIBLE);
    }
}
