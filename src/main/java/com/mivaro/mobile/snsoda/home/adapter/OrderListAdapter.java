/*
 * Binds one order record into a list row and handles taps on that row and its buttons.
 * bindViewHolder checks the holder and data types and stores the position, the OrderEntity and the
 * OrderViewHolder in fields. bindOrder then runs a fixed series of update methods that set texts,
 * spans, images and visibilities from the order's codes, the page type and a logistics switch read
 * once in the constructor. The same instance is the click listener for the row and its buttons, so
 * onClick acts on whatever order was bound most recently. Every method except the constructor,
 * getViewType, getItemView and the holder's constructor first calls PatchProxy.proxy, and when
 * that result is supported it returns early or returns that result instead of running its own
 * body.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.category.widget.BorderImageView;
import com.mivaro.mobile.snsoda.custom.span.IconSpan;
import com.mivaro.mobile.snsoda.custom.views.ToastHelper;
import com.mivaro.mobile.snsoda.home.ProceedFragmentNew;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.report.bean.OrderEntity;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.text.MessageFormat;

/**
 * 订单列表的Adapter
 */
public class OrderListAdapter extends BaseFloorCell<BaseBean> implements View.OnClickListener {

    /**
     * Shared static value handed to every PatchProxy.proxy call below; the early-return gate at
     * the top of each method reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Overwritten on each bindViewHolder call and read later by the update methods and onClick, so
     * it always holds the latest bound order.
     */
    private OrderEntity orderEntity;
    /**
     * Set together with orderEntity on bind; isMysteryOrder and every update method read views and
     * the context through it, so it must be set before they run.
     */
    private OrderViewHolder viewHolder;
    /**
     * Compared with the floor adapter's item count to choose the row background.
     */
    private int position;
    /**
     * Scales into the view type returned by getViewType.
     */
    private int groupIndex;
    private final int viewType = 1;
    /**
     * "1" and "2" pick different image sources and click targets, and "1" alone enables the
     * logistics button, package label and over-three-days tip; an empty value gets the default
     * image.
     */
    private String pageType;
    /**
     * Read once in the constructor and used only as one of the conditions for the over-three-days
     * tip.
     */
    private boolean logisticsSwitchOn;//物流详情页开关，true打开，false关闭

    /**
     * Only an exact match with getCatalog() shows the package label, and only when pageType is
     * "1".
     */
    private final String catalogCode = "159";//套包
    /**
     * Opened when the settlement type text is tapped.
     */
    private final static String HELP_CENTER_URL = UrlConfig.sumfsUrl +
            "staticRes/web/helpCenterDetail/index.html?questionId=2";
    /**
     * Its activity hosts the settlement help page and the "can not look" toasts shown from
     * onClick.
     */
    private ProceedFragmentNew proceedFragment;

    public OrderListAdapter(Activity activity, ProceedFragmentNew fragment, BaseBean data, FloorAdapter<BaseFloorCell> adapter,
                            int groupIndex, String pageType) {
        super(data);
        this.activity = activity;
        this.proceedFragment = fragment;
        this.groupIndex = groupIndex;
        this.floorAdapter = adapter;
        this.pageType = pageType;
        //1 打开， 否则关闭
        String switchValue = SwitchManager.getInstance(this.activity).getSwitchValue("TK_LogisticsDetail_Switch", "1");
        // Only the exact value "1" turns the switch on; any other value, including null, leaves it
        // off. Because this runs once, a later switch change does not affect an existing cell.
        this.logisticsSwitchOn = TextUtils.equals(switchValue, "1") ? true : false;
    }

    @Override
    public int getViewType() {
        // Example: groupIndex 3 gives view type 3000 and groupIndex 0 gives 0.
        return groupIndex * 1000;
    }

