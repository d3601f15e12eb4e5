/*
 * Binds each OrderEntity into one row of an order-report list and handles taps on that row.
 * convert works out a status label from the order status code, which also decides whether the
 * pay-time line and the check-logistics link can appear, and then fills the price, commission,
 * settlement and flag fields. The adapter's owner supplies progressItems and logisticsEnabled
 * through setters, and convert reads them on every bind. Mysterious orders, as decided by
 * isMysteriousOrder, get a placeholder image and have their copy, settlement and share controls
 * hidden. Tap handlers look up the tapped order by adapter position, send a statistics event and
 * then copy, navigate or route to a URL.
 */
package com.mivaro.mobile.snsoda.report.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.category.adapter2.BaseRecyclerAdapter;
import com.mivaro.mobile.snsoda.category.adapter2.CommonViewHolder;
import com.mivaro.mobile.snsoda.category.widget.CommonEmptyView;
import com.mivaro.mobile.snsoda.category.widget.BorderImageView;
import com.mivaro.mobile.snsoda.report.bean.OrderEntity;
import com.mivaro.mobile.snsoda.report.bean.OrderProgressItem;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

public class OrderAdapter extends BaseRecyclerAdapter<OrderEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These three help-centre pages differ only in questionId; tapping the settlement-type label
     * opens the questionId=2 page.
     */
    private static final String helpQuestion1Url = UrlConfig.sumfsUrl + "staticRes/web/helpCenterDetail/index.html?questionId=1";
    private static final String helpQuestion2Url = UrlConfig.sumfsUrl + "staticRes/web/helpCenterDetail/index.html?questionId=2";
    private static final String helpQuestion3Url = UrlConfig.sumfsUrl + "staticRes/web/helpCenterDetail/index.html?questionId=3";

    private final int viewType = 1;
    private final String pageCode = "159";

    /**
     * Selects the image-URL strategy in loadImage4: "1" and "2" pick different fallback URL
     * fields, and any other value, including null or empty, shows the default image.
     */
    private String imageMode;
    private boolean showProgress;
    /**
     * Keyed by order item id (getB2cOrdItemId); an order row shows the allowance line only if this
     * map is non-null and has an entry for that id.
     */
    private Map<String, OrderProgressItem> progressItems;
    /**
     * One of the conditions for showing the check-logistics link; it is read during convert, so a
     * change only shows up for rows bound after it.
     */
    private boolean logisticsEnabled;

    /**
     * The constructor stores the image mode and progress flag and calls the base adapter's
     * showEmpty and showNoMoreFooter before any row is bound.
     */
    public OrderAdapter(List<OrderEntity> dataList, String imageMode, boolean showProgress) {
        super(dataList, R.layout.item_order);
        this.imageMode = imageMode;
        this.showProgress = showProgress;
        showEmpty();
        showNoMoreFooter();
    }

    /**
     * Replaces the map that convert consults for each row; the rows already on screen are not
     * rebound here.
     */
    public void setProgressItems(Map<String, OrderProgressItem> progressItems) {
        this.progressItems = progressItems;
    }

    public void setLogisticsEnabled(boolean logisticsEnabled) {
        this.logisticsEnabled = logisticsEnabled;
    }

    /**
     * Binds one order to a recycled holder; every optional view is explicitly shown or hidden in
     * both branches, so nothing left from a previous order stays visible.
     */
    @Override
    public void convert(CommonViewHolder holder, OrderEntity item) {
        // If PatchProxy reports the call as supported, convert returns at once and none of the
        // binding below runs; the same guard opens every method here.
        if (PatchProxy.proxy(new Object[]{holder, item}, this, changeQuickRedirect, false, 22745, new Class[]{CommonViewHolder.class, OrderEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        loadImage4(holder, item, (BorderImageView) holder.findView(R.id.biv_item_order));
        // payTimeVisible is true only for status D, and orderStatesDesc stays null for codes that
        // no branch matches.
        boolean payTimeVisible = false;
        String orderStatesDesc = null;
        // 最后可以显示关于物流的 UI.
        boolean shouldShowCheckLogistics = false;
        // Each status test also compares the upper-cased code, so "d" is treated like "D"; the
        // status must not be null, because it is dereferenced here.
        if ("D".equals(item.getOrderStatus()) || ("D".equals(item.getOrderStatus().toUpperCase()))) {
            // 已收货
            orderStatesDesc = holder.getResources2().getString(R.string.act_report_order_take_delivery);
            payTimeVisible = true;
            shouldShowCheckLogistics = true;
        } else if ("C".equals(item.getOrderStatus()) || ("C".equals(item.getOrderStatus().toUpperCase()))) {
            // 支付完成
            orderStatesDesc = holder.getResources2().getString(R.string.act_report_order_pay_complete);
            shouldShowCheckLogistics = true;
        } else if ("X".equals(item.getOrderStatus()) || ("X".equals(item.getOrderStatus().toUpperCase()))) {
            orderStatesDesc = holder.getResources2().getString(R.string.act_report_order_return_of_goods);
        } else if ("M".equals(item.getOrderStatus()) || ("M".equals(item.getOrderStatus().toUpperCase()))) {
            // 待付款
            orderStatesDesc = holder.getResources2().getString(R.string.act_report_order_wait_pay);
            shouldShowCheckLogistics = true;
        } else if ("r".equals(item.getOrderStatus())) {
            orderStatesDesc = holder.getResources2().getString(R.string.act_report_order_exit_pay);
        } else if ("R".equals(item.getOrderStatus()) || ("R".equals(item.getOrderStatus().toLowerCase()))) {
            orderStatesDesc = holder.getResources2().getString(R.string.act_report_order_exit);
        } else if ("O".equals(item.getOrderStatus()) || ("O".equals(item.getOrderStatus().toUpperCase()))) {
            // 仅退款
            orderStatesDesc = holder.getResources2().getString(R.string.act_report_order_refund_only);
            shouldShowCheckLogistics = true;
        } else if ("RD".equals(item.getOrderStatus()) || ("RD".equals(item.getOrderStatus().toUpperCase()))) {
            // 订单退款
            orderStatesDesc = "订单退款";
            shouldShowCheckLogistics = true;
        } else {
            shouldShowCheckLogistics = true;
        }
        holder.setText2(R.id.tv_item_order_title, item.getCommodityName());
        holder.setText2(R.id.tv_item_order_des, item.getSupplierName());
        // A missing or non-numeric transaction income makes the parse throw; allowance then stays
        // 0.0 and the allowance line is hidden.
        double allowance = 0.0;
        try {
            allowance = Double.parseDouble(item.getTransactionIncome());
        } catch (Exception ignore) {
        }
        // All three conditions must hold: a non-null map, an entry for this order item id, and a
        // parsed income strictly above zero.
        if (progressItems != null
                && progressItems.get(item.getB2cOrdItemId()) != null
                && allowance > 0) {
            holder.setVisible(R.id.tv_item_order_allowance, true);
            SpannableString allowanceTxt = new SpannableString(String.format(holder.getResources2().getString(R.string.act_again_order_allowance), holder.getResources2().getString(R.string.home_global_yuan) + item.getTransactionIncome()));
            // The colour span runs from index 3 to the end of the formatted text, so the first
            // three characters keep the default colour; for a 10-character text, characters 3 to 9
            // are coloured.
            allowanceTxt.setSpan(new ForegroundColorSpan(holder.getResources2().getColor(R.color.color_ff9135)), 3, allowanceTxt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.setText2(R.id.tv_item_order_allowance, allowanceTxt);
        } else {
            holder.setVisible(R.id.tv_item_order_allowance, false);
        }
        // MessageFormat fills the order id into the localized pattern's placeholder.
        holder.setText2(R.id.tv_item_order_number, MessageFormat.format(holder.getResources2().getString(R.string.act_report_order_number), item.getB2cOrdId()));

        // Only promotion type "3" shows the super flag image.
        if ("3".equals(item.getPromotionType())) {
            holder.setVisible(R.id.img_item_order_super_flag, true);
        } else {
            holder.setVisible(R.id.img_item_order_super_flag, false);
        }

        holder.setText2(R.id.tv_item_order_pay_money,
                PriceSpanUtils.createTwoLineText(holder.itemView.getContext(), holder.getResources2().getString(R.string.act_report_order_pay_money),
                        holder.getResources2().getString(R.string.home_global_yuan) + item.getPaymentPrice()));
        // Only getIsPreSale() == 1 shows the pre-sale tag; any other value hides it.
        if (item.getIsPreSale() == 1) {
            holder.setVisible(R.id.tv_item_order_book_type, true);
            holder.setText2(R.id.tv_item_order_book_type, "预售");
        } else {
            holder.setVisible(R.id.tv_item_order_book_type, false, true);
        }

        // Estimated earnings are hidden for RD and WB in either case and shown with the
        // transaction income for every other status.
        if ("RD".equals(item.getOrderStatus()) || ("RD".equals(item.getOrderStatus().toUpperCase())) || "WB".equals(item.getOrderStatus()) || ("WB".equals(item.getOrderStatus().toUpperCase()))) {
            holder.setVisible(R.id.tv_item_order_estimate_earn, false);
        } else {
            holder.setVisible(R.id.tv_item_order_estimate_earn, true);
            holder.setText2(R.id.tv_item_order_estimate_earn,
                    PriceSpanUtils.createTwoLineText(holder.itemView.getContext(), holder.getResources2().getString(R.string.act_report_order_transaction_income),
                            holder.getResources2().getString(R.string.home_global_yuan) + item.getTransactionIncome()));
        }

        holder.setText2(R.id.tv_item_order_rate,
                PriceSpanUtils.createTwoLineText(holder.itemView.getContext(), holder.getResources2().getString(R.string.act_report_order_commission_rate),
                        item.getCommissionRate() + holder.getResources2().getString(R.string.commodity_percent)));
        // The create and settlement dates are placed before their localized suffix strings.
        holder.setText2(R.id.tv_item_order_time, item.getCreateDate() + holder.getResources2().getString(R.string.act_report_order_create_time));
        holder.setText2(R.id.tv_item_order_status, orderStatesDesc);
        // setText2 returns the holder, so the pay-time view is filled and then shown or hidden in
        // one chain.
        holder.setText2(R.id.tv_item_order_pay_time, item.getSettlementDate() + holder.getResources2().getString(R.string.act_report_order_pay_time)).setVisible(R.id.tv_item_order_pay_time, payTimeVisible);
        // Starts with the direct-settlement label, so a null type or any value other than "1", "2"
        // or "3" shows as direct settlement.
        int settleType = R.string.act_report_order_settlement_direct;
        if (item.getSettlementType() != null) {
            switch (item.getSettlementType()) {
                case "1":
                    // 直接结算
                    settleType = R.string.act_report_order_settlement_direct;
                    break;
                case "2":
                    // 间接结算
                    settleType = R.string.act_report_order_settlement_indirect;
                    break;
                case "3":
                    // 多店结算
                    settleType = R.string.act_report_order_settlement_multi_shop;
                    break;
            }
        }
        holder.setText2(R.id.tv_item_order_settlement_type, holder.getResources2().getString(settleType));
        // Registering the child click is what routes taps on this label to onItemChildClick.
        holder.setChildClickListener(R.id.tv_item_order_settlement_type);

        // 活动标识
        if (!TextUtils.isEmpty(item.getFlag())) {
            holder.setVisible(R.id.tv_item_order_active_type, true);
            holder.setText2(R.id.tv_item_order_active_type, item.getFlag());
        } else {
            holder.setVisible(R.id.tv_item_order_active_type, false, true);
        }

        // The copy icon and share-again label are registered on every bind; isMysteriousOrder
        // further down may still hide them.
        holder.setChildClickListener(R.id.img_item_order_copy);
        holder.setChildClickListener(R.id.tv_item_order_share_again);

        // 查看物流设置
        boolean selfSell = 1 == item.getSelfBuyFlag();
        // TextUtils.equals handles a null settlement type, which gives false here.
        boolean directSettlement = TextUtils.equals("1", item.getSettlementType()); // 直接结算
        
        // The link appears only when all hold: logistics is enabled, the order is self-sold
        // (selfBuyFlag 1) or directly settled, and the status allowed it. For example, status X
        // with selfBuyFlag 1 still hides it.
        if (logisticsEnabled && (selfSell || directSettlement) && shouldShowCheckLogistics) {
            holder.setVisible(R.id.tv_item_order_check_logistics, true);
            holder.setChildClickListener(R.id.tv_item_order_check_logistics);
        } else {
            holder.findView(R.id.tv_item_order_check_logistics).setVisibility(View.GONE);
        }
        // This runs after the settlement, copy and share views have been set up, so for a
        // mysterious order it overrides their visibility; the else branch restores them for
        // recycled holders.
        if (isMysteriousOrder(item, holder)) {
            // 神秘
            holder.setVisible(R.id.tv_item_order_settlement_type, false, true);
            holder.setVisible(R.id.img_item_order_copy, false);
            holder.setVisible(R.id.tv_item_order_settlement_type, false, false);
            holder.findView(R.id.tv_item_order_share_again).setVisibility(View.GONE);
        } else {
            holder.setVisible(R.id.tv_item_order_settlement_type, true);
            holder.setVisible(R.id.img_item_order_copy, true);
            holder.setVisible(R.id.tv_item_order_share_again, true);
            holder.setVisible(R.id.tv_item_order_settlement_type, true, false);
        }
        // The fengkong view is shown only when getPromotion() is exactly "1".
        if (TextUtils.equals(item.getPromotion(), "1")) {
            holder.findView(R.id.fengkong).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.fengkong).setVisibility(View.GONE);
        }

        // 统计点
        CommodityDetail point = new CommodityDetail.CommodityDetailBuilder()
                .setCommodityCode("aVh5rdaaAA")
                .setSupplierCode("ddxx")
                .setCommodityName("djsp")
                .setCouponRuleId("prd")
                .setPriceTypeCode(item.getCommodityCode())
                .build();
        // The bind-time events pass false, while the matching click handlers send the same
        // descriptors with true.
        StatisticsUtil.trackBeanEvent(point,false);
        point = new CommodityDetail.CommodityDetailBuilder()
                .setCommodityCode("aVh5rdaaAA")
                .setSupplierCode("ddxx")
                .setCommodityName("fzddh")
                .build();
        StatisticsUtil.trackBeanEvent(point,false);
        point = new CommodityDetail.CommodityDetailBuilder()
                .setCommodityCode("aVh5rdaaAA")
                .setSupplierCode("ddxx")
                .setCommodityName("zcfx")
                .build();
        StatisticsUtil.trackBeanEvent(point,false);
    }

    /**
     * Handles a tap on the whole row by sending the click event and opening the commodity detail
     * of the tapped order.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 22746, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // The click event is recorded before the base handler runs and before the list is checked,
        // so it is sent even when the list is empty.
        StatisticsTools.setClickEvent("800001005");
        super.onItemClick(holder);
        ActivityNavigator navigator = new ActivityNavigator(holder.itemView.getContext());
        // The order is looked up by the holder's current adapter position, which must be a valid
        // index into getData().
        if (getData() != null && !getData().isEmpty()) {
            OrderEntity item = getData().get(holder.getAdapterPosition());
            CommodityDetail point = new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("aVh5rdaaAA")
                    .setSupplierCode("ddxx")
                    .setCommodityName("djsp")
                    .setCouponRuleId("prd")
                    .setPriceTypeCode(item.getCommodityCode())
                    .build();
            StatisticsUtil.trackBeanEvent(point,true);
            // The supplier code is passed through CommonUtil.padToTenDigits before navigation, as
            // the share-again handler also does.
            navigator.goToCommodityDetailWithLogin(item.getCommodityCode(), CommonUtil.padToTenDigits(item.getSupplierCode()));
        }
    }

    /**
     * Dispatches taps on the child views registered in convert, one case for each view id.
     */
    @Override
    public void onItemChildClick(final RecyclerView.ViewHolder holder, View childView) {
        if (PatchProxy.proxy(new Object[]{holder, childView}, this, changeQuickRedirect, false, 22747, new Class[]{RecyclerView.ViewHolder.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onItemChildClick(holder, childView);
        switch (childView.getId()) {
            // The copy event is recorded before any checks, so it is sent even when nothing ends
            // up being copied.
            case R.id.img_item_order_copy:
                CommodityDetail point = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("aVh5rdaaAA")
                        .setSupplierCode("ddxx")
                        .setCommodityName("fzddh")
                        .build();
                StatisticsUtil.trackBeanEvent(point,true);
                ClipboardManager cmb = (ClipboardManager) childView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // A null entry at the tapped position ends the handler without touching the
                // clipboard.
                if (getData().get(holder.getAdapterPosition()) == null) {
                    return;
                }
                // An empty order id puts an empty string on the clipboard and skips the
                // confirmation toast.
                if (TextUtils.isEmpty(getData().get(holder.getAdapterPosition()).getB2cOrdId())) {
                    if (cmb != null) {
                        cmb.setText("");
                    }
                    return;
                }

                // getSystemService can return null, so every clipboard write is guarded.
                if (cmb != null) {
                    cmb.setText(getData().get(holder.getAdapterPosition()).getB2cOrdId());
                }
                // Any exception from showing the toast is swallowed, so copying still counts as
                // done.
                try {
                    SuningToast.showMessage(childView.getContext(), childView.getContext().getText(R.string.act_report_order_copy));
                } catch (Exception ignore) {
                }
                break;
            // Opens the help page for questionId=2 in a web view.
            case R.id.tv_item_order_settlement_type:
                StatisticsTools.setClickEvent("800001006");
                ActivityNavigator navigator = new ActivityNavigator(childView.getContext());
                navigator.goToWebViewWithBackground(helpQuestion2Url);
                break;
            // Routing depends only on selfBuyFlag, so a directly settled order that is not
            // self-sold, which convert still shows the link for, goes to the trace page.
            case R.id.tv_item_order_check_logistics:
                boolean selfSell = 1 == getData().get(holder.getAdapterPosition()).getSelfBuyFlag();
                if (selfSell) {
                    String supplierCode = CommonUtil.padToTenDigits(getData().get(holder.getAdapterPosition()).getMerchantCode());
                    // The self-sold page takes the order id and the merchant code, padded, which
                    // differs from the supplier code used for commodity detail.
                    String url = UrlConfig.resUrl + "project/orderOnline/build/orderLogistics.html?orderId=" + getData().get(holder.getAdapterPosition()).getB2cOrdId() + "&vendorCode=" + supplierCode;

                    AdRouter.getInstance().route(url);
                } else {
                    // The non-self-sold trace page is keyed by the order item id rather than the
                    // order id.
                    String url = UrlConfig.sunionApiUrl + "union-assets/web/sodaTrace/index.html?orderItemId=" + getData().get(holder.getAdapterPosition()).getB2cOrdItemId();
                    AdRouter.getInstance().route(url);
                }
                break;
            // Share-again sends its event and opens the same commodity detail as a row tap, with
            // the same padded supplier code.
            case R.id.tv_item_order_share_again:
                navigator = new ActivityNavigator(holder.itemView.getContext());
                OrderEntity orderEntity = getData().get(holder.getAdapterPosition());
                point = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("aVh5rdaaAA")
                        .setSupplierCode("ddxx")
                        .setCommodityName("zcfx")
                        .build();
                StatisticsUtil.trackBeanEvent(point,true);
                navigator.goToCommodityDetailWithLogin(orderEntity.getCommodityCode(), CommonUtil.padToTenDigits(orderEntity.getSupplierCode()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindSpecial(CommonViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 22748, new Class[]{CommonViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // After the base handling, the title of the cev_empty view is set to the no-data string.
        super.onBindSpecial(holder);
        ((CommonEmptyView) holder.findView(R.id.cev_empty)).setTitleRes(R.string.act_report_order_no_data);
    }

    /**
     * Chooses the row image. A mysterious order gets a fixed placeholder; otherwise a URL is
     * picked in this order: trimmed commodityPicUrl, then the URL field for the image mode, then
     * one built by ImageUrlBuilder.
     */
    private void loadImage4(CommonViewHolder holder, OrderEntity item, ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{holder, item, imageView}, this, changeQuickRedirect, false, 22749, new Class[]{CommonViewHolder.class, OrderEntity.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The mysterious check comes first, so such orders never trigger a network image load.
        if (isMysteriousOrder(item, holder)) {
            // 神秘商品
            imageView.setImageResource(R.mipmap.icon_fans_secret_goods);
            return;
        }
        // A null or empty mode and an unrecognized mode both fall back to the default image
        // drawable.
        if (!TextUtils.isEmpty(imageMode)) {
            if (TextUtils.equals(imageMode, "1")) {
                // 易购
                String imageUrl;
                // An empty commodityPicUrl falls through to the mode-specific URL, and that to a
                // URL built from commodity code, supplier code and image version.
                if (!TextUtils.isEmpty(item.getCommodityPicUrl())) {
                    imageUrl = trimImageUrl(item.getCommodityPicUrl());
                } else if (!TextUtils.isEmpty(item.getImgEBuyUrl())) {
                    imageUrl = item.getImgEBuyUrl();
                } else {
                    imageUrl = ImageUrlBuilder.buildImgMoreURI(item.getCommodityCode(), item.getSupplierCode(), 1, 200, item.getImgVersion());
                }
                Meteor.with(holder.itemView.getContext()).loadImage(imageUrl, imageView, R.mipmap.icon_default_img);
            } else if (TextUtils.equals(imageMode, "2")) {
                // 小店
                String imageUrl;
                if (!TextUtils.isEmpty(item.getCommodityPicUrl())) {
                    imageUrl = trimImageUrl(item.getCommodityPicUrl());
                } else if (!TextUtils.isEmpty(item.getImgSmallShopUrl())) {
                    imageUrl = item.getImgSmallShopUrl();
                } else {
                    imageUrl = ImageUrlBuilder.buildImgMoreURI(item.getCommodityCode(), item.getSupplierCode(), 1, 200, item.getImgVersion());
                }
                // Meteor loads the chosen URL into the view, with icon_default_img passed
                // alongside it.
                Meteor.with(holder.itemView.getContext()).loadImage(imageUrl, imageView, R.mipmap.icon_default_img);
            } else {
                // 未知
                imageView.setImageDrawable(holder.getResources2().getDrawable(R.mipmap.icon_default_img));
            }
        } else {
            // 未知
            imageView.setImageDrawable(holder.getResources2().getDrawable(R.mipmap.icon_default_img));
        }
    }

    /**
     * 处理图片url，截取到图片扩展名为止
     */
    private String trimImageUrl(String url) {
        // A supported patch supplies the return value directly, cast to String.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 22750, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Extensions are tested in a fixed order, and the first one found after index 0 wins; the
        // cut keeps everything up to the last occurrence of that extension. For example,
        // "a/b.jpg?w=200" becomes "a/b.jpg", and "a.png_x.webp" becomes "a.png" because .png is
        // tested before .webp.
        if (url.indexOf(".jpg") > 0) {
            url = url.substring(0, url.lastIndexOf(".jpg") + 4);
        } else if (url.indexOf(".png") > 0) {
            url = url.substring(0, url.lastIndexOf(".png") + 4);
        } else if (url.indexOf(".jpeg") > 0) {
            url = url.substring(0, url.lastIndexOf(".jpeg") + 5);
        } else if (url.indexOf(".webp") > 0) {
            url = url.substring(0, url.lastIndexOf(".webp") + 5);
        }
        // A URL with none of the four extensions, or one found only at index 0, is returned
        // unchanged.
        return url;
    }


    /**
     * 判断神秘商品
     *
     * @return true 为神秘商品
     */
    private boolean isMysteriousOrder(OrderEntity item, RecyclerView.ViewHolder holder) {
        // A supported patch decides the result, which is unboxed from the returned Boolean.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item, holder}, this, changeQuickRedirect, false, 22751, new Class[]{OrderEntity.class, RecyclerView.ViewHolder.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        String title = item.getCommodityName();
        // A name match counts only when both the commodity code and the supplier code are empty;
        // the name is compared exactly against three localized strings.
        boolean isMysteriousCommodity = TextUtils.isEmpty(item.getCommodityCode())//商品编码为空
                && TextUtils.isEmpty(item.getSupplierCode())//供应商代码为空
                && (TextUtils.equals(title, holder.itemView.getContext().getResources().getString(R.string.proceed_fans_mysterious_order))
                || TextUtils.equals(title, holder.itemView.getContext().getResources().getString(R.string.proceed_eBuy_fans_mysterious_order))
                || TextUtils.equals(title, holder.itemView.getContext().getResources().getString(R.string.proceed_super_fans_mysterious_order)));
        if (isMysteriousCommodity) {
            return true;
        }
        // An order whose channel is "15002" is treated as mysterious whatever its codes or name.
        if ("15002".equals(item.getOrderChannel())) {
            // 同样视为神秘商品
            return true;
        }

        return false;
    }
}
