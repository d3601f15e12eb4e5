/*
 * Binds one goods card of a home floor into a RecyclerView row, picking a vertical or horizontal
 * layout from the floor type. bindViewHolder checks the bound data, sends an exposure event, fills
 * the card through bindGoodItem, sets a click that tracks and opens the commodity page, then sizes
 * the row. bindGoodItem writes image, title, sales, prices and earned amount, lets two coupon
 * sources from the HomeProductController rewrite the prices in turn, and ends with
 * updateSoldOutState, whose visibility choices come last. The channel, subChannel and sourceCode
 * given to the constructor feed the tracking events, and one ActivityNavigator is kept across
 * clicks.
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
import com.mivaro.mobile.snsoda.home.bean.PgSalesBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.share.ProductShareManager;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A floor cell whose data is expected to be a FloorItemGoodBean; any other data is passed to
 * dispatchData instead of being drawn.
 */
public class PingouGoodsAdapter extends BaseFloorCell<BaseBean> {

    /**
     * Robust hook used by each method below: every method first offers its call to PatchProxy with
     * its own number and, when isSupported is true, returns the proxied result instead of running
     * its body.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Chooses the layout in createViewHolder, the row sizing in bindViewHolder and the view type;
     * only the value 2222 selects the vertical layout, any other value the horizontal one.
     */
    private int floorType;
    /**
     * Created lazily on the first item click and then reused for later clicks on any card of this
     * cell.
     */
    private ActivityNavigator couponDialog;
    /**
     * When empty, exposure and item-click events use a fixed supplier code and the numbered click
     * event is skipped; otherwise channel followed by subChannel is used.
     */
    private String channel;
    private String subChannel;
    private String sourceCode;
    /**
     * Source of the sales, coupon item and coupon detail maps that bindGoodItem looks up by
     * commodity code.
     */
    private HomeProductController productController;

    /**
     * The activity and floorAdapter go into fields inherited from BaseFloorCell, while the data is
     * passed to the super constructor.
     */
    public PingouGoodsAdapter(Activity activity, BaseBean data, int floorType, FloorAdapter<BaseFloorCell> adapter, HomeProductController productController, String channel, String subChannel, String sourceCode) {
        super(data);
        this.activity = activity;
        this.floorType = floorType;
        floorAdapter = adapter;
        this.subChannel = subChannel;
        this.productController = productController;
        this.channel = channel;
        this.sourceCode = sourceCode;
    }

    @Override
    public int getViewType() {
        // Scales the floor type so each floor type gets its own view type, for example floor type
        // 3 gives 3000.
        return floorType * 1000;
    }

    @Override
    public void onRefresh3() {

    }

