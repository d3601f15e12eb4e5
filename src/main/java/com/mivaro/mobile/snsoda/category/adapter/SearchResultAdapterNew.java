/*
 * Binds search-result products into a RecyclerView list that can also show a header row and an
 * empty-result view, and reports exposure and click statistics for each product. Callers set the
 * keyword and results through the constructor or setSearchResults, which decide whether the header
 * branch is shown; branchShown then shifts every adapter position by one in getDataPosition.
 * convert runs a fixed chain of bind helpers per row, and several of them write the same views
 * (price text, commission, share button), so the last writer in that chain wins. Each method first
 * asks PatchProxy whether a patch handles the call, and if so returns its result without running
 * the body.
 */
package com.mivaro.mobile.snsoda.category.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.category.adapter2.CommonViewHolder;
import com.mivaro.mobile.snsoda.category.adapter2.LoadMoreAdapter;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.share.ProductShareManager;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Extends LoadMoreAdapter with CouponInfo rows, where CouponInfo fields carry product data:
 * getSubtitle is sent as the commodity code, getDescription as the supplier code, and getStoreId
 * as the price.
 */
public class SearchResultAdapterNew extends LoadMoreAdapter<CouponInfo> {

    /**
     * Static hook read by every PatchProxy.proxy call in this class; while it is null the method
     * bodies run normally.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean branchShown = false;
    private ISearchBranchClickListener branchClickListener;
    /**
     * Stays null from the constructor unless both the keyword and the list are non-empty;
     * onBindSpecial uses it to choose between the re-search prompt and the plain empty view.
     */
    private String keyword;
    /**
     * One promotional image URL shared by all rows, not taken from each product.
     */
    private String imageUrl;
    private Activity activity;
    private HomeProductController productController;
    /**
     * Sent with exposure and click events and passed to the detail page as the unencoded search
     * key.
     */
    private String searchKey;
    /**
     * Chooses the name tags, whether commission or the not-promoted label shows, and whether the
     * share button may appear.
     */
    private boolean listMode;
    /**
     * Optional; told of each data row as it is bound.
     */
    private IViewBindCallback viewBindCallback;

    /**
     * Uses item_search_commodity for data rows and search_result_view_empty for the empty state.
     * The header is only enabled when a keyword and at least one result are present.
     */
    public SearchResultAdapterNew(Activity activity, String keyword, List<CouponInfo> productBeanList, HomeProductController productController,
            String imageUrl, boolean listMode) {
        super(productBeanList, R.layout.item_search_commodity);
        this.activity = activity;
        this.productController = productController;
        this.imageUrl = imageUrl;
        this.listMode = listMode;

        // Either condition failing leaves keyword null and no header, so an empty list falls
        // through to the empty layout.
        if (!TextUtils.isEmpty(keyword) && null != productBeanList && !productBeanList.isEmpty()) {
            this.keyword = keyword;
            refreshBranch(true);
        }
        setEmptyLayout(R.layout.search_result_view_empty);
    }

