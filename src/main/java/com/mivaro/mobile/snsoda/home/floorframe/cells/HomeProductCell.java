/*
 * Shows one product of a home-page floor as a fixed-height row with image, tagged title,
 * commission, sales count, price, an optional coupon badge and a sold-out overlay. bindViewHolder
 * records exposure, passes non-product data to dispatchData, fills the row through bindGoodInfo
 * (which calls bindAddButton and bindSaleState), and sends a row tap to the commodity detail or pg
 * screen. Tapping the add icon checks login and user info, then addGoodToCart asks the shared
 * HomeProductController for price info. handleAddResult then marks the good selected in both the
 * bean and the controller's selected-goods map and rebinds the row through the FloorAdapter. The
 * binding and add methods first offer their call to PatchProxy and return early when it reports
 * the call as supported.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.custom.views.ToastHelper;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.viewholder.HomeSubGoodsAddHolder;
import com.mivaro.mobile.snsoda.home.ui.AddMicroAnimation;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class HomeProductCell extends BaseFloorCell<BaseBean> {
    /**
     * Static redirect handle passed to every PatchProxy.proxy call in this class; the anonymous
     * listeners below declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first row tap and reused by later taps on this cell.
     */
    private ActivityNavigator activityNavigator;
    /**
     * Prefix for an extra click event; it is used only when non-empty and only for the first 51
     * positions.
     */
    private String statisticsKey;
    /**
     * Supplies the pg sales map, the coupon map, the selected-goods map and the price query; the
     * binding steps hide their parts or return early when it is null.
     */
    private HomeProductController productController;
    private AddMicroAnimation.AddGoodAnimCallBack animCallback;
    private String sourceCode;
    /**
     * The value 216 switches exposure and click tracking to the rec-value variants and changes the
     * add-icon tracking; it is also put into the navigation bundles.
     */
    private int fromFlag;
    /**
     * Only used to derive the view type.
     */
    private int floorId;
    /**
     * When non-empty, it is loaded into the sold-out overlay on the next bind.
     */
    private String soldOutImageUrl;

    public HomeProductCell(Activity activity, ImageLoader imageLoader, BaseBean data,
                           int floorId, FloorAdapter<BaseFloorCell> floorAdapter
            , HomeProductController productController, String statisticsKey
            , int fromFlag, AddMicroAnimation.AddGoodAnimCallBack animCallBack, String sourceCode) {
        // The base class keeps data; imageLoader, activity and floorAdapter are inherited fields
        // filled here.
        super(data);
        this.imageLoader = imageLoader;
        this.activity = activity;
        this.floorId = floorId;
        this.floorAdapter = floorAdapter;
        this.productController = productController;
        this.statisticsKey = statisticsKey;
        this.fromFlag = fromFlag;
        this.animCallback = animCallBack;
        this.sourceCode = sourceCode;
    }

    /**
     * Has no effect on a row already on screen until the adapter binds it again.
     */
    public void setSoldOutImageUrl(String imageUrl) {
        soldOutImageUrl = imageUrl;
    }

    @Override
    public void onRefresh3() {

    }

    @Override
    public int getViewType() {
        // All cells of one floor share a view type, so the adapter can reuse their holders; for
        // example, floorId 7 gives 7000.
        return floorId * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // If a patched implementation handles the call, its holder is returned and the inflation
        // below is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this,
                changeQuickRedirect, false, 18237, new Class[]{ViewGroup.class, int.class}, FloorViewHolder.class);
        if (proxyResult.isSupported) {
            return (FloorViewHolder) proxyResult.result;
        }
        // Inflating with a null parent drops the root's XML layout params, which is why
        // bindViewHolder sets explicit width and height on itemView.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_tab_product, null));
    }

    @Override
    public void bindViewHolder(final FloorViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect,
                false, 18238, new Class[]{FloorViewHolder.class, int.class}, Void.TYPE).isSupported)
            return;
        // Only FloorItemGoodBean data is bound here; any other bean type goes to dispatchData
        // unchanged.
        if (data instanceof FloorItemGoodBean) {
            // A new holder wrapper is built on every bind to look up the row's child views.
            final HomeSubGoodsAddHolder holder = new HomeSubGoodsAddHolder(viewHolder.itemView);
            final FloorItemGoodBean goodBean = (FloorItemGoodBean) this.data;
            if (goodBean == null) {
                dispatchData(this);
                return;
            }
            // Exposure is recorded on every bind, with a 1-based position, so position 0 is
            // reported as 1, or as "sp1" in the shop variant.
            if (fromFlag == 216) {
                StatisticsUtil.trackExposureWithRecValue("EEQj", "bFvL", (position + 1) + "", goodBean.getSupplierCode(), goodBean.getCommodityCode(), "rec");
            } else {
                StatisticsUtil.trackExposureWithShop("o6Cs", sourceCode, "sp" + (position + 1), goodBean.getSupplierCode(), goodBean.getCommodityCode());
            }
            // This visibility is provisional: the image-URL check below, then bindSaleState and
            // the local-sales check, each set the overlay again, and the last one to run wins.
            if (goodBean.getSaleStatus() != 0) {//待售，下架
                viewHolder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.GONE);
            }
            final ImageView soldOutView = (ImageView) viewHolder.itemView.findViewById(R.id.iv_home_sub_sold_out);
            // With a configured sold-out image, the overlay is shown and loaded; without one it is
            // hidden until bindSaleState runs.
            if (!TextUtils.isEmpty(soldOutImageUrl)) {
                soldOutView.setVisibility(View.VISIBLE);
                Meteor.with(activity)
                        .loadImage(soldOutImageUrl, soldOutView);
            } else {
                soldOutView.setVisibility(View.GONE);
            }
            // Runs before the local-sales check, so that check can override the add icon and
            // listener that bindGoodInfo set up.
            bindGoodInfo(goodBean, holder, position);
            if (goodBean.getIsLocalSales()) {
                // For local goods, an overlay left INVISIBLE by bindSaleState collapses to GONE,
                // while one made VISIBLE for an empty or zero price stays.
                if (viewHolder.itemView.findViewById(R.id.iv_home_sub_sold_out).getVisibility() != View.VISIBLE) {
                    viewHolder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.GONE);
                }
            } else {
                // Non-local goods always show the overlay and get a grey add icon with no click
                // handler, whatever the price or selection state.
                viewHolder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.VISIBLE);
                holder.addImage.setBackground(activity.getResources().getDrawable(R.mipmap.icon_home_sub_add_grey));
                holder.addImage.setOnClickListener(null);
            }
            // The position is copied into a final local so the click listener can use it.
            final int pos = position;
            // Fixed height from a dimension resource and full width, replacing the params lost by
            // inflating without a parent.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_138dp));
            viewHolder.itemView.setLayoutParams(params);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18246, new Class[]{View.class}, Void.TYPE).isSupported)
                        return;
                    // Click tracking mirrors the exposure tracking in bindViewHolder, with the
                    // same 1-based position.
                    if (fromFlag == 216) {
                        StatisticsUtil.trackClickEvent("EEQj", "bFvL", (position + 1) + "", goodBean.getSupplierCode(), goodBean.getCommodityCode(), "rec");
                    } else {
                        StatisticsUtil.trackClickWithShop("o6Cs", sourceCode, "sp" + (position + 1), goodBean.getSupplierCode(), goodBean.getCommodityCode());
                    }
                    if (activityNavigator == null) {
                        activityNavigator = new ActivityNavigator(activity);
                    }
                    // The key gets "0" appended and is combined with pos + 1, so position 4 passes
                    // 5.
                    if (!TextUtils.isEmpty(statisticsKey) && pos < 51) {
                        String key = statisticsKey + "0";
                        StatisticsTools.setClickEvent(CommonUtil.appendTwoDigitNumber(key, pos + 1));
                    }
                    // Ordinary goods open the detail screen with codes, the independence flag,
                    // fromFlag, position and activity id; pg goods open the pg screen with the pg
                    // action id and a bundle holding only fromFlag and position.
                    if (!goodBean.isPgGood()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityCode", goodBean.getCommodityCode());
                        bundle.putString("supplierCode", goodBean.getSupplierCode());
                        bundle.putLong("isIndepent", goodBean.getIsIndepent());
                        bundle.putInt("fromFlag", fromFlag);
                        bundle.putInt("position", pos);
                        bundle.putString("activityId", goodBean.getActivityId());
                        activityNavigator.goToCommodityDetail(bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("fromFlag", fromFlag);
                        bundle.putInt("position", pos);
                        activityNavigator.openPgCommodity(goodBean.getCommodityCode(), goodBean.getSupplierCode(),
                                goodBean.getPgActionId(),
                                goodBean.getActivityId(), bundle);
                    }
                }
            });
        } else {
            dispatchData(this);
        }
    }

    /**
     * Fills the row in a fixed order: image, texts, add icon, price, pg count, coupon. The coupon
     * step comes last because it can overwrite the price and commission text set earlier.
     */
    private void bindGoodInfo(FloorItemGoodBean bean, HomeSubGoodsAddHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{bean, holder, new Integer(position)}, this, changeQuickRedirect,
                false, 18239, new Class[]{FloorItemGoodBean.class, HomeSubGoodsAddHolder.class, int.class},
                Void.TYPE).isSupported)
            return;
        if (bean == null || holder == null) {
            return;
        }
        String imageUrl = null;
        // A URL on the bean takes precedence; otherwise one is built from the commodity and
        // supplier codes and the image version.
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            imageUrl = bean.getImgUrl();
        } else {
            imageUrl = ImageUrlBuilder.buildImgMoreURI(bean.getCommodityCode(),
                    bean.getSupplierCode(), 1, 300, bean.getImgVersion());
        }
        if (!TextUtils.isEmpty(imageUrl.toString())) {
            Meteor.with(activity).loadImage(imageUrl,
                    holder.goodsImage);
        }
        holder.titleText.setText(PriceSpanUtils.createCommodityTags(activity, bean, false, false, false));
        // With no commission price, the commission text is cleared instead of left from an earlier
        // bind of this view.
        holder.earnedText.setText(TextUtils.isEmpty(bean.getCommissionPrice()) ? "" : PriceSpanUtils.createMakeMoneyPrice(activity, bean.getCommissionPrice()));
        holder.countsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled) + CommonUtil.formatSalesCount(bean.getMonthlySales(), activity));

        // Goods not on sale get a grey add icon with no handler and the added marker hidden; goods
        // on sale leave the add-or-added choice to bindAddButton.
        if (bean.getSaleStatus() != 0) {//待售，下架
            holder.addImage.setVisibility(View.VISIBLE);
            holder.addImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_home_sub_add_grey));
            holder.addImage.setOnClickListener(null);
            holder.hasAddImage.setVisibility(View.GONE);
        } else {
            holder.addImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_home_sub_add));
            bindAddButton(bean, holder, position);
        }
        // The first pass uses the list price; with a type "1" coupon, it may run again with the
        // reduced price.
        bindSaleState(bean.getCommodityPrice(), holder);
        // For pg goods, the monthly-sales text is replaced by the pg label with the count from the
        // controller's pg sales map, or 0 when the controller, the map or the entry is missing.
        if (bean.isPgGood()) {
            bean.getCommodityPrice();
            if (productController == null
                    || productController.getPgSalesMap() == null
                    || productController.getPgSalesMap().get(bean.getCommodityCode()) == null) {
                long count = 0;
                holder.countsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_pingou) + CommonUtil.formatSalesCount(count + "", activity));
            } else {
                long salesCount = productController.getPgSalesMap().get(bean.getCommodityCode()).getSaledStore();
                holder.countsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_pingou) + CommonUtil.formatSalesCount(salesCount + "", activity));
            }
        }
        // Coupon badge rules: no controller or map, no entry for this commodity, or show type "3"
        // hides it; type "1" shows the amount and may lower the price; type "2" shows the coupon
        // text as given.
        if (productController == null || productController.getCouponItemMap() == null) {
            holder.couponPriceText.setVisibility(View.GONE);
            return;
        }
        HomeCouponItemInfoBean bean1 = productController.getCouponItemMap().get(bean.getCommodityCode());
        if (bean1 == null || TextUtils.equals("3", bean1.getCouponShowType())) {
            holder.couponPriceText.setVisibility(View.GONE);
            return;
        }
        holder.couponPriceText.setVisibility(View.VISIBLE);
        if (TextUtils.equals("1", bean1.getCouponShowType())) {
            holder.couponPriceText.setBackground(activity.getResources().getDrawable(R.drawable.icon_home_coupon_testb));
            holder.couponPriceText.setText(activity.getString(R.string.wx_mini_yuan, bean1.getCouponText()));
            //当前价大于优惠券金额时，当前价替换为优惠券减免后的价格、赚反替换
            if (!TextUtils.isEmpty(bean.getCommodityPrice()) && !TextUtils.isEmpty(bean1.getCouponText())
                    && CommonUtil.parseFloatSafe(bean.getCommodityPrice()) > CommonUtil.parseFloatSafe(bean1.getCouponText())) {
                // BigDecimal keeps the subtraction exact, for example "19.90" minus "5" gives
                // 14.90; both strings go straight to the BigDecimal constructor, which throws
                // NumberFormatException for non-decimal text.
                BigDecimal newPrice = new BigDecimal(bean.getCommodityPrice()).subtract(new BigDecimal(bean1.getCouponText()));
                bindSaleState(String.valueOf(newPrice), holder);
                if (!TextUtils.isEmpty(bean.getRebateCommissionRate())) {
                    holder.earnedText.setVisibility(View.VISIBLE);
                    // The commission is the reduced price times the rate, truncated to two
                    // decimals, so 14.90 × 0.15 = 2.2350 becomes 2.23.
                    BigDecimal reback = newPrice.multiply(new BigDecimal(bean.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                    holder.earnedText.setText(PriceSpanUtils.createMakeMoneyPrice(activity, reback + ""));
                }
            }
        } else if (TextUtils.equals("2", bean1.getCouponShowType())) {
            holder.couponPriceText.setBackground(activity.getResources().getDrawable(R.drawable.icon_discount_white_bg));
            holder.couponPriceText.setText(bean1.getCouponText());
        }
    }

    /**
     * Decides between the add icon and the added marker. When logged out, the good counts as
     * unselected; when logged in, an entry in the controller's selected-goods map overrides the
     * bean's own flag.
     */
    private void bindAddButton(final FloorItemGoodBean goodBean, final HomeSubGoodsAddHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{goodBean, holder, new Integer(position)}, this, changeQuickRedirect, false,
                18241, new Class[]{FloorItemGoodBean.class, HomeSubGoodsAddHolder.class, int.class},
                Void.TYPE).isSupported)
            return;
        // With no controller, neither icon is changed and no listener is attached, so the add icon
        // keeps whatever the earlier steps set.
        if (productController == null) {
            return;
        }
        boolean isSelected = goodBean.isSelected();
        if (!SuningApplication.initServices().getUserService().isLogin()) {
            isSelected = false;
        } else {
            if (productController.getMySelectedGoodsMap() != null && productController.getMySelectedGoodsMap().get
                    (goodBean.getCommodityCode()) != null) {
                isSelected = productController.getMySelectedGoodsMap().get(goodBean.getCommodityCode()).isSelected();
            }
        }

        // The selected branch sets no listener; the add icon is hidden, so the marker replaces it.
        if (isSelected) {
            holder.addImage.setVisibility(View.GONE);
            holder.hasAddImage.setVisibility(View.VISIBLE);
        } else {
            holder.hasAddImage.setVisibility(View.GONE);
            holder.addImage.setVisibility(View.VISIBLE);
            holder.addImage.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(final View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18247, new Class[]{View.class}, Void.TYPE).isSupported)
                        return;
                    // With a non-empty sourceCode and fromFlag 216, the click is recorded as
                    // sourceCode plus "0" and position + 1. Otherwise it is recorded with an "sj"
                    // label, so position 2 gives "sj3".
                    if (!TextUtils.isEmpty(sourceCode) && fromFlag == 216) {
                        StatisticsTools.setClickEvent(CommonUtil.appendTwoDigitNumber(sourceCode + "0", position + 1));
                    } else {
                        StatisticsUtil.trackClickWithShop("o6Cs", sourceCode, "sj" + (position + 1), goodBean.getSupplierCode(), goodBean.getCommodityCode());
                    }
                    // A logged-out tap only opens login; the add is not retried after the user
                    // logs in.
                    if (!SuningApplication.initServices().getUserService().isLogin()) {
                        new ActivityNavigator(activity).goToLogin();
                        return;
                    }
                    UserInfo userInfo = SuningApplication.initServices().getUserService().getUserInfo();
                    // When no user info is cached, it is queried first and the add continues only
                    // on success; on failure the tap is dropped without feedback.
                    if (userInfo == null) {
                        SuningApplication.initServices().getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onQuerySuccess(UserInfo userInfo) {
                                if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 18248, new Class[]{UserInfo.class}, Void.TYPE).isSupported)
                                    return;
                                addGoodToCart(position, goodBean, view);
                            }

                            @Override
                            public void onQueryFail(int errorCode, String errorDesc) {
                            }
                        });
                    } else {
                        addGoodToCart(position, goodBean, view);
                    }
                }
            });
        }
    }

    /**
     * Reached only from the add listener, which bindAddButton attaches after its controller null
     * check, so productController is non-null here. The tapped view is carried through to
     * handleAddResult for the add animation.
     */
    private void addGoodToCart(int position, FloorItemGoodBean goodBean, final View view) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), goodBean, view}, this, changeQuickRedirect, false,
                18242, new Class[]{int.class, FloorItemGoodBean.class, View.class}, Void.TYPE).isSupported)
            return;
        productController.queryCommodityPriceInfo(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                if (PatchProxy.proxy(new Object[]{suningNetTask, suningNetResult}, this, changeQuickRedirect, false, 18249, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported)
                    return;
                handleAddResult(suningNetTask, suningNetResult, view);
            }
        }, position, goodBean);
    }

    /**
     * An empty or zero price shows the overlay, the no-sale text and a grey add icon with no
     * handler. Any other price hides the overlay with INVISIBLE, which keeps its space, and shows
     * the price with a yuan prefix.
     */
    private void bindSaleState(String price, HomeSubGoodsAddHolder holder) {
        if (PatchProxy.proxy(new Object[]{price, holder}, this, changeQuickRedirect, false, 18244,
                new Class[]{String.class, HomeSubGoodsAddHolder.class}, Void.TYPE).isSupported)
            return;
        if (CommonUtil.isEmptyOrZeroPrice(price)) {
            holder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.VISIBLE);
            holder.nowPriceText.setText(activity.getString(R.string.no_sale));
            holder.addImage.setBackground(activity.getResources().getDrawable(R.mipmap.icon_home_sub_add_grey));
            holder.addImage.setOnClickListener(null);
        } else {
            holder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.INVISIBLE);
            holder.nowPriceText.setText(PriceSpanUtils.createYuanPrefixed(activity, price));
        }
    }

    /**
     * Applies the price-query result: success, or failure code "3000", marks the good selected;
     * other failures only show a toast.
     */
    private void handleAddResult(SuningNetTask task, SuningNetResult result, View view) {
        if (PatchProxy.proxy(new Object[]{task, result, view}, this, changeQuickRedirect, false, 18245,
                new Class[]{SuningNetTask.class, SuningNetResult.class, View.class}, Void.TYPE).isSupported)
            return;
        // A missing task or result is ignored, so nothing changes on screen.
        if (task == null || result == null) {
            return;
        }
        int position = -1;
        // The cell's index is looked up when the response arrives; indexOf gives -1 if this cell
        // is no longer in the adapter's list, and the update is then skipped.
        if (result.isSuccess()) {
            // The adapter position is looked up from this cell, which started the add.
            position = floorAdapter.getCellList().indexOf(this);
            if (floorAdapter.getCellList().isEmpty())
                return;
            if (position < 0)
                return;
            HomeProductCell cell = this;
            // Marks the bean selected and updates the controller's selected-goods map, by updating
            // an existing entry or inserting this bean. This path needs that map to exist. The
            // rebind then makes bindAddButton show the added marker.
            if (cell.data instanceof FloorItemGoodBean) {
                ((FloorItemGoodBean) cell.data).setSelected(true);
                if (productController.getMySelectedGoodsMap().get(
                        (((FloorItemGoodBean) cell.data).getCommodityCode())) != null) {
                    productController.getMySelectedGoodsMap().get((
                            (FloorItemGoodBean) cell.data).getCommodityCode()).setSelected(true);
                } else {
                    productController.getMySelectedGoodsMap().put(
                            ((FloorItemGoodBean) cell.data).getCommodityCode(), (FloorItemGoodBean) cell.data);
                }
                floorAdapter.notifyItemChanged(position);
                // The animation callback gets the tapped add icon so the animation can start from
                // it.
                if (animCallback != null) {
                    animCallback.onAnimationFinished(view);
                }
            }
        } else {
            // String result data is read as a code. "3000" shows a toast and then marks the good
            // selected just like a success. "3001" shows a two-line error toast, and "3002" shows
            // a resource message. Any other string, or non-string data, gets the generic failure
            // toast.
            if (result.getData() instanceof String) {
                String data = (String) result.getData();
                if ("3000".equals(data)) {
                    Toast.makeText(activity, "已经加入选品!", Toast.LENGTH_SHORT).show();
                    position = floorAdapter.getCellList().indexOf(this);
                    if (position < 0)
                        return;
                    HomeProductCell cell = this;
                    if (cell.data instanceof FloorItemGoodBean) {
                        ((FloorItemGoodBean) cell.data).setSelected(true);
                        if (productController.getMySelectedGoodsMap().get(
                                (((FloorItemGoodBean) cell.data).getCommodityCode())) != null) {
                            productController.getMySelectedGoodsMap().get((
                                    (FloorItemGoodBean) cell.data).getCommodityCode()).setSelected(true);
                        } else {
                            productController.getMySelectedGoodsMap().put(
                                    ((FloorItemGoodBean) cell.data).getCommodityCode(), (FloorItemGoodBean) cell.data);
                        }
                        floorAdapter.notifyItemChanged(position);
                        if (animCallback != null) {
                            animCallback.onAnimationFinished(view);
                        }
                    }
                } else if ("3001".equals(data)) {
                    ToastHelper.showDoubleLineToast(activity,
                            activity.getString(R.string.add_microshop_fail),
                            activity.getString(R.string.add_microshop_fail_more_100),
                            R.mipmap.icon_toast_error);
                } else if ("3002".equals(data)) {
                    Toast.makeText(activity, activity.getString(R.string.add_microshop_no_popularize), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "加入选品失败!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "加入选品失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void getItemView() {
    }
}
