/*
 * Renders one product card in a grade-gated coupon floor and wires up its share action.
 * bindViewHolder sends a statistics event, then bindGoodItem fills in the image, title,
 * commission, sales line, grade badge and coupon ring. The sales counts and coupon stock come from
 * the maps of the shared HomeProductController. Several steps rebind the card's click listener or
 * set its sold-out overlay, and the last call in the order wins. A click opens a confirm dialog
 * when the user's grade is below the product's grade, and otherwise shares at once; sharing needs
 * a logged-in SuningActivity and sends anyone else to login.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityConverter;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleProgressView;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.bean.PgSalesBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.share.ShareHelper;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

public class GradeCouponFloorCell extends BaseFloorCell<BaseBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the pg sales map and the coupon item map, both keyed by commodity code. bindGoodItem
     * checks it for null before each lookup.
     */
    private HomeProductController productController;

    /**
     * These are product grade levels 1 to 4, and bindGoodItem maps each one to its own badge
     * drawable.
     */
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int typeThree = 3;
    private final int typeFour = 4;

    private final int fourGrade = 100;

    private final int noGrade = 0;
    /**
     * Holds the user's grade as a string, which isGradeLocked compares numerically with each
     * product's grade. An empty value locks nothing.
     */
    private String grade;

    // 首页楼层
    private int floorIndex;

    /**
     * activity is used for images, strings, dialogs and sharing, and shareGood casts it to
     * SuningActivity.
     */
    public GradeCouponFloorCell(Activity activity, BaseBean data, HomeProductController productController, int floorIndex, String grade) {
        super(data);
        this.activity = activity;
        this.floorIndex = floorIndex;
        this.productController = productController;
        this.grade = grade;
    }

    @Override
    public int getViewType() {
        // Floor 5 gives view type 5000.
        return this.floorIndex * 1000;
    }

    @Override
    public void getItemView() {

    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Like every method here, this asks PatchProxy.proxy first; when the result reports
        // isSupported, its value is used and the body is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18218, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grade_coupon_floor_item, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18219, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only FloorItemGoodBean data is rendered. Any other data, null included, is handed to
        // dispatchData instead.
        if (this.data != null && this.data instanceof FloorItemGoodBean) {
            FloorItemGoodBean good = (FloorItemGoodBean) this.data;
            // This CommodityDetail serves only as a statistics payload. Its builder fields carry
            // fixed codes, the 1-based position and the good's commodity and supplier codes, so
            // position 0 is sent as name "1".
            CommodityDetail couponGoodDetail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("5Lu6")
                    .setSupplierCode("zxq")
                    .setCommodityName((position + 1) + "")
                    .setPriceTypeCode(good.getCommodityCode())
                    .setCouponPrice(good.getSupplierCode())
                    .setCommodityPrice(good.getSupplierCode())
                    .build();
            StatisticsUtil.trackBeanEvent(couponGoodDetail, false);
            // This must run before the sale check below. The sold-out branch then replaces the
            // listener that bindGoodItem set, and the on-sale branch sets the overlay to GONE
            // last, so that visibility is the one that stays.
            bindGoodItem(good, holder.itemView, position);
            if (good.getSaleStatus() != 0) {
                //商品已经下架
                holder.itemView.findViewById(R.id.iv_new_coupon_sold_out).setVisibility(View.VISIBLE);
                // isOnSale false removes the item's click listener and greys the share button. The
                // good may be null here because it is not read.
                bindShareClick(holder.itemView, null, "", "", false, 0);
            } else {
                holder.itemView.findViewById(R.id.iv_new_coupon_sold_out).setVisibility(View.GONE);

            }
        } else {
            this.dispatchData(this);
        }
    }

    /**
     * Fills every view of the card from good. Sharing is first bound with the plain commission
     * price and may be rebound further down. Each later bindShareClick or updateSoldOutState call
     * replaces the listener and overlay state set before it.
     */
    private void bindGoodItem(FloorItemGoodBean good, View view, int position) {
        if (PatchProxy.proxy(new Object[]{good, view, new Integer(position)}, this, changeQuickRedirect, false, 18220, new Class[]{FloorItemGoodBean.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        bindShareClick(view, good, "", good.getCommissionPrice(), true, position);
        ImageView iv_inew_coupon_good = (ImageView) view.findViewById(R.id.iv_new_coupon_good);
        TextView tv_inew_coupon_title = (TextView) view.findViewById(R.id.tv_inew_coupon_title);
        TextView tv_inew_coupon_sales = (TextView) view.findViewById(R.id.tv_new_coupon_sales);
        TextView tv_new_coupon_after_price = (TextView) view.findViewById(R.id.tv_new_coupon_after_price);
        TextView tv_new_coupon_earned = (TextView) view.findViewById(R.id.tv_new_coupon_earned);
        TextView tv_new_coupon_ticket_price = (TextView) view.findViewById(R.id.new_coupon_ticket_price);
        TextView tv_grade_rightdown = (TextView) view.findViewById(R.id.tv_grade_rightdown);
        RelativeLayout rl_circle = (RelativeLayout) view.findViewById(R.id.rl_circle);
        CircleProgressView circle_grade_right = (CircleProgressView) view.findViewById(R.id.circle_grade_right);
        circle_grade_right.setColors(new int[]{Color.parseColor("#ff9201"), Color.parseColor("#ff6802")});
        TextView tv_grade_coupon_share = (TextView) view.findViewById(R.id.tv_grade_coupon_share);
        ImageView grade_coupon_falg = (ImageView) view.findViewById(R.id.grade_coupon_falg);
        // 更新分享按钮的背景
        updateShareButton(tv_grade_coupon_share, good);
        // Uses the good's own image URL when it is set. Otherwise ImageUrlBuilder builds one from
        // the commodity code, supplier code and image version.
        String goodImgUrl = !TextUtils.isEmpty(good.getImgUrl()) ? good.getImgUrl() :
                ImageUrlBuilder.buildImgMoreURI(good.getCommodityCode(), good.getSupplierCode(), 1, 200, good.getImgVersion());
        Meteor.with(activity).loadImage(goodImgUrl, iv_inew_coupon_good, R.mipmap.icon_default_img);

        // 是否有等级，是否达到等级
        if (hasGrade(good)) {
            if (isGradeLocked(good)) {
                grade_coupon_falg.setVisibility(View.VISIBLE);
                int typeGoodsLevel = CommonUtil.parseIntSafe(good.getGrade());
                if (typeOne == typeGoodsLevel) {
                    grade_coupon_falg.setBackgroundResource(R.drawable.ic_grade1);
                } else if (typeTwo == typeGoodsLevel) {
                    grade_coupon_falg.setBackgroundResource(R.drawable.ic_grade2);
                } else if (typeThree == typeGoodsLevel) {
                    grade_coupon_falg.setBackgroundResource(R.drawable.ic_grade3);
                } else if (typeFour == typeGoodsLevel) {
                    grade_coupon_falg.setBackgroundResource(R.drawable.ic_grade4);
                } else {
                    grade_coupon_falg.setVisibility(View.GONE);
                }

            } else {
                grade_coupon_falg.setVisibility(View.GONE);
            }
        } else {
            grade_coupon_falg.setVisibility(View.GONE);
        }
        tv_inew_coupon_title.setText(PriceSpanUtils.createCommodityTags(this.activity, good, false, false, false));
        // A commission that is empty, not a number, or not above zero hides the earned label but
        // keeps its space. For example, "abc" stays 0.0 after the caught NumberFormatException and
        // is hidden, while "2.50" is shown.
        if (!TextUtils.isEmpty(good.getCommissionPrice())) {
            float commi = 0.0f;
            try {
                commi = Float.valueOf(good.getCommissionPrice()).floatValue();
            } catch (NumberFormatException e) {
            }
            if (commi <= 0.0f) {
                tv_new_coupon_earned.setVisibility(View.INVISIBLE);
            } else {
                tv_new_coupon_earned.setVisibility(View.VISIBLE);
                tv_new_coupon_earned.setText(PriceSpanUtils.createMakeMoneyPrice(this.activity, good.getCommissionPrice()));
            }
        } else {
            tv_new_coupon_earned.setVisibility(View.INVISIBLE);
        }

        //已售
        String resultSales = activity.getResources().getString(R.string.fragment_home_item_good_saled)
                + CommonUtil.formatSalesCount(good.getMonthlySales(), this.activity);
        tv_inew_coupon_sales.setText(resultSales);
        // For pg goods, the sales line uses the pingou label with saledStore from the controller's
        // map. It uses a count of "0" when the controller, the map or the entry is missing.
        if (good.isPgGood()) {
            if (productController != null && productController.getPgSalesMap() != null && productController.getPgSalesMap().get(good.getCommodityCode()) != null) {
                PgSalesBean.PgSalesItemBean bean = productController.getPgSalesMap().get(good.getCommodityCode());
                String result = new StringBuilder(activity.getResources().getString(R.string.fragment_home_item_good_pingou)).append(
                        CommonUtil.formatSalesCount(bean.getSaledStore() + "", this.activity)).toString();
                tv_inew_coupon_sales.setText(result);
            } else {
                String result = new StringBuilder(activity.getResources().getString(R.string.fragment_home_item_good_pingou)).append(CommonUtil.formatSalesCount("0", this
                        .activity)).toString();
                tv_inew_coupon_sales.setText(result);
            }

            // This plain-price state can be overwritten by the coupon branch below, which runs
            // after it.
            updateSoldOutState(good.getCommodityPrice(), view, tv_new_coupon_after_price, false);
        }
        // A good counts as a coupon good only when it has a coupon active id and the controller's
        // map holds a coupon entry for its commodity code. Otherwise the plain price is shown and
        // the ring is hidden, though it keeps its layout space.
        if (TextUtils.isEmpty(good.getCouponActiveId()) || productController == null || productController.getCouponItemMap() == null
                || productController.getCouponItemMap().get(good.getCommodityCode()) == null) {
            //不是优惠券商品
            updateSoldOutState(good.getCommodityPrice(), view, tv_new_coupon_after_price, false);
            rl_circle.setVisibility(View.INVISIBLE);
        } else {
            if (productController != null && productController.getCouponItemMap() != null) {
                HomeCouponItemInfoBean couponItemInfo = productController.getCouponItemMap().get(good.getCommodityCode());
                if (couponItemInfo == null) {
                    return;
                }
                String remainCount = couponItemInfo.getCouponRemainingAmount();
                String couponAmount = good.getCouponAmount();
                // A remaining coupon count that parses to 0 means the coupons are used up. The
                // card then falls back to the commodity price and shows a full ring with the empty
                // label.
                if (CommonUtil.parseIntSafe(remainCount) == 0) {
                    //优惠劵已经领完
                    String showPrice;
                    // The literal string "null" is treated the same as an empty commission.
                    // Otherwise the earned amount comes from CommonUtil.calcTotalPrice over the
                    // commission, the coupon special price and the commodity price.
                    if (!TextUtils.isEmpty(good.getCommissionPrice()) && !"null".equals(good.getCommissionPrice())) {
                        showPrice = CommonUtil.calcTotalPrice(good.getCommissionPrice(), good.getCouponSpecialPrice(), good.getCommodityPrice());
                    } else {
                        showPrice = "0.00";
                    }
                    tv_new_coupon_earned.setText(PriceSpanUtils.createMakeMoneyPrice(activity, showPrice));
                    // Rebinds sharing with no coupon special price and the recomputed earned
                    // amount, so the dialog for a locked user shows the commodity price.
                    bindShareClick(view, good, "", showPrice, true, position);
                    updateSoldOutState(good.getCommodityPrice(), view, tv_new_coupon_after_price, false);
                    rl_circle.setVisibility(View.VISIBLE);
                    // A missing coupon price is shown as 0.
                    tv_new_coupon_ticket_price.setText(PriceSpanUtils.createYuanPrefixed(activity, TextUtils.isEmpty(good.getCouponPrice()) ? "0" : good.getCouponPrice()));
                    tv_grade_rightdown.setText(activity.getString(R.string.grade_ticket_number_empty));
                    int progress = 100;
                    //直接显示100%
                    circle_grade_right.setProgress(progress, true);
                } else {
                    // While coupons remain, sharing carries the coupon special price. The card
                    // shows that price with the after-coupon prefix, or the sold-out state when
                    // the price is empty or zero, in which case the listener bound here is removed
                    // again.
                    bindShareClick(view, good, good.getCouponSpecialPrice(), good.getCommissionPrice(), true, position);
                    rl_circle.setVisibility(View.VISIBLE);
                    updateSoldOutState(good.getCouponSpecialPrice(), view, tv_new_coupon_after_price, true);
                    tv_new_coupon_ticket_price.setText(PriceSpanUtils.createYuanPrefixed(activity, good.getCouponPrice()));
                    // A coupon amount that parses to 0 skips the division and shows the empty
                    // label with a full ring.
                    if (CommonUtil.parseIntSafe(couponAmount) != 0) {
                        //剩余占比
                        int rightPercentRemain = DecimalUtils.multiplyScaled(DecimalUtils.divideAmounts(remainCount, couponAmount),
                                "100", 0, 1).intValue();
                        // If more coupons remain than were issued, the value is capped at 100,
                        // which leaves the ring at 0.
                        if (rightPercentRemain > 100) {
                            rightPercentRemain = 100;
                        }
                        if (rightPercentRemain > 99 && rightPercentRemain < 100) {
                            rightPercentRemain = 99;
                        }
                        //显示1%
                        if (rightPercentRemain == 0) {
                            // A share that scales to 0 while the count is not 0 is shown as 1%, so
                            // a stock that still has coupons never reads 0%; the ring then fills
                            // to 99.
                            rightPercentRemain = 1;
                        }
                        tv_grade_rightdown.setText("余" + rightPercentRemain + "%");

                        // The ring shows the used share, so 15% remaining fills it to 85.
                        int progress = 100 - rightPercentRemain;
                        if (progress < 0) {
                            progress = 0;
                        }
                        circle_grade_right.setProgress(progress, true);

                    } else {
                        tv_grade_rightdown.setText(activity.getString(R.string.grade_ticket_number_empty));
                        int progress = 100;
                        //直接显示100
                        circle_grade_right.setProgress(progress, true);
                    }
                }
            }
        }
    }

    /**
     * Shows either a price or the sold-out state for one price string. A price that
     * CommonUtil.isEmptyOrZeroPrice reports as empty or zero shows the sold-out overlay and the
     * no_sale text, and removes the share listener. Any other price makes the overlay INVISIBLE
     * and shows the price with a yuan prefix, after the after-coupon label when isCoupon is true.
     */
    private void updateSoldOutState(String priceForSort, View view, TextView priceTv, boolean isCoupon) {
        if (PatchProxy.proxy(new Object[]{priceForSort, view, priceTv, new Byte(isCoupon ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 18221, new Class[]{String.class, View.class, TextView.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (CommonUtil.isEmptyOrZeroPrice(priceForSort)) {
            view.findViewById(R.id.iv_new_coupon_sold_out).setVisibility(View.VISIBLE);
            priceTv.setText(activity.getString(R.string.no_sale));
            bindShareClick(view, null, "", "", false, 0);
        } else {
            view.findViewById(R.id.iv_new_coupon_sold_out).setVisibility(View.INVISIBLE);
            if (isCoupon) {
                priceTv.setText(new StringBuilder(activity.getString(R.string.dialog_new_coupon_ticket_after)).append(PriceSpanUtils.createYuanPrefixed(activity, priceForSort)));
            } else {
                priceTv.setText(PriceSpanUtils.createYuanPrefixed(activity, priceForSort));
            }
        }
    }

    private void updateShareButton(TextView tv_grade_coupon_share, FloorItemGoodBean good) {
        if (PatchProxy.proxy(new Object[]{tv_grade_coupon_share, good}, this, changeQuickRedirect, false, 18222, new Class[]{TextView.class, FloorItemGoodBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // 等级不足不可用
        if (isGradeLocked(good)) {
            tv_grade_coupon_share.setBackgroundResource(R.drawable.bg_grade_unable_share);
        } else {
            tv_grade_coupon_share.setBackgroundResource(R.drawable.bg_grade_able_share);
        }
    }

    /**
     * 绑定分享的监听
     *
     * @param view
     * @param good
     * @param couponSpecialPrice 已领优惠券价格
     * @param commissionPrice    赚
     * @param isOnSale
     * @param position
     */
    private void bindShareClick(View view, final FloorItemGoodBean good, final String couponSpecialPrice, final String commissionPrice, boolean isOnSale, final int position) {
        if (PatchProxy.proxy(new Object[]{view, good, couponSpecialPrice, commissionPrice, new Byte(isOnSale ? (byte) 1 : 0), new Integer(position)}, this, changeQuickRedirect, false, 18223, new Class[]{View.class, FloorItemGoodBean.class, String.class, String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // When the item is not on sale, good is never read, which is why callers may pass null.
        // When it is on sale, the whole item view becomes the click target, and each call replaces
        // the earlier listener.
        if (!isOnSale) {
            view.setOnClickListener(null);
            view.findViewById(R.id.tv_grade_coupon_share).setBackgroundResource(R.drawable.bg_grade_unable_share);
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18228, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The lock is checked again at click time from the grade field and the good. A
                    // user below the product's grade gets the confirm dialog; anyone else is
                    // tracked and shared at once.
                    if (isGradeLocked(good)) {
                        showShareDialog(good, couponSpecialPrice, commissionPrice, position);
                    } else {

                        // This is the same statistics payload as in bindViewHolder, here sent as a
                        // click.
                        CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("5Lu6")
                                .setSupplierCode("zxq")
                                .setCommodityName((position + 1) + "")
                                .setPriceTypeCode(good.getCommodityCode())
                                .setCouponPrice(good.getSupplierCode())
                                .setCommodityPrice(good.getSupplierCode())
                                .build();
                        StatisticsUtil.trackBeanClick(commodityDetail);
                        shareGood(good, couponSpecialPrice);
                    }
                }
            });
        }
    }

    private void showShareDialog(final FloorItemGoodBean good, final String couponSpecialPrice, final String commissionPrice, final int position) {
        if (PatchProxy.proxy(new Object[]{good, couponSpecialPrice, commissionPrice, new Integer(position)}, this, changeQuickRedirect, false, 18224, new Class[]{FloorItemGoodBean.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog cannot be closed by back or by touching outside it, so only its two buttons
        // close it. Confirm tracks the click with the 0-based position, dismisses the dialog and
        // shares with no coupon special price; cancel only dismisses.
        View dialogView = View.inflate(this.activity, R.layout.dialog_grade_coupon_enable, null);
        final Dialog dialog = new Dialog(this.activity, R.style.customdialog);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView shareTitle = (TextView) dialogView.findViewById(R.id.tv_grade_coupon_share_title);
        ImageView ivGoodImg = (ImageView) dialogView.findViewById(R.id.iv_grade_coupon_good_img);
        TextView tvGoodTitle = (TextView) dialogView.findViewById(R.id.tv_grade_coupon_good_name);
        TextView tvGoodSpecialPrice = (TextView) dialogView.findViewById(R.id.tv_grade_coupon_good_special_price);
        TextView tvGoodEarn = (TextView) dialogView.findViewById(R.id.tv_grade_coupon_good_earn);
        // Style 1 is Typeface.BOLD.
        tvGoodEarn.setTypeface(Typeface.defaultFromStyle(1));
        shareTitle.setTypeface(Typeface.defaultFromStyle(1));
        Meteor.with(this.activity).loadImage(good.getImgUrl(), ivGoodImg);
        tvGoodTitle.setText(good.getCommodityName());
        // An empty couponSpecialPrice argument shows the commodity price. Otherwise the good's own
        // coupon special price is shown, not the argument.
        if (TextUtils.isEmpty(couponSpecialPrice)) {
            tvGoodSpecialPrice.setText(new StringBuilder(activity.getString(R.string.dialog_new_coupon_ticket_after)).append(PriceSpanUtils.createYuanPrefixed(activity, good.getCommodityPrice())));
        } else {
            tvGoodSpecialPrice.setText(new StringBuilder(activity.getString(R.string.dialog_new_coupon_ticket_after)).append(PriceSpanUtils.createYuanPrefixed(activity, good.getCouponSpecialPrice())));
        }
        // An empty commission hides the earned label but keeps its space.
        if (!TextUtils.isEmpty(commissionPrice)) {
            tvGoodEarn.setVisibility(View.VISIBLE);
            tvGoodEarn.setText(PriceSpanUtils.createMakeMoneyPrice(activity, commissionPrice));
        } else {
            tvGoodEarn.setVisibility(View.INVISIBLE);
        }
        Button btn_grade_coupon_share = (Button) dialogView.findViewById(R.id.dialog_grade_coupon_share);
        btn_grade_coupon_share.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18229, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsUtil.trackClickWithShop("ZpGh", "bmzdj" + String.valueOf(position), "fx", good.getSupplierCode(), good.getCommodityCode());
                dialog.dismiss();
                shareGood(good, "");
            }
        });
        Button btn_grade_coupon_share_cancel = (Button) dialogView.findViewById(R.id.dialog_grade_coupon_share_cancel);
        btn_grade_coupon_share_cancel.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18230, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 分享商品，未登录时跳转登录
     *
     * @param good
     * @param couponSpecialPrice
     */
    private void shareGood(FloorItemGoodBean good, String couponSpecialPrice) {
        if (PatchProxy.proxy(new Object[]{good, couponSpecialPrice}, this, changeQuickRedirect, false, 18225, new Class[]{FloorItemGoodBean.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null good does nothing. A user who is not logged in is sent to login instead of
        // sharing.
        if (good != null) {
            final ActivityNavigator navigator = new ActivityNavigator(activity);
            // The cast requires the cell's activity to be a SuningActivity; any other Activity
            // throws ClassCastException.
            if (((SuningActivity) activity).isLogin()) {
                CouponInfo ci = CommodityConverter.fromFloorItemGoodBean(good);
                // productController and its coupon map are read here without null checks, so
                // sharing for a logged-in user needs both to be set.
                HomeCouponItemInfoBean homeCouponItemInfoBean = productController.getCouponItemMap().get(good.getCommodityCode());
                if (homeCouponItemInfoBean != null) {
                    // This changes the entry held in the controller's map in place, so later reads
                    // of that map see the active id, show type "1" and coupon text.
                    homeCouponItemInfoBean.setActivityId(good.getCouponActiveId());
                    homeCouponItemInfoBean.setCouponShowType("1");
                    homeCouponItemInfoBean.setCouponText(good.getCouponPrice());
                    ci.setLegacyHomeItem(homeCouponItemInfoBean);
                }
                ShareHelper.getInstance().share(activity, ci);
            } else {
                navigator.goToLogin();
            }
        }
    }

    // 判断是否有等级
    private boolean hasGrade(FloorItemGoodBean good) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{good}, this, changeQuickRedirect, false, 18226, new Class[]{FloorItemGoodBean.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // True for any non-empty grade string, whether it is numeric or not.
        return !TextUtils.isEmpty(good.getGrade()) ? true : false;
    }

    //是否达到等级 true 锁定,false 解锁
    private boolean isGradeLocked(FloorItemGoodBean good) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{good}, this, changeQuickRedirect, false, 18227, new Class[]{FloorItemGoodBean.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean flag = false;

        // Locked only when both grades are non-empty, both parse as integers and the user's grade
        // is lower. User "2" with product "3" is locked, "3" with "3" is not, and a non-numeric
        // grade on either side leaves it unlocked.
        if (!TextUtils.isEmpty(grade) && !TextUtils.isEmpty(good.getGrade())) {
            try {
                if (Integer.valueOf(grade) < Integer.valueOf(good.getGrade())) {
                    flag = true;
                }
            } catch (NumberFormatException e) {
            }
        }


        return flag;
    }
}