    /**
     * Nothing is built here; the row view is inflated in createViewHolder.
     */
    @Override
    public void getItemView() {
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 17786, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        } else {
            // Inflates without attaching to parent, leaving attachment to the list that owns the
            // holder.
            return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_new, parent, false));
        }
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 17787, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A holder of another type is skipped without touching any field.
        if (!(holder instanceof OrderViewHolder)) return;
        // For null or non-order data the cell is passed to dispatchData and nothing is bound, so
        // the stored fields keep their previous values.
        if (data == null || !(data instanceof OrderEntity)) {
            dispatchData(this);
            return;
        }

        // These three fields must be set before bindOrder, since updateItemBackground reads
        // position and all the update methods read orderEntity and viewHolder.
        this.position = position;
        orderEntity = (OrderEntity) data;
        viewHolder = (OrderViewHolder) holder;

        bindOrder();
    }

    /**
     * The call order matters: updateActionButtons sets flagText visibility for mystery orders
     * first and updateFlag runs later and overrides it from the flag text, while
     * settlementTypeText visibility set there is kept because updateSettlementType only changes
     * its text and listener.
     */
    private void bindOrder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17788, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // These flags are computed once and shared by updateActionButtons and the over-three-days
        // tip at the end.
        boolean isSuperPromoteType = TextUtils.equals("161", orderEntity.getPromotionType());
        boolean isCompletedSaleType = TextUtils.equals("109", orderEntity.getSaleType()) ||
                TextUtils.equals("120", orderEntity.getSaleType() ) ||
                TextUtils.equals("4", orderEntity.getSaleType());
        boolean isOverThreeOrder = TextUtils.equals(pageType, "1");
        // isRefund is true when the show status is "r" or is null or empty.
        boolean isRefund = TextUtils.equals("r", orderEntity.getShowstatus())
                || TextUtils.isEmpty(orderEntity.getShowstatus());

        // 设置条目背景
        updateItemBackground();

        // 设置订单图片、状态和按钮
        loadOrderImage(orderEntity, viewHolder.orderImage);
        // Expects a non-null order status, since updateOrderStatus calls toUpperCase on it.
        updateOrderStatus();
        updateActionButtons(orderEntity, isOverThreeOrder, isSuperPromoteType, isCompletedSaleType, isRefund);

        // "易直买"订单在标题前加图标
        if ("1".equals(orderEntity.getIsYZM())) {
            // IconSpan covers the first three characters ("易直买".length() is 3) so the icon
            // replaces that text, and the space string separates it from the name; for a name "X"
            // the text is the three characters, the space, then "X", with the span over 0 to 3.
            String space = viewHolder.itemView.getContext().getResources().getString(R.string.act_search_empty_space);
            SpannableStringBuilder buildTitle = new SpannableStringBuilder();
            buildTitle.append("易直买").append(space);
            buildTitle.setSpan(new IconSpan(viewHolder.itemView.getContext(), R.mipmap.tk_easy_buy_label), 0, "易直买".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            buildTitle.append(orderEntity.getCommodityName());
            ((TextView) viewHolder.findView(R.id.tv_item_order_title)).setText(buildTitle);

        } else {
            ((TextView) viewHolder.findView(R.id.tv_item_order_title)).setText(orderEntity.getCommodityName());
        }

        viewHolder.desText.setText(orderEntity.getSupplierName());
        updateSubsidy();
        // These listeners are set again on each bind; all of them, plus itemLayout and the
        // settlement text, land in onClick, which dispatches on the view id.
        viewHolder.copyView.setOnClickListener(this);
        viewHolder.shareAgainView.setOnClickListener(this);
        viewHolder.logisticsView.setOnClickListener(this);
        viewHolder.complaintText.setOnClickListener(this);
        // The resource string is used as a MessageFormat pattern and receives the order id as its
        // first argument.
        viewHolder.numberText.setText(MessageFormat.format(activity.getResources().
                getString(R.string.act_report_order_number), orderEntity.getB2cOrdId()));
        updatePromotionFlag();
        updatePriceInfo();

        // The percent resource is appended to the raw rate, so a rate of "5" shows "5" followed by
        // that symbol.
        viewHolder.rateText.setText(PriceSpanUtils.createTwoLineText(viewHolder.itemView.getContext(),
                activity.getResources().getString(R.string.act_report_order_commission_rate),
                orderEntity.getCommissionRate() + activity.getResources().getString(R.string.commodity_percent)));
        // The date comes first and the resource string is appended after it as a suffix.
        viewHolder.timeText.setText(orderEntity.getCreateDate() +
                activity.getResources().getString(R.string.act_report_order_create_time));

        updateSettlementType();
        updateFlag();
        updateCatalogLabel();

        viewHolder.itemLayout.setOnClickListener(this);
        //风控标签
        boolean isRiskControlled = TextUtils.equals("1", orderEntity.getPromotion());

        if (isRiskControlled) {
            viewHolder.itemView.findViewById(R.id.fengkong).setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemView.findViewById(R.id.fengkong).setVisibility(View.GONE);
        }
        // Only an isTripartite value of exactly "1" shows the tripartite label.
        boolean isTriPatilte = TextUtils.equals("1", orderEntity.getIsTripartite());
        if (isTriPatilte) {
            viewHolder.itemView.findViewById(R.id.sffc).setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemView.findViewById(R.id.sffc).setVisibility(View.GONE);
        }

        boolean isRefundOrChargeback = TextUtils.equals("C", orderEntity.getShowstatus());
        boolean isOverThree = TextUtils.equals(orderEntity.getOverThree(), "1");//超过三天
        // All seven conditions must hold. Example: switch on, pageType "1", promotion type not
        // "161", sale type "3", overThree "1" and show status "C" make the tip visible; a show
        // status of "r" or a pageType of "2" hides it.
        boolean isOverThreed = (logisticsSwitchOn && isOverThreeOrder && !isSuperPromoteType && !isCompletedSaleType && isOverThree && !isRefund && isRefundOrChargeback)
                ? true : false;
        if (isOverThreed) {//超过三天
            viewHolder.itemView.findViewById(R.id.tip_over_three).setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemView.findViewById(R.id.tip_over_three).setVisibility(View.GONE);
        }
    }

    /**
     * 更新按钮信息
     */
    private void updateActionButtons(OrderEntity order, boolean isOverThreeOrder, boolean isSuperPromoteType, boolean isCompletedSaleType, boolean isRefund) {
        // The boolean arguments are boxed as Byte values, 1 for true and 0 for false, before they
        // are passed to the proxy.
        if (PatchProxy.proxy(new Object[]{order, new Byte(isOverThreeOrder ? (byte)1 :(byte) 0), new Byte(isSuperPromoteType ? (byte)1 :(byte) 0),
                new Byte(isCompletedSaleType ? (byte)1 :(byte) 0), new Byte(isRefund ? (byte)1 :(byte) 0)}, this, changeQuickRedirect, false, 17789,
                new Class[]{OrderEntity.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Only a self-buy flag equal to 1 counts.
        boolean isSelfBuy = 1 == order.getSelfBuyFlag();
        // The logistics button needs pageType "1" plus either self-buy, or none of super
        // promotion, the listed sale types and refund. Example: pageType "1", not self-buy, sale
        // type "109" hides it; pageType "2" always hides it.
        if ((isOverThreeOrder && isSelfBuy) || (isOverThreeOrder && !isSuperPromoteType && !isCompletedSaleType && !isRefund)) {
            viewHolder.logisticsView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.logisticsView.setVisibility(View.GONE);
        }

        // For a mystery order, flag, copy and settlement are hidden with INVISIBLE and keep their
        // space, while share is removed with GONE.
        if (isMysteryOrder(order)) {
            viewHolder.flagText.setVisibility(View.INVISIBLE);
            viewHolder.copyView.setVisibility(View.INVISIBLE);
            viewHolder.shareAgainView.setVisibility(View.GONE);
            viewHolder.settlementTypeText.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.flagText.setVisibility(View.VISIBLE);
            viewHolder.copyView.setVisibility(View.VISIBLE);
            viewHolder.shareAgainView.setVisibility(View.VISIBLE);
            viewHolder.settlementTypeText.setVisibility(View.VISIBLE);
        }
    }

    private void updateItemBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17790, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Example: with 10 items only position 9 gets the bottom-corner drawable and every other
        // row gets the square one.
        if (position == floorAdapter.getItemCount() - 1) {
            viewHolder.itemLayout.setBackground(activity.getResources().getDrawable(R.drawable.bottom_corner));
        } else {
            viewHolder.itemLayout.setBackground(activity.getResources().getDrawable(R.drawable.no_corner));
        }
    }

    private void updateCatalogLabel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17791, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // For page types other than "1" the package label is not touched and keeps whatever
        // visibility it had before.
        if (TextUtils.equals(pageType, "1")) {
            // 套包标签
            if (TextUtils.isEmpty(orderEntity.getCatalog()) || !orderEntity.getCatalog().equals(catalogCode)) {
                viewHolder.packageText.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.packageText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateFlag() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17792, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String flag = orderEntity.getFlag();
        // An empty flag both hides the view and clears its text, so a reused row does not keep an
        // earlier order's flag.
        if (!TextUtils.isEmpty(flag)) {
            viewHolder.flagText.setVisibility(View.VISIBLE);
            viewHolder.flagText.setText(flag);
        } else {
            viewHolder.flagText.setVisibility(View.GONE);
            viewHolder.flagText.setText("");
        }
    }

    private void updateSettlementType() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17793, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The direct string is the default, so a null code or an unlisted one such as "4" also
        // shows direct settlement.
        int typeStringId = R.string.act_report_order_settlement_direct;
        if (orderEntity.getSettlementType() != null) {
            switch (orderEntity.getSettlementType()) {
                case "1":
                    typeStringId = R.string.act_report_order_settlement_direct;
                    break;
                case "2":
                    typeStringId = R.string.act_report_order_settlement_indirect;
                    break;
                case "3":
                    typeStringId = R.string.act_report_order_settlement_multi_shop;
                    break;
            }
        }

        viewHolder.settlementTypeText.setText(activity.getResources().getString(typeStringId));
        // The listener is set here rather than in bindOrder; a tap opens the help center page.
        viewHolder.settlementTypeText.setOnClickListener(this);
    }

    private void updatePriceInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17794, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The currency resource is prefixed to the payment price in the second line of the text.
        viewHolder.payMoneyText.setText(PriceSpanUtils.createTwoLineText(viewHolder.itemView.getContext(),
                activity.getResources().getString(R.string.act_report_order_pay_money),
                activity.getResources().getString(R.string.home_global_yuan) + orderEntity.getPaymentPrice()));
        // Only a presale value of 1 shows the presale tag.
        if (orderEntity.getIsPreSale() == 1) {
            viewHolder.bookTypeText.setVisibility(View.VISIBLE);
            viewHolder.bookTypeText.setText("预售");
        } else {
            viewHolder.bookTypeText.setVisibility(View.GONE);
        }
        // Income is hidden for the refund ("RD") and reserved ("WB") statuses, with the status
        // upper-cased first, so "rd" is also hidden; all other statuses show the income.
        if ("RD".equals(orderEntity.getOrderStatus()) || "RD".equals(orderEntity.getOrderStatus().toUpperCase())) {
            viewHolder.earnText.setVisibility(View.GONE);
        } else if ("WB".equals(orderEntity.getOrderStatus()) || "wb".equals(orderEntity.getOrderStatus().toUpperCase())) {
            viewHolder.earnText.setVisibility(View.GONE);
        } else {
            viewHolder.earnText.setVisibility(View.VISIBLE);
            viewHolder.earnText.setText(PriceSpanUtils.createTwoLineText(viewHolder.itemView.getContext(),
                    activity.getResources().getString(R.string.act_report_order_transaction_income),
                    activity.getResources().getString(R.string.home_global_yuan) + orderEntity.getTransactionIncome()));

        }
    }

    private void updatePromotionFlag() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17795, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Only promotion type "3" shows the super flag image; this is a separate code from the
        // "161" used elsewhere.
        if ("3".equals(orderEntity.getPromotionType())) {
            viewHolder.superFlagImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.superFlagImage.setVisibility(View.GONE);
        }
    }

    private void updateSubsidy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17796, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The allowance line is shown only when the subsidy income is a non-empty string.
        if (!TextUtils.isEmpty(orderEntity.getSubsidyIncome())) {
            viewHolder.allowanceText.setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString(String.format(activity.getResources().getString(R.string.act_report_order_allowance),
                    activity.getResources().getString(R.string.home_global_yuan) + orderEntity.getSubsidyIncome()));
            // Colours from index 3 to the end, so the first three characters of the formatted text
            // keep the default colour and the rest, including the amount, is tinted.
            ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_ff9135)),
                    3, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.allowanceText.setText(ss);
        } else {
            viewHolder.allowanceText.setVisibility(View.GONE);
        }
    }

    private void updateOrderStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17797, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // When no status branch matches, statusText stays null and setText(null) leaves the status
        // view empty.
        String statusText = null;//订单状态文案
        boolean needPayTime = false;//是否显示付款时间
        // Matching is case-insensitive through upper-casing, so "d" also selects the delivery
        // text.
        if ("D".equals(orderEntity.getOrderStatus()) || "D".equals(orderEntity.getOrderStatus().toUpperCase())) {
            statusText = activity.getResources().getString(R.string.act_report_order_take_delivery);
            needPayTime = true;
        } else if ("C".equals(orderEntity.getOrderStatus()) || "C".equals(orderEntity.getOrderStatus().toUpperCase())) {
            statusText = activity.getResources().getString(R.string.act_report_order_pay_complete);
            needPayTime = false;
        } else if ("X".equals(orderEntity.getOrderStatus()) || "X".equals(orderEntity.getOrderStatus().toUpperCase())) {
            statusText = activity.getResources().getString(R.string.act_report_order_return_of_goods);
            needPayTime = false;
        } else if ("M".equals(orderEntity.getOrderStatus()) || "M".equals(orderEntity.getOrderStatus().toUpperCase())) {
            statusText = activity.getResources().getString(R.string.act_report_order_wait_pay);
            needPayTime = false;
        } else if ("r".equals(orderEntity.getOrderStatus()) || "r".equals(orderEntity.getOrderStatus().toLowerCase())) {
            statusText = activity.getResources().getString(R.string.act_report_order_exit_pay);
            needPayTime = false;
        } else if ("O".equals(orderEntity.getOrderStatus()) || "O".equals(orderEntity.getOrderStatus().toUpperCase())) {
            statusText = activity.getResources().getString(R.string.act_report_order_refund_only);
            needPayTime = false;
        } else if ("WB".equals(orderEntity.getOrderStatus()) || "wb".equals(orderEntity.getOrderStatus().toUpperCase())) {
            statusText = "已预定";
            needPayTime = false;
        } else if ("RD".equals(orderEntity.getOrderStatus()) || "RD".equals(orderEntity.getOrderStatus().toUpperCase())) {
            statusText = "订单退款";
            needPayTime = false;
        }
        viewHolder.statusText.setText(statusText);

        // Only the "D" status sets needPayTime, so only delivered orders show the settlement date.
        if (needPayTime) {
            viewHolder.payTimeText.setText(orderEntity.getSettlementDate() +
                    activity.getResources().getString(R.string.act_report_order_pay_time));
            viewHolder.payTimeText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.payTimeText.setVisibility(View.GONE);
            // The text is cleared when hidden so a reused row does not show a previous date.
            viewHolder.payTimeText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17798, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // One listener serves every button; the view id selects the action and all branches read
        // the last-bound orderEntity.
        switch (v.getId()) {
            case R.id.img_item_order_copy:
//               “复制”功能
                ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard is fetched first, but with no bound order the tap returns without
                // changing it.
                if (orderEntity == null) {
                    return;
                }
                // An empty order id clears the clipboard to "" and skips the toast.
                if (TextUtils.isEmpty(orderEntity.getB2cOrdId())) {
                    if (cm != null) {
                        cm.setText("");
                    }
                    return;
                }

                if (cm != null) {
                    cm.setText(orderEntity.getB2cOrdId());
                }
                // The id is already copied here, so an exception from the toast is swallowed and
                // does not undo the copy.
                try {
                    SuningToast.showMessage(v.getContext(),
                            v.getContext().getText(R.string.act_report_order_copy));
                } catch (Exception e) {
                    // 提示失败时忽略
                }
                break;
            case R.id.tv_item_order_settlement_type:
//                “结算方式”跳转
                new ActivityNavigator(proceedFragment.getActivity()).goToWebViewWithBackground(HELP_CENTER_URL);
                break;
            case R.id.tv_item_order_check_logistics:
//               查看物流
                boolean isOverThreeOrder = TextUtils.equals(pageType, "1");
                boolean isSelfBuy = 1 == orderEntity.getSelfBuyFlag();
                if (isOverThreeOrder && isSelfBuy) {
                    String merchantCode = CommonUtil.padToTenDigits(orderEntity.getMerchantCode());
                    // An internalC value of "1" uses the supplier code as the vendor; otherwise it
                    // uses the merchant code returned by CommonUtil.padToTenDigits.
                    String vendorCode = TextUtils.equals(orderEntity.getInternalC(), "1") ? orderEntity.getSupplierCode() : merchantCode;
                    StringBuilder urlBuilder = new StringBuilder(UrlConfig.resUrl);
                    urlBuilder.append("project/orderOnline/build/orderLogistics.html?")
                            .append("orderId=").append(orderEntity.getB2cOrdId())
                            .append("&vendorCode=").append(vendorCode);
                    PageRouter.getInstance().homeBtnForward(urlBuilder.toString());
                } else {
                    // The non-self-buy path passes only the order item id to the trace page
                    // through AdRouter.
                    String loginUrl = UrlConfig.sunionApiUrl + "union-assets/web/trace/?orderItemId=" + orderEntity.getB2cOrdItemId();
                    AdRouter.getInstance().route(loginUrl);
                }
                break;
            case R.id.tv_item_order_share_again:
            // The share button and a tap on the row run the same code.
            case R.id.rl_order_item:
//                "再次分享"及条目点击
                if ("1".equals(orderEntity.getIsYZM())) {
                    String commodityCode = orderEntity.getCommodityCode();
                    String supplierCode = orderEntity.getSupplierCode();
                    StringBuilder builder = new StringBuilder("http://m.mall.example/?adTypeCode=3038");
                    builder.append("&commodityCode=").append(commodityCode)
                            .append("&supplierCode=").append(supplierCode).append("&treasureflag");
                    PageRouter.getInstance().homeBtnForward(builder.toString());
                    return;
                }
                ActivityNavigator navigator = new ActivityNavigator(activity);
                String swithch = SwitchManager.getInstance(activity).getSwitchValue("internal_c_switch", "1");

                // Internal orders are blocked only when the switch value is not "1"; the lookup
                // passes "1" as its second argument.
                if (TextUtils.equals(orderEntity.getInternalC(), "1") && !TextUtils.equals("1", swithch)) {
                    ToastHelper.showDoubleLineToast(proceedFragment.getActivity(), proceedFragment.getActivity().
                            getString(R.string.proceed_can_not_look), proceedFragment.getActivity().
                            getString(R.string.proceed_can_not_look_internal_c_order), R.mipmap.icon_toast_info);
                    return;
                }

                // Mystery orders cannot be opened, so a toast is shown instead.
                if (isMysteryOrder(orderEntity)) {
                    ToastHelper.showDoubleLineToast(proceedFragment.getActivity(), proceedFragment.getActivity().
                            getString(R.string.proceed_can_not_look), proceedFragment.getActivity().
                            getString(R.string.proceed_can_not_look_fans_order), R.mipmap.icon_toast_info);
                    return;
                }

                if (TextUtils.equals(pageType, "1")) {
                    String iconPGActionId = orderEntity.getPgActionId();
                    String promotionType = orderEntity.getPromotionType();
                    // The PG page needs both a non-empty action id and promotion type "1" or "2".
                    if (!TextUtils.isEmpty(iconPGActionId) && ("1".equals(promotionType) || "2".equals(promotionType))) {
                        navigator.goToPgCommodity(orderEntity.getCommodityCode(), orderEntity.getSupplierCode(), orderEntity.getPgActionId(), "");
                    } else if (TextUtils.equals("161", promotionType)) {
                        // Promotion type "161" opens a web page whose query carries the commodity
                        // and supplier codes and the app's version name.
                        DeviceInfoService deviceInfoService = SuningApplication.initServices().getDeviceInfoService();
                        StringBuilder superBuilder = new StringBuilder(UrlConfig.sunionAltUrl);
                        superBuilder.append("/tkjlf.html#/fourth?commodityCode=").append(orderEntity.getCommodityCode())
                                .append("&supplierCode=").append(orderEntity.getSupplierCode())
                                .append("&version=").append(deviceInfoService.versionName);

                        PageRouter.getInstance().homeBtnForward(superBuilder.toString());
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityCode", orderEntity.getCommodityCode());

                        // All three conditions must hold to use the platform merchant and shop
                        // codes; otherwise the bundle carries the order's supplier code.
                        if (TextUtils.equals(orderEntity.getInternalC(), "1") &&
                                !TextUtils.isEmpty(orderEntity.getPlatformMerchantCode()) &&
                                !TextUtils.isEmpty(orderEntity.getPlatformShopCode())) {
                            bundle.putString("internal_C", "1");
                            bundle.putString("supplierCode", orderEntity.getPlatformMerchantCode());
                            bundle.putString("store_code", orderEntity.getPlatformShopCode());
                        } else {
                            bundle.putString("supplierCode", orderEntity.getSupplierCode());
                        }
                        navigator.goToCommodityDetail(bundle);
                    }
                } else if (TextUtils.equals(pageType, "2")) {
                    navigator.goToSmallShopCommodityDetail(orderEntity.getSmallShopStorecode(), orderEntity.getCommodityCode(), orderEntity.getSupplierCode());
                }
                break;
            case R.id.tv_daike_tou_su:
                // The target depends on the order type and on the button's current text compared
                // exactly with two literals; if the text matches neither, the builder stays empty
                // and nothing opens.
                StringBuilder complentBuilder = new StringBuilder();
                if (orderEntity.getOrderType() == 2) {
                    if (TextUtils.equals("代客投诉", viewHolder.complaintText.getText())) {
                        // For type 2, a new complaint needs both the order id and the item id,
                        // while viewing details needs only the item id.
                        if (TextUtils.isEmpty(orderEntity.getB2cOrdId()) || TextUtils.isEmpty(orderEntity.getB2cOrdItemId())) {
                            return;
                        }
                        complentBuilder.append(UrlConfig.csfsUrl);
                        complentBuilder.append("/myClaims.html#/complaint?");
                        complentBuilder.append("isStrollAround=&");
                        complentBuilder.append("omsOrderId=").append(orderEntity.getB2cOrdId()).append("&");
                        complentBuilder.append("omsOrderItemId=").append(orderEntity.getB2cOrdItemId()).append("&");
                        complentBuilder.append("isPromotionOrder=Y");
                    } else if (TextUtils.equals("查看投诉详情", viewHolder.complaintText.getText())) {
                        if (TextUtils.isEmpty(orderEntity.getB2cOrdItemId())) {
                            return;
                        }
                        complentBuilder.append(UrlConfig.csfsAltUrl);
                        complentBuilder.append("/myClaims.html#/list?serviceId=3000013765&");
                        complentBuilder.append("omsOrderItemId=" + orderEntity.getB2cOrdItemId()).append("&");
                        complentBuilder.append("isPromotionOrder=Y");
                    }
                } else if (orderEntity.getOrderType() == 1) {
                    if (TextUtils.equals("代客投诉", viewHolder.complaintText.getText())) {
                        // For type 1, a new complaint needs the item id, and the details link is
                        // fixed and has no id check.
                        if (TextUtils.isEmpty(orderEntity.getB2cOrdItemId())) {
                            return;
                        }
                        complentBuilder.append(UrlConfig.assssUrl);
                        complentBuilder.append("/assss-web/wap/regimentalCommanderAPPSelfService/toSelfServiceAcceptance.do?");
                        complentBuilder.append("omsOrderItemId=").append(orderEntity.getB2cOrdItemId()).append("&");
                        complentBuilder.append("isPromotionOrder=Y");
                    } else if (TextUtils.equals("查看投诉详情", viewHolder.complaintText.getText())) {
                        complentBuilder.append(UrlConfig.csfsAltUrl);
                        complentBuilder.append("/myClaims.html#/selfsupport?service=1589341421553782&isPromotionOrder=Y");
                    }
                } else {
                    // Any order type other than 1 or 2 gets a toast and returns.
                    Toast.makeText(activity, "订单类型不支持此服务", Toast.LENGTH_SHORT).show();
                    return;
                }

                // An empty builder means no branch built a URL, so nothing is forwarded.
                if (!TextUtils.isEmpty(complentBuilder.toString())) {
                    BasePageRouter.getInstance().homeBtnForward(complentBuilder.toString());
                }
                break;
        }
}

    /**
     * 加载订单商品的图片
     */
    private void loadOrderImage(OrderEntity order, ImageView orderImage) {
        if (PatchProxy.proxy(new Object[]{order, orderImage}, this, changeQuickRedirect, false, 17799, new Class[]{OrderEntity.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }

        // A mystery order always gets the placeholder image, whatever the page type.
        if (isMysteryOrder(order)) {
            orderImage.setImageResource(R.mipmap.icon_fans_secret_goods);
        } else {
            String imageUrl;
            if (TextUtils.isEmpty(pageType)) {
                orderImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_default_img));
            } else if (TextUtils.equals(pageType, "1")) {
                // The order's own image URL is used when present; otherwise a URL is built from
                // the commodity code, the supplier code, 1, 200 and the image version.
                imageUrl = TextUtils.isEmpty(order.getImgEBuyUrl()) ? ImageUrlBuilder.buildImgMoreURI(order.getCommodityCode(),
                        order.getSupplierCode(), 1, 200, order.getImgVersion()) : order.getImgEBuyUrl();
                Meteor.with(viewHolder.itemView.getContext()).loadImage(imageUrl, orderImage, R.mipmap.icon_default_img);
            } else if (TextUtils.equals(pageType, "2")) {
                imageUrl = TextUtils.isEmpty(order.getImgSmallShopUrl()) ? ImageUrlBuilder.buildImgMoreURI(order.getCommodityCode(),
                        order.getSupplierCode(), 1, 200, order.getImgVersion()) : order.getImgSmallShopUrl();
                Meteor.with(viewHolder.itemView.getContext()).loadImage(imageUrl, orderImage, R.mipmap.icon_default_img);
            } else {
                // Any page type other than empty, "1" or "2" also gets the default image without
                // loading anything.
                orderImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_default_img));
            }
        }
    }

    private boolean isMysteryOrder(OrderEntity order) {
        // Reads resource strings through viewHolder, so it must run after bindViewHolder has set
        // the holder; it is called from binding and from onClick.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{order}, this, changeQuickRedirect, false, 17800, new Class[]{OrderEntity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            String commodityName = order.getCommodityName();
            // A mystery order has an empty commodity code and an empty supplier code, and its name
            // equals one of the three mystery-order strings. If either code is present, the name
            // alone does not qualify.
            if (TextUtils.isEmpty(order.getCommodityCode()) && TextUtils.isEmpty(order.getSupplierCode())
                    && (TextUtils.equals(commodityName, viewHolder.itemView.getContext().getResources().getString(R.string.proceed_fans_mysterious_order))
                    || TextUtils.equals(commodityName, viewHolder.itemView.getContext().getResources().getString(R.string.proceed_eBuy_fans_mysterious_order))
                    || TextUtils.equals(commodityName, viewHolder.itemView.getContext().getResources().getString(R.string.proceed_super_fans_mysterious_order)))) { // 神秘单
                return true;
            }

            // Order channel "15002" counts as mystery whatever the codes or name.
            if ("15002".equals(order.getOrderChannel())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Looks up every row view once in its constructor; the outer class reads these private fields
     * directly to bind and attach listeners.
     */
    public class OrderViewHolder extends FloorViewHolder {

        private final BorderImageView orderImage;
        private final TextView statusText;
        private final TextView payTimeText;
        private final TextView settlementTypeText;
        private final TextView flagText;
        private final TextView packageText;
        private final TextView timeText;
        private final TextView desText;
        private final TextView titleText;
        private final TextView allowanceText;
        private final TextView numberText;
        private final ImageView superFlagImage;
        private final TextView payMoneyText;
        private final TextView earnText;
        private final TextView rateText;
        private final TextView bookTypeText;
        private final RelativeLayout itemLayout;
        private final View copyView;
        private final View logisticsView;
        private final View shareAgainView;
        private final TextView complaintText;
        private final View labelView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            orderImage = (BorderImageView) itemView.findViewById(R.id.biv_item_order);
            statusText = (TextView) itemView.findViewById(R.id.tv_item_order_status);
            payTimeText = (TextView) itemView.findViewById(R.id.tv_item_order_pay_time);
            settlementTypeText = (TextView) itemView.findViewById(R.id.tv_item_order_settlement_type);
            flagText = (TextView) itemView.findViewById(R.id.tv_item_order_active_type);
            packageText = (TextView) itemView.findViewById(R.id.tv_item_has_package);
            timeText = (TextView) itemView.findViewById(R.id.tv_item_order_time);
            desText = (TextView) itemView.findViewById(R.id.tv_item_order_des);
            titleText = (TextView) itemView.findViewById(R.id.tv_item_order_title);
            allowanceText = (TextView) itemView.findViewById(R.id.tv_item_order_allowance);
            numberText = (TextView) itemView.findViewById(R.id.tv_item_order_number);
            superFlagImage = (ImageView) itemView.findViewById(R.id.img_item_order_super_flag);
            payMoneyText = (TextView) itemView.findViewById(R.id.tv_item_order_pay_money);
            earnText = (TextView) itemView.findViewById(R.id.tv_item_order_estimate_earn);
            rateText = (TextView) itemView.findViewById(R.id.tv_item_order_rate);
            bookTypeText = (TextView) itemView.findViewById(R.id.tv_item_order_book_type);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_order_item);
            copyView = itemView.findViewById(R.id.img_item_order_copy);
            logisticsView = itemView.findViewById(R.id.tv_item_order_check_logistics);
            shareAgainView = itemView.findViewById(R.id.tv_item_order_share_again);
            complaintText = (TextView) itemView.findViewById(R.id.tv_daike_tou_su);
            labelView=itemView.findViewById(R.id.label_order);
        }

    }

}