    @Override
    public void getItemView() {

    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeRedirect, false, 20599, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // bindViewHolder uses the same 2222 test to size the row, so the two checks must change
        // together.
        if (floorType == 2222) {
            return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_floor_goods_vertical, parent, false));
        } else {
            return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_floor_goods_hor, parent, false));
        }
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeRedirect, false, 20600, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Anything other than a FloorItemGoodBean is handed to dispatchData and nothing is bound.
        if (data == null || !(data instanceof FloorItemGoodBean)) {
            dispatchData(this);
            return;
        }
        // A fresh GoodsViewHolder is built on the same item view for each bind, so its views are
        // looked up again every time.
        GoodsViewHolder viewHolder = new GoodsViewHolder(holder.itemView);
        final FloorItemGoodBean goodBean = (FloorItemGoodBean) data;
        if (goodBean == null) {
            dispatchData(this);
            return;
        }
        // Exposure event for the card; the position is reported one-based as sp1, sp2 and so on.
        if (TextUtils.isEmpty(channel)) {
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("LcY").setSupplierCode("0100").setCommodityName("sp" + (position + 1)).setPriceTypeCode(goodBean.getCommodityCode()).setCommodityPrice(goodBean.getSupplierCode()).setCouponPrice(goodBean.getSupplierCode()).setPriceType(sourceCode).build(), false);
        } else {
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("LcY").setSupplierCode(channel + subChannel).setCommodityName("sp" + (position + 1)).setPriceTypeCode(goodBean.getCommodityCode()).setCommodityPrice(goodBean.getSupplierCode()).setCouponPrice(goodBean.getSupplierCode()).setPriceType(sourceCode).build(), false);
        }
        bindGoodItem(goodBean, viewHolder, position);
        // The listener captures goodBean and position, so a recycled row gets a new listener on
        // every bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, 20603, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (couponDialog == null) {
                    couponDialog = new ActivityNavigator(activity);
                }
                if (TextUtils.isEmpty(channel)) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("LcY").setSupplierCode("0100").setCommodityName("sp" + (position + 1)).setPriceTypeCode(goodBean.getCommodityCode()).setCommodityPrice(goodBean.getSupplierCode()).setCouponPrice(goodBean.getSupplierCode()).setPriceType(sourceCode).build());
                } else {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("LcY").setSupplierCode(channel + subChannel).setCommodityName("sp" + (position + 1)).setPriceTypeCode(goodBean.getCommodityCode()).setCommodityPrice(goodBean.getSupplierCode()).setCouponPrice(goodBean.getSupplierCode()).setPriceType(sourceCode).build());
                }
                // The extra click event is sent only for channel floors and positions 0 to 50; for
                // position 4 the number passed to appendTwoDigitNumber is 5.
                if (!TextUtils.isEmpty(channel) && position < 51) {
                    StatisticsTools.setClickEvent(CommonUtil.appendTwoDigitNumber(channel + "0", position + 1));
                }
                // Opens the commodity page with the item's commodity code, supplier code and pg
                // action id, with an empty fourth argument.
                couponDialog.goToPgCommodity(goodBean.getCommodityCode(), goodBean.getSupplierCode(), goodBean.getPgActionId(), "");
            }
        });
        // Horizontal layout: each card is (screen width minus 30dp) / 2 wide, with a square image
        // of that width. On a 1080-pixel screen where 30dp comes to 90 pixels, the card is 495
        // pixels wide.
        if (floorType != 2222) {
            // The cast requires the item view's layout params to be RecyclerView ones, that is,
            // the row must sit in a RecyclerView.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            params.width = (CommonUtil.getScreenWidth((SuningActivity) activity) - DensityUtils.dip2px(SuningApplication.initServices(), 30.0F)) / 2;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.topMargin = DensityUtils.dip2px(SuningApplication.initServices(), 6.0F);
            viewHolder.imageLayout.getLayoutParams().height = params.width;
            viewHolder.imageLayout.getLayoutParams().width = params.width;

        } else {
            // Vertical layout: full-width rows 110dp tall, with a square image whose side equals
            // the row height.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = DensityUtils.dip2px(SuningApplication.initServices(), 110.0F);
            // The first row gets a 6dp top margin and every later row 9dp.
            if (position == 0) {
                params.topMargin = DensityUtils.dip2px(SuningApplication.initServices(), 6.0F);
            } else {
                params.topMargin = DensityUtils.dip2px(SuningApplication.initServices(), 9.0F);
            }
            viewHolder.imageLayout.getLayoutParams().height = params.height;
            viewHolder.imageLayout.getLayoutParams().width = params.height;
        }
    }

    /**
     * Fills the card's texts and visibilities in a fixed order: base price and commission first,
     * then the home coupon item, then the coupon detail, each able to overwrite the price texts of
     * the step before, and updateSoldOutState last.
     */
    private void bindGoodItem(final FloorItemGoodBean goodBean, final GoodsViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{goodBean, holder, new Integer(position)}, this, changeRedirect, false, 20601, new Class[]{FloorItemGoodBean.class, GoodsViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (goodBean == null || holder == null) {
            return;
        }
        String goodsImage;
        // A given image URL wins; otherwise one is built from commodity code, supplier code and
        // image version, with 1 and 300 as the other arguments.
        if (!TextUtils.isEmpty(goodBean.getImgUrl())) {
            goodsImage = goodBean.getImgUrl();
        } else {
            goodsImage = ImageUrlBuilder.buildImgMoreURI(goodBean.getCommodityCode(), goodBean.getSupplierCode(), 1, 300, goodBean.getImgVersion());
        }
        // 商品图片

        Meteor.with(activity).loadImage(goodsImage, holder.goodsImage, R.mipmap.icon_default_img);

        // 商品名称
        holder.titleView.setText(PriceSpanUtils.createCommodityTags(activity, goodBean, false, false, false));

        // 销量

        holder.countsView.setVisibility(View.VISIBLE);
        // The sales line starts at a zero count and is replaced only for pg goods that have an
        // entry in the sales map.
        holder.countsView.setText(activity.getResources().getString(R.string.fragment_home_item_good_pingou) + CommonUtil.formatSalesCount("0", activity));

        if (goodBean.isPgGood()) {
            // A missing controller, map or map entry keeps the zero count.
            if (productController == null || productController.getPgSalesMap() == null || productController.getPgSalesMap().get(goodBean.getCommodityCode()) == null) {
                holder.countsView.setText(new StringBuilder().append(activity.getResources().getString(R.string.fragment_home_item_good_pingou)).append(CommonUtil.formatSalesCount("0", activity)).toString());

            } else {
                // saledStore is turned into a string before formatSalesCount formats it.
                PgSalesBean.PgSalesItemBean saleBean = productController.getPgSalesMap().get(goodBean.getCommodityCode());
                // 商品已售
                holder.countsView.setText(new StringBuilder().append(activity.getResources().getString(R.string.fragment_home_item_good_pingou)).append(CommonUtil.formatSalesCount(saleBean.getSaledStore() + "", activity)).toString());
            }
        }

        // Only an empty commission or the exact string 0.00 hides the earned text and the share
        // button; a value such as 0.0 still shows them.
        if (TextUtils.isEmpty(goodBean.getCommissionPrice()) || goodBean.getCommissionPrice().equals("0.00")) {
            holder.earnedView.setVisibility(View.INVISIBLE);
            holder.shareLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.earnedView.setVisibility(View.VISIBLE);
            holder.shareLayout.setVisibility(View.VISIBLE);
            holder.earnedView.setText(PriceSpanUtils.createItemEarnPrice(activity, goodBean.getCommissionPrice(), R.dimen.android_public_textsize_12sp));
        }
        // Default price label, which a coupon step below may replace.
        holder.afterPriceView.setText(PriceSpanUtils.createPriceLabel(activity, goodBean.getCommodityPrice(), 5));

        // 新市场价
        if (TextUtils.isEmpty(goodBean.getSnPrice()) || CommonUtil.parseFloatSafe(goodBean.getCommodityPrice()) >= CommonUtil.parseFloatSafe(goodBean.getSnPrice())) {
            // The struck-through price is hidden when there is no sn price or when the commodity
            // price is not below it; for example, a price of 79 against an sn price of 99 shows 99
            // struck through.
            holder.nowPriceView.setVisibility(View.INVISIBLE);
        } else {
            holder.nowPriceView.setVisibility(View.VISIBLE);
            holder.nowPriceView.setText(PriceSpanUtils.createPriceWithPrefix(activity, goodBean.getSnPrice()));
            // setFlags replaces all of the paint's flags with the strike-through flag.
            holder.nowPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // 优惠券
        final CouponInfo couponInfo = CommodityConverter.fromFloorItemGoodBean(goodBean);
        // couponInfo is built before the coupon steps so both can attach their beans to it, and
        // the share click later sends this enriched object. isCoupon records whether any step
        // showed a coupon and decides the coupon block in updateSoldOutState.
        boolean isCoupon = false;
        // Both views are reset here because rows are reused between items.
        holder.activityView.setVisibility(View.GONE);
        holder.couponLayout.setVisibility(View.GONE);
        // The home coupon item is looked up by commodity code alone, and productController must be
        // non-null from this point on.
        if (productController.getCouponItemMap() != null && productController.getCouponItemMap().get(goodBean.getCommodityCode()) != null) {
            HomeCouponItemInfoBean couponItemInfoBean = productController.getCouponItemMap().get(goodBean.getCommodityCode());
            String couponShowType = couponItemInfoBean.getCouponShowType();
            // Only show types 1 and 2 with non-empty text are used; type 1 formats the text
            // through wx_mini_yuan, and type 2 shows it as given.
            if ((TextUtils.equals("1", couponShowType) || TextUtils.equals("2", couponShowType)) && !TextUtils.isEmpty(couponItemInfoBean.getCouponText())) {
                couponInfo.setLegacyHomeItem(couponItemInfoBean);
                holder.couponLayout.setVisibility(View.VISIBLE);
                isCoupon = true;
                holder.couponPriceView.setText(TextUtils.equals("1", couponShowType) ?
                        activity.getResources().getString(R.string.wx_mini_yuan, couponItemInfoBean.getCouponText()) : couponItemInfoBean.getCouponText());
                // The after-coupon price is computed only when the coupon is positive and smaller
                // than the price. For example, 79.00 minus 10 gives 69.00, which becomes the price
                // label with 79.00 struck through.
                if (!TextUtils.isEmpty(goodBean.getCommodityPrice()) && CommonUtil.parseFloatSafe(couponItemInfoBean.getCouponText()) > 0 && CommonUtil.parseFloatSafe(goodBean.getCommodityPrice()) > CommonUtil.parseFloatSafe(couponItemInfoBean.getCouponText())) {
                    BigDecimal bigAfterPrice = new BigDecimal(goodBean.getCommodityPrice()).subtract(new BigDecimal(couponItemInfoBean.getCouponText()));
                    holder.afterPriceView.setText(PriceSpanUtils.createPriceLabel(activity, String.valueOf(bigAfterPrice), 6));
                    if (!TextUtils.isEmpty(goodBean.getCommodityPrice()) && !(CommonUtil.parseFloatSafe(String.valueOf(bigAfterPrice)) >= CommonUtil.parseFloatSafe(goodBean.getCommodityPrice()))) {
                        holder.nowPriceView.setVisibility(View.VISIBLE);
                        holder.nowPriceView.setText(PriceSpanUtils.createPriceWithPrefix(activity, goodBean.getCommodityPrice()));
                        holder.nowPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        holder.nowPriceView.setVisibility(View.INVISIBLE);
                    }
                    // Without a rebate rate, the earned text keeps whatever an earlier step set.
                    // The product is cut down to 2 decimals. For example,
                    // 79.00 × 0.033 = 2.60700, which becomes 2.60.
                    if (!TextUtils.isEmpty(goodBean.getRebateCommissionRate())) {
                    BigDecimal earnedBigDecimal = bigAfterPrice.multiply(new BigDecimal(goodBean.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                    // A zero result clears the earned text and hides the share button; any other
                    // value replaces the earned text and shows the button.
                    if (TextUtils.isEmpty(earnedBigDecimal.toString()) || earnedBigDecimal.toString().equals("0.00")) {
                        holder.earnedView.setText("");
                        holder.shareLayout.setVisibility(View.INVISIBLE);
                    } else {
                        holder.shareLayout.setVisibility(View.VISIBLE);
                        holder.earnedView.setText(PriceSpanUtils.createItemEarnPrice(activity, earnedBigDecimal.toString(), R.dimen.android_public_textsize_12sp));
                    }
                    }

                }
            }
        }

        // 选购活动标识:1-参加活动 0-未参加活动
        if (TextUtils.equals("1", goodBean.getRewardFlag())) {
            holder.activeImage.setVisibility(View.VISIBLE);
        } else {
            holder.activeImage.setVisibility(View.GONE);
        }
        // 优惠券详情
        ConcurrentHashMap<String, CouponDetail> couponDetailMap = productController.getCouponMap();
        if (couponDetailMap != null && couponDetailMap.size() != 0) {
            // Coupon detail is keyed by the commodity code followed by the supplier code run
            // through padToTenDigits. It runs after the home coupon step, so its texts overwrite
            // that step's texts.
            CouponDetail couponBean = couponDetailMap.get(goodBean.getCommodityCode() + CommonUtil.padToTenDigits(goodBean.getSupplierCode()));
            if (couponBean != null) {
                couponInfo.setLegacyCouponBean(couponBean);
                // Again only show types 1 and 2 are used; display text, when present, replaces the
                // coupon text and marks a coupon as shown.
                if (couponBean.getCouponDetail() != null && !TextUtils.isEmpty(couponBean.getCouponDetail().getCouponShowType())
                        && (TextUtils.equals(couponBean.getCouponDetail().getCouponShowType(), "1") || TextUtils.equals(couponBean.getCouponDetail().getCouponShowType(), "2"))) {
                    if (!TextUtils.isEmpty(couponBean.getCouponDetail().getDisplayText())) {
                        holder.couponPriceView.setText(couponBean.getCouponDetail().getDisplayText());
                        holder.couponLayout.setVisibility(View.VISIBLE);
                        holder.couponPriceView.setVisibility(View.VISIBLE);
                        isCoupon = true;
                    }
                    // The given after-coupon price is used as it is when present, positive and,
                    // per isEqualPrice, not equal to the commodity price.
                    if (!TextUtils.isEmpty(couponBean.getCouponDetail().getAfterCouponPrice()) && (CommonUtil.parseFloatSafe(couponBean.getCouponDetail().getAfterCouponPrice()) > 0) && !(CommonUtil.isEqualPrice(goodBean.getCommodityPrice(), couponBean.getCouponDetail().getAfterCouponPrice()))) {
                        BigDecimal bigAfterPrice = new BigDecimal(couponBean.getCouponDetail().getAfterCouponPrice());
                        holder.afterPriceView.setText(PriceSpanUtils.createPriceLabel(activity, String.valueOf(bigAfterPrice), 6));
                        if (!TextUtils.isEmpty(goodBean.getCommodityPrice()) && !(CommonUtil.parseFloatSafe(String.valueOf(bigAfterPrice)) >= CommonUtil.parseFloatSafe(goodBean.getCommodityPrice()))) {
                            holder.nowPriceView.setVisibility(View.VISIBLE);
                            holder.nowPriceView.setText(PriceSpanUtils.createPriceWithPrefix(activity, goodBean.getCommodityPrice()));
                            holder.nowPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        } else {
                            holder.nowPriceView.setVisibility(View.INVISIBLE);
                        }

                        // Earned value is the after-coupon price times the rebate rate, cut down
                        // to 2 decimals. Unlike the home coupon step, a 0.00 result is still
                        // written here and share visibility is left alone.
                        if (!TextUtils.isEmpty(goodBean.getRebateCommissionRate())) {
                            BigDecimal earnBigDecimal = bigAfterPrice.multiply(new BigDecimal(goodBean.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                            holder.earnedView.setText(PriceSpanUtils.createItemEarnPrice(activity, earnBigDecimal + "", R.dimen.android_public_textsize_12sp));
                        }
                    }
                }
                // A non-empty bonus rule description shows a fixed full-reduction label, not the
                // description itself.
                if (couponBean.getBonusRules() != null && !TextUtils.isEmpty(couponBean.getBonusRules().getBonusRulesDesc())) {
                    holder.activityView.setVisibility(View.VISIBLE);
                    holder.activityView.setText(activity.getString(R.string.grade_coupon_full_reduction));
                }
            }
        }
        // Runs last, so its visibility choices for the earned, price, share and coupon views are
        // final.
        updateSoldOutState(holder, isCoupon, goodBean);
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 20604, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Login is required only when activity is a SuningActivity; other activities go
                // straight to sharing.
                if (activity instanceof SuningActivity) {
                    if (!((SuningActivity) activity).getUserService().isLogin()) {
                        new ActivityNavigator(activity).goToLogin();
                        return;
                    }
                }
                // Share click event, named yjfx with the one-based position; unlike the item
                // events, it always uses channel plus subChannel.
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("LcY").setSupplierCode(channel + subChannel).setCommodityName("yjfx" + (position + 1)).setPriceTypeCode(goodBean.getCommodityCode()).setCommodityPrice(goodBean.getSupplierCode()).setCouponPrice(goodBean.getSupplierCode()).setPriceType(sourceCode).build());
                ProductShareManager.getInstance().share(activity, couponInfo);
            }
        });
    }

    /**
     * Switches the card between sold-out and for-sale states. An empty or zero price, or any
     * non-zero sale status, shows the sold-out mark and the no-price text and hides the earned,
     * price and share views.
     */
    private void updateSoldOutState(final GoodsViewHolder holder, boolean isEarnExist, FloorItemGoodBean itemGoodBean) {
        // The boolean is boxed as a Byte 1 or 0 for the proxy call.
        if (PatchProxy.proxy(new Object[]{holder, new Byte(isEarnExist ? (byte) 1 : (byte) 0), itemGoodBean}, this, changeRedirect, false, 20602, new Class[]{GoodsViewHolder.class, Boolean.TYPE, FloorItemGoodBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (CommonUtil.isEmptyOrZeroPrice(itemGoodBean.getCommodityPrice()) || itemGoodBean.getSaleStatus() != 0) {
            holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
            holder.earnedView.setVisibility(View.INVISIBLE);
            holder.afterPriceView.setVisibility(View.INVISIBLE);
            holder.nowPriceView.setVisibility(View.INVISIBLE);
            holder.noPriceView.setVisibility(View.VISIBLE);
            holder.shareLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.INVISIBLE);
            // In the for-sale state the coupon block follows isEarnExist, which bindGoodItem
            // passes as its coupon-shown flag, and nowPriceView keeps whatever the coupon steps
            // set.
            holder.earnedView.setVisibility(View.VISIBLE);
            holder.afterPriceView.setVisibility(View.VISIBLE);
            if (isEarnExist) {
                holder.couponLayout.setVisibility(View.VISIBLE);
            } else {
                holder.couponLayout.setVisibility(View.GONE);
            }
            holder.noPriceView.setVisibility(View.INVISIBLE);
            // Earned and share visibility is decided again from commissionPrice alone, over the
            // choices made by the coupon steps.
            if (TextUtils.isEmpty(itemGoodBean.getCommissionPrice()) || itemGoodBean.getCommissionPrice().equals("0.00")) {
                holder.earnedView.setVisibility(View.INVISIBLE);
                holder.shareLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.earnedView.setVisibility(View.VISIBLE);
                holder.shareLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only the field changes; the view type and sizing follow it from the next call, while views
     * already inflated keep their layout.
     */
    public void setFloorType(int floorType) {
        this.floorType = floorType;
    }

    /**
     * Holds the card's views looked up by id; the constructor is private, so only this adapter
     * creates it.
     */
    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        private CustomRoundAngleImageView goodsImage;
        private TextView titleView;
        private TextView countsView;
        private TextView nowPriceView;
        private TextView earnedView;

        private TextView couponPriceView;

        private TextView afterPriceView;
        private RelativeLayout imageLayout;
        public LinearLayout shareLayout;
        private ImageView activeImage;
        private TextView noPriceView;
        public LinearLayout couponLayout;
        public TextView activityView;

        private GoodsViewHolder(View itemView) {
            super(itemView);
            goodsImage = (CustomRoundAngleImageView) itemView.findViewById(R.id.shop_item_goods_img);
            titleView = (TextView) itemView.findViewById(R.id.shop_item_goods_title);
            countsView = (TextView) itemView.findViewById(R.id.shop_item_goods_counts);
            nowPriceView = (TextView) itemView.findViewById(R.id.shop_item_goods_now_price);
            earnedView = (TextView) itemView.findViewById(R.id.shop_item_good_earned);
            couponPriceView = (TextView) itemView.findViewById(R.id.tv_tab_coupon_price);
            afterPriceView = (TextView) itemView.findViewById(R.id.shop_item_goods_after_price);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.lay_share);
            activeImage = (ImageView) itemView.findViewById(R.id.image_active);
            noPriceView = (TextView) itemView.findViewById(R.id.shop_no_price);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.layout_good_img);
            couponLayout = (LinearLayout) itemView.findViewById(R.id.new_coupon_lay);
            activityView = (TextView) itemView.findViewById(R.id.activity_tv);
            // The four price views get the price typeface each time a holder is built, which
            // bindViewHolder does on every bind.
            CommonUtil.setPriceTypeface(itemView.getContext(), nowPriceView);
            CommonUtil.setPriceTypeface(itemView.getContext(), earnedView);
            CommonUtil.setPriceTypeface(itemView.getContext(), couponPriceView);
            CommonUtil.setPriceTypeface(itemView.getContext(), afterPriceView);
        }
    }

}