    /**
     * Clears the keyword and header first, so a new search with no keyword or no results leaves no
     * stale re-search text or branch row from the previous call.
     */
    public void setSearchResults(String keyword, List<CouponInfo> productBeanList) {
        if (PatchProxy.proxy(new Object[]{keyword, productBeanList}, this, changeQuickRedirect, false, 14632, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.keyword = "";
        refreshBranch(false);
        if (!TextUtils.isEmpty(keyword) && !CollectionUtils.isEmpty(productBeanList)) {
            this.keyword = keyword;
            refreshBranch(true);
        }
    }

    /**
     * Differs from refreshBranch in the header type passed when visible (1 here, 0 there); hiding
     * uses -1 in both.
     */
    public void setBranchVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14633, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // branchShown, also written by refreshBranch, is read by getDataPosition to decide whether
        // a header row offsets positions.
        branchShown = visible;
        setHeaderType(visible ? 1 : -1);
    }

    public void setBranchClickListener(ISearchBranchClickListener listener) {
        this.branchClickListener = listener;
    }

    public void setViewBindCallback(IViewBindCallback callback) {
        viewBindCallback = callback;
    }

    /**
     * Keeps branchShown in step with the header type so getDataPosition subtracts one exactly when
     * a header row is present.
     */
    private void refreshBranch(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14634, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        branchShown = visible;
        setHeaderType(visible ? 0 : -1);
    }

    /**
     * Empty or null input is ignored, so the previous key is kept for the events sent by later
     * binds and clicks.
     */
    public void setSearchKey(String searchKey) {
        if (PatchProxy.proxy(new Object[]{searchKey}, this, changeQuickRedirect, false, 14635, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(searchKey)) {
            this.searchKey = searchKey;
        }
    }

    /**
     * Bind order matters: bindPrice, bindCommission, bindCoupons and bindPromoteVisibility all set
     * shareLayout visibility, and bindCoupons may overwrite the price and commission text, so the
     * later call decides what the row shows.
     */
    @Override
    public void convert(CommonViewHolder holder, final CouponInfo commodity) {
        if (PatchProxy.proxy(new Object[]{holder, commodity}, this, changeQuickRedirect, false, 14636, new Class[]{CommonViewHolder.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new wrapper is built on every bind, so each bind looks up all child views again by id.
        final ProductViewHolder commodityHolder = new ProductViewHolder(holder.itemView);
        // Computed once and captured by the share listener below, so the listener uses the data
        // index from the time of binding.
        final int position = getDataPosition(holder);
        reportProductExposure(commodity, position);
        bindImage(commodityHolder);
        bindCommodityImage(commodityHolder, commodity);
        bindCommodityName(commodityHolder, commodity);
        bindPrice(commodityHolder, commodity);
        bindSoldOutImage(commodityHolder, commodity);
        bindCommission(commodityHolder, commodity);
        bindSalesAmount(commodityHolder, commodity);
        bindCoupons(commodityHolder, commodity);
        // Runs after bindCoupons: outside list mode it hides commission and the share button even
        // if the coupon logic made them visible.
        bindPromoteVisibility(commodityHolder);
        bindActiveImage(commodityHolder, commodity);
        commodityHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14652, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Any activity that is not a SuningActivity skips the login check and shares
                // directly; a SuningActivity with no logged-in user is sent to login instead.
                if (!(activity instanceof SuningActivity) || ((SuningActivity) activity).getUserService().isLogin()) {
                    // Reads the item again through getData().get(position) rather than the
                    // captured commodity, so the index must still be valid when the click happens.
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("tksearchPage").setSupplierCode("yjfx")
                                    .setCommodityName("yjfx" + (position + 1)).setCouponRuleId("prd").setPriceTypeCode(getData().get(position).getSubtitle())
                                    .setCouponPrice(getData().get(position).getDescription()).setCommodityPrice(getData().get(position).getDescription())
                                    .build());
                    ProductShareManager.getInstance().share(activity, commodity);
                } else {
                    new ActivityNavigator(activity).goToLogin();
                }
            }
        });

        // Runs after all views are bound, passing the data index and getItemCount().
        if (viewBindCallback != null) {
            viewBindCallback.onPositionBound(position, getItemCount());
        }
    }

    /**
     * The active badge shows only when getRemarkDefault is exactly "1"; null or any other value
     * hides it, which also resets a recycled row.
     */
    private void bindActiveImage(ProductViewHolder commodityHolder, CouponInfo commodity) {
        if (PatchProxy.proxy(new Object[]{commodityHolder, commodity}, this, changeQuickRedirect, false, 14637, new Class[]{ProductViewHolder.class, CouponInfo.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.equals("1", commodity.getRemarkDefault())) {
            commodityHolder.activeImage.setVisibility(View.VISIBLE);
        } else {
            commodityHolder.activeImage.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one exposure event per bind, so a row that scrolls back into view and is bound again
     * reports again.
     */
    private void reportProductExposure(CouponInfo product, int position) {
        if (PatchProxy.proxy(new Object[]{product, new Integer(position)}, this, changeQuickRedirect, false, 14638, new Class[]{CouponInfo.class, Integer.TYPE}, Void.TYPE)
                .isSupported) {
            return;
        }
        String activitySecretKey = "";
        // Same rule as bindPrice and bindSoldOutImage: code "0" with a non-empty, non-zero price
        // counts as on sale and reports key "0"; everything else reports "1".
        if (TextUtils.equals("0", product.getCode()) && !CommonUtil.isEmptyOrZeroPrice(product.getStoreId())) {
            activitySecretKey = "0";
        } else {
            activitySecretKey = "1";
        }
        StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("tksearchPage").setSupplierCode("pro")
                        .setCommodityName("pro" + (position + 1)).setCouponRuleId("prd").setPriceTypeCode(product.getSubtitle())
                        .setCouponPrice(product.getDescription()).setCommodityPrice(product.getDescription()).setActivitySecretKey(activitySecretKey)
                        .setCouponActiveId(searchKey).build(), false);
    }

    /**
     * The same image is loaded for every row; with no URL the view is hidden so recycled rows do
     * not keep an old image.
     */
    private void bindImage(ProductViewHolder commodityHolder) {
        if (PatchProxy.proxy(new Object[]{commodityHolder}, this, changeQuickRedirect, false, 14639, new Class[]{ProductViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            commodityHolder.promoteImage.setVisibility(View.VISIBLE);
            Meteor.with(activity).loadImage(imageUrl, commodityHolder.promoteImage);
        } else {
            commodityHolder.promoteImage.setVisibility(View.GONE);
        }
    }

    /**
     * getScope is used as a direct image URL; when it is empty, a URL is built from the commodity
     * code, supplier code and id with the arguments 1 and 200.
     */
    private void bindCommodityImage(ProductViewHolder commodityHolder, CouponInfo commodity) {
        if (PatchProxy.proxy(new Object[]{commodityHolder, commodity}, this, changeQuickRedirect, false, 14640, new Class[]{ProductViewHolder.class, CouponInfo.class},
                Void.TYPE).isSupported) {
            return;
        }
        String imageUrl = commodity.getScope();
        if (TextUtils.isEmpty(commodity.getScope())) {
            imageUrl = ImageUrlBuilder.buildImgMoreURI(commodity.getSubtitle(), commodity.getDescription(), 1, 200, commodity.getId());
        }
        Meteor.with(activity).loadImage(imageUrl, commodityHolder.commodityImage);
    }

    /**
     * List mode gets the full product tag text; the other mode gets only the self-support tag
     * text, both built by PriceSpanUtils.
     */
    private void bindCommodityName(ProductViewHolder commodityHolder, final CouponInfo commodity) {
        if (PatchProxy.proxy(new Object[]{commodityHolder, commodity}, this, changeQuickRedirect, false, 14641, new Class[]{ProductViewHolder.class, CouponInfo.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        CharSequence name;
        if (listMode) {
            name = PriceSpanUtils.createProductTags(activity, commodity, false, false);
        } else {
            name = PriceSpanUtils.createSelfSupportTag(activity, commodity);
        }

        commodityHolder.nameView.setText(name);
    }

    /**
     * On-sale items show the price from getStoreId in the price typeface and make share visible;
     * others get a placeholder price label and hide share.
     */
    private void bindPrice(ProductViewHolder commodityHolder, CouponInfo commodity) {
        if (PatchProxy.proxy(new Object[]{commodityHolder, commodity}, this, changeQuickRedirect, false, 14642, new Class[]{ProductViewHolder.class, CouponInfo.class}, Void.TYPE)
                .isSupported) {
            return;
        }

        // The same test as bindSoldOutImage, so a row showing the price never shows the sold-out
        // image and the reverse.
        if (TextUtils.equals(commodity.getCode(), "0") && !CommonUtil.isEmptyOrZeroPrice(commodity.getStoreId())) {
            CommonUtil.setPriceTypeface(activity, commodityHolder.priceView);
            commodityHolder.shareLayout.setVisibility(View.VISIBLE);
            commodityHolder.priceView
                    .setText(PriceSpanUtils.createAmountPrice(activity, commodity.getStoreId(), R.dimen.android_public_textsize_10sp));
        } else {
            commodityHolder.priceView.setText(PriceSpanUtils.createPriceLabel(activity, "", 4));
            commodityHolder.shareLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Any item failing the on-sale test, including a price of "0", shows the sold-out image.
     */
    private void bindSoldOutImage(ProductViewHolder commodityHolder, CouponInfo commodity) {
        if (PatchProxy.proxy(new Object[]{commodityHolder, commodity}, this, changeQuickRedirect, false, 14643, new Class[]{ProductViewHolder.class, CouponInfo.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.equals(commodity.getCode(), "0") && !CommonUtil.isEmptyOrZeroPrice(commodity.getStoreId())) {
            commodityHolder.soldOutImage.setVisibility(View.GONE);
        } else {
            commodityHolder.soldOutImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Commission from getExtra is shown unless it is empty or exactly the string "0.00"; a value
     * such as "0" still counts as non-zero here.
     */
    private void bindCommission(ProductViewHolder commodityHolder, CouponInfo commodity) {
        if (PatchProxy.proxy(new Object[]{commodityHolder, commodity}, this, changeQuickRedirect, false, 14644, new Class[]{ProductViewHolder.class, CouponInfo.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        // Runs after bindPrice, so an on-sale item with no commission ends with share hidden.
        if (!TextUtils.isEmpty(commodity.getExtra()) && !TextUtils.equals(commodity.getExtra(), "0.00")) {
            CommonUtil.setPriceTypeface(activity, commodityHolder.commissionView);
            commodityHolder.shareLayout.setVisibility(View.VISIBLE);
            commodityHolder.commissionView
                    .setText(PriceSpanUtils.createItemEarnPrice(activity, commodity.getExtra(), R.dimen.android_public_textsize_12sp));
        } else {
            commodityHolder.commissionView.setText("");
            commodityHolder.shareLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The two labels are exclusive: list mode shows commission, the other mode shows the
     * not-promoted label and always hides share.
     */
    private void bindPromoteVisibility(ProductViewHolder commodityHolder) {
        if (PatchProxy.proxy(new Object[]{commodityHolder}, this, changeQuickRedirect, false, 14645, new Class[]{ProductViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        commodityHolder.commissionView.setVisibility(listMode ? View.VISIBLE : View.GONE);
        commodityHolder.notPromoteView.setVisibility(!listMode ? View.VISIBLE : View.GONE);
        if (!listMode) {
            commodityHolder.shareLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both branches append the same formatted count from getRemark; only the leading label
     * changes.
     */
    private void bindSalesAmount(ProductViewHolder commodityHolder, CouponInfo commodity) {
        if (PatchProxy.proxy(new Object[]{commodityHolder, commodity}, this, changeQuickRedirect, false, 14646, new Class[]{ProductViewHolder.class, CouponInfo.class}, Void.TYPE)
                .isSupported) {
            return;
        }

        StringBuilder salesAmount = new StringBuilder();
        // A non-empty getStatus selects the pingou label, matching onItemClick, which opens such
        // items with openPgCommodity.
        if (!TextUtils.isEmpty(commodity.getStatus())) {
            salesAmount.append(activity.getString(R.string.fragment_home_item_good_pingou));
            salesAmount.append(CommonUtil.formatSalesCount(commodity.getRemark(), activity));
        } else {
            salesAmount.append(activity.getString(R.string.fragment_home_item_good_saled));
            salesAmount.append(CommonUtil.formatSalesCount(commodity.getRemark(), activity));
        }
        commodityHolder.salesAmountView.setText(salesAmount.toString());
    }

    /**
     * 绑定优惠券数据
     */
    private void bindCoupons(ProductViewHolder commodityHolder, CouponInfo commodity) {
        // Picks one of two coupon layouts by the new_coupon_switch value, which defaults to "1"
        // when the switch is missing.
        if (PatchProxy.proxy(new Object[]{commodityHolder, commodity}, this, changeQuickRedirect, false, 14647, new Class[]{ProductViewHolder.class, CouponInfo.class},
                Void.TYPE).isSupported) {
            return;
        }
        // All four coupon views start hidden, so a recycled row never keeps the coupon state of an
        // earlier item.
        commodityHolder.couponView.setVisibility(View.GONE);
        commodityHolder.newCouponLayout.setVisibility(View.GONE);
        commodityHolder.activityView.setVisibility(View.GONE);
        commodityHolder.priceNameView.setVisibility(View.GONE);
        String newCouponSwitch = SwitchManager.getInstance(activity)
                .getSwitchValue("new_coupon_switch", "1");
        if (TextUtils.equals(newCouponSwitch, "1")) {
            // The new layout needs display code "1" or "2", or any non-empty display title;
            // footer, title and value are then checked one by one.
            if ((!TextUtils.isEmpty(commodity.getDisplayCode()) && (
                    TextUtils.equals(commodity.getDisplayCode(), "1") || TextUtils
                            .equals(commodity.getDisplayCode(), "2")))
                    || !TextUtils.isEmpty(commodity.getDisplayTitle())) {
                if (!TextUtils.isEmpty(commodity.getDisplayFooter())) {
                    commodityHolder.newCouponLayout.setVisibility(View.VISIBLE);
                    commodityHolder.couponView.setVisibility(View.VISIBLE);
                    commodityHolder.couponView.setText(commodity.getDisplayFooter());
                }
                if (!TextUtils.isEmpty(commodity.getDisplayTitle())) {
                    commodityHolder.activityView.setVisibility(View.VISIBLE);
                    commodityHolder.activityView.setText(activity.getString(R.string.grade_coupon_full_reduction));
                }
                // The price label shows only when the display value is positive and differs from
                // the regular price in getStoreId.
                if (!TextUtils.isEmpty(commodity.getDisplayValue()) && 0 < CommonUtil
                        .parseFloatSafe(commodity.getDisplayValue()) && !CommonUtil
                        .isEqualPrice(commodity.getStoreId(), commodity.getDisplayValue())) {
                    commodityHolder.priceNameView.setVisibility(View.VISIBLE);
                }
                // A positive display value replaces the price text written by bindPrice, even when
                // it equals the regular price.
                if (!TextUtils.isEmpty(commodity.getDisplayValue()) && 0 < CommonUtil
                        .parseFloatSafe(commodity.getDisplayValue())) {
                    BigDecimal commodityPriceBigDecimal = new BigDecimal(commodity.getDisplayValue());
                    commodityHolder.priceView.setText(PriceSpanUtils
                            .createAmountPrice(activity, commodityPriceBigDecimal.toString(), R.dimen.android_public_textsize_10sp));
                    if (!TextUtils.isEmpty(commodity.getBaseRemark())) {
                        commodityHolder.commissionView.setVisibility(View.VISIBLE);
                        // Commission is the display price times the rate from getBaseRemark, cut
                        // to two decimals. Example: "99.90" × "0.055" = 5.4945, rounded down to
                        // 5.49 and shown with share visible; "1.00" × "0.004" gives 0.00, which
                        // blanks the text and hides share.
                        BigDecimal commissionBigDecimal = commodityPriceBigDecimal
                                .multiply(new BigDecimal(commodity.getBaseRemark()))
                                .setScale(2, RoundingMode.DOWN);
                        // Hiding share here can undo the VISIBLE set by bindPrice or
                        // bindCommission, because this runs after them.
                        if (!TextUtils.isEmpty(commissionBigDecimal.toString()) && !commissionBigDecimal
                                .toString().equals("0.00")) {
                            commodityHolder.shareLayout.setVisibility(View.VISIBLE);
                            commodityHolder.commissionView
                                    .setText(PriceSpanUtils
                                            .createItemEarnPrice(activity, commissionBigDecimal.toString(),
                                                    R.dimen.android_public_textsize_12sp));
                        } else {
                            commodityHolder.commissionView.setText("");
                            commodityHolder.shareLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        } else {
            // With the switch off, the coupon text comes from getDisplayText and shows only for
            // display code "1" or "2".
            String couponCode = commodity.getDisplayCode();
            String couponCotent = commodity.getDisplayText(activity);
            if (!TextUtils.isEmpty(couponCotent) && (TextUtils.equals("1", couponCode) || TextUtils.equals("2", couponCode))) {
                commodityHolder.newCouponLayout.setVisibility(View.VISIBLE);
                commodityHolder.couponView.setVisibility(View.VISIBLE);
                commodityHolder.couponView.setText(couponCotent);

                if (!TextUtils.isEmpty(commodity.getStoreId())) {
                    // Uses getDiscountAmount as the shown price; when it is null, the price and
                    // commission from the earlier binds stay in place.
                    BigDecimal commodityPriceBigDecimal = commodity.getDiscountAmount();
                    if (commodityPriceBigDecimal != null) {
                        commodityHolder.priceNameView.setVisibility(View.VISIBLE);
                        commodityHolder.priceView.setText(PriceSpanUtils
                                .createAmountPrice(activity, commodityPriceBigDecimal.toString(), R.dimen.android_public_textsize_10sp));
                        if (!TextUtils.isEmpty(commodity.getBaseRemark())) {
                            commodityHolder.commissionView.setVisibility(View.VISIBLE);
                            BigDecimal commissionBigDecimal = commodityPriceBigDecimal
                                    .multiply(new BigDecimal(commodity.getBaseRemark()))
                                    .setScale(2, RoundingMode.DOWN);
                            if (!TextUtils.isEmpty(commissionBigDecimal.toString()) && !commissionBigDecimal
                                    .toString().equals("0.00")) {
                                commodityHolder.shareLayout.setVisibility(View.VISIBLE);
                                commodityHolder.commissionView
                                        .setText(PriceSpanUtils
                                                .createItemEarnPrice(activity, commissionBigDecimal.toString(),
                                                        R.dimen.android_public_textsize_12sp));
                            } else {
                                commodityHolder.commissionView.setText("");
                                commodityHolder.shareLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds the special rows: the header branch or the empty state, where a known keyword shows a
     * re-search prompt instead of the plain empty view.
     */
    @Override
    public void onBindSpecial(CommonViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 14648, new Class[]{CommonViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class binds first; this method then only toggles visibility among the three
        // layouts and sets the prompt text.
        super.onBindSpecial(holder);
        View emptyLayout = holder.findView(R.id.layout_search_empty);
        View layout = holder.findView(R.id.search_empty_with_relate);
        View branchLayout = holder.findView(R.id.search_branch);
        // 10012: header row showing the search branch
        if (holder.getItemViewType() == 10012) {
            ViewUtils2.setVisibility(branchLayout, View.VISIBLE);
            ViewUtils2.setVisibility(emptyLayout, View.GONE);
            ViewUtils2.setVisibility(layout, View.GONE);

        } else if (!TextUtils.isEmpty(keyword)) {
            // The prompt is built from the re_search_result format with the keyword filled in.
            ViewUtils2.setVisibility(layout, View.VISIBLE);
            ViewUtils2.setVisibility(emptyLayout, View.GONE);
            TextView tvReserch = (TextView) holder.findView(R.id.tv_re_serch);
            String content = String.format(holder.itemView.getContext().getString(R.string.re_search_result), keyword);
            SpannableStringBuilder colorful = new SpannableStringBuilder(content);
            ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(R.color.color_ff4c42));
            // Colors the first occurrence of the keyword in the formatted text; the span runs from
            // that index for the keyword's length.
            int indexOf = content.indexOf(keyword);
            colorful.setSpan(span, indexOf, indexOf + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvReserch.setText(colorful);
        } else {
            ViewUtils2.setVisibility(emptyLayout, View.VISIBLE);
            ViewUtils2.setVisibility(layout, View.GONE);
        }
    }

    /**
     * Header clicks go to the branch listener, and data rows (view type 0) report a click and open
     * a product page; other view types do nothing.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder) {
        if (PatchProxy.proxy(new Object[]{viewHolder}, this, changeQuickRedirect, false, 14649, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        final int viewType = viewHolder.getItemViewType();
        final int position = getDataPosition(viewHolder);
        // The return below runs whether or not a listener is set, so a header click never falls
        // through to the product handling.
        if (viewType == 10012) {
            if (branchClickListener != null) {
                branchClickListener.onBranchClick();
                // The header is hidden and the whole list redrawn after the listener runs, so
                // later positions are no longer shifted by one.
                setBranchVisible(false);
                notifyDataSetChanged();
            }
            return;
        }
        // position is a data index from getDataPosition, so the getData() lookups below assume the
        // header offset has already been removed.
        if (viewType == 0) {
            // Only the first 60 data rows, indexes 0 to 59, send this extra click event.
            if (position < 60) {
                StatisticsTools.setClickEvent(String.valueOf(600005001 + position));
            }
            // Same on-sale rule as reportProductExposure, so the exposure and click events for one
            // item carry the same key.
            String activitySecretKey = "";
            if (TextUtils.equals("0", getData().get(position).getCode()) && !CommonUtil
                    .isEmptyOrZeroPrice(getData().get(position).getStoreId())) {
                activitySecretKey = "0";
            } else {
                activitySecretKey = "1";
            }
            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("tksearchPage").setSupplierCode("pro")
                    .setCommodityName("pro" + (position + 1)).setCouponRuleId("prd").setPriceTypeCode(getData().get(position).getSubtitle())
                    .setCouponPrice(getData().get(position).getDescription()).setCommodityPrice(getData().get(position).getDescription())
                    .setActivitySecretKey(activitySecretKey).setCouponActiveId(searchKey)
                    .build());
            ActivityNavigator navigator = new ActivityNavigator(viewHolder.itemView.getContext());
            // An empty status opens the regular detail page with search context and store fields;
            // a non-empty status opens the pingou page with only the flag and position.
            if (TextUtils.isEmpty(getData().get(position).getStatus())) {
                Bundle bundle = new Bundle();
                bundle.putString("commodityCode", getData().get(position).getSubtitle());
                bundle.putString("supplierCode", getData().get(position).getDescription());
                bundle.putInt("fromFlag", 211);
                bundle.putInt("position", position);
                bundle.putString("unencodeSearchKey", searchKey);
                bundle.putString("internal_C", getData().get(position).getLimit());
                bundle.putString("area_code", getData().get(position).getEndTime());
                bundle.putString("store_code", getData().get(position).getStartTime());
                navigator.goToCommodityDetail(bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("fromFlag", 211);
                bundle.putInt("position", position);
                navigator.openPgCommodity(getData().get(position).getSubtitle(), getData().get(position).getDescription(),
                        getData().get(position).getStatus(), "", bundle);
            }

        }
    }

    /**
     * Adds nothing beyond the patch check; child clicks are handled by the base class.
     */
    @Override
    public void onItemChildClick(RecyclerView.ViewHolder viewHolder, View view) {
        if (PatchProxy.proxy(new Object[]{viewHolder, view}, this, changeQuickRedirect, false, 14650, new Class[]{RecyclerView.ViewHolder.class, View.class}, Void.TYPE)
                .isSupported) {
            return;
        }

        super.onItemChildClick(viewHolder, view);
    }

    /**
     * Turns an adapter position into an index into getData(); convert, the share listener and
     * onItemClick all rely on it.
     */
    private int getDataPosition(RecyclerView.ViewHolder viewHolder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewHolder}, this, changeQuickRedirect, false, 14651,
                new Class[]{RecyclerView.ViewHolder.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // branchShown tracks the header added through refreshBranch and setBranchVisible.
        if (!branchShown) {
            return viewHolder.getAdapterPosition();
        }
        // A header row sits at adapter index 0 whenever the branch is shown,
        // so data index = adapter position - 1. For example, adapter position 3 becomes getData()
        // index 2. With no branch, the two indexes are equal.
        return viewHolder.getAdapterPosition() - 1;
    }

    /**
     * Plain holder over an item_search_commodity row; convert builds one each bind only to look up
     * child views, not for RecyclerView recycling.
     */
    private static class ProductViewHolder extends RecyclerView.ViewHolder {

        private ImageView commodityImage;
        private ImageView soldOutImage;
        private ImageView promoteImage;
        private TextView nameView;
        private TextView priceView;
        private TextView couponView;
        private TextView commissionView;
        private TextView notPromoteView;
        private TextView salesAmountView;
        public LinearLayout shareLayout;
        private View activeImage;
        public LinearLayout newCouponLayout;
        public TextView activityView;
        public TextView priceNameView;

        /**
         * Each lookup returns null if the id is missing from the row layout, and the bind helpers
         * use these fields without null checks.
         */
        ProductViewHolder(View view) {
            super(view);
            commodityImage = (ImageView) view.findViewById(R.id.image_commodity);
            soldOutImage = (ImageView) view.findViewById(R.id.image_sold_out);
            promoteImage = (ImageView) view.findViewById(R.id.image_promote);
            nameView = (TextView) view.findViewById(R.id.commodity_name);
            priceView = (TextView) view.findViewById(R.id.commodity_price);
            couponView = (TextView) view.findViewById(R.id.coupon);
            commissionView = (TextView) view.findViewById(R.id.commission);
            notPromoteView = (TextView) view.findViewById(R.id.not_promote);
            salesAmountView = (TextView) view.findViewById(R.id.sales_amount);
            newCouponLayout = (LinearLayout) view.findViewById(R.id.new_coupon_lay);
            activityView = (TextView) view.findViewById(R.id.activity_tv);
            priceNameView = (TextView) view.findViewById(R.id.tv_price_name);
            shareLayout = (LinearLayout) view.findViewById(R.id.lay_share);
            activeImage = view.findViewById(R.id.image_active);
        }
    }

    /**
     * Called from onItemClick when the header row is clicked, before the adapter hides the header.
     */
    public interface ISearchBranchClickListener {

        void onBranchClick();
    }

    /**
     * position is the data index after the header offset; totalCount is getItemCount() at bind
     * time.
     */
    public interface IViewBindCallback {

        void onPositionBound(int position, int totalCount);
    }
}
