/*
 * Binds commodity search results into list rows on top of LoadMoreAdapter. Each row shows an
 * image, title tags, price, commission, coupon badge and sales count, and the adapter sends
 * tracking events on each bind and click. A header row exists when a search keyword with results
 * is set, or after setSearchHeaderShown(true). getDataPosition and onResult both shift positions
 * by one in that case, so data indices and adapter positions stay aligned. Rows of type 10012 and
 * the empty layout are bound in onBindSpecial. Clicks on commodity rows open a detail screen, and
 * network task results mark an item selected, using the task id as its data index.
 */
package com.mivaro.mobile.snsoda.category.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityConverter;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.category.adapter2.CommonViewHolder;
import com.mivaro.mobile.snsoda.category.adapter2.LoadMoreAdapter;
import com.mivaro.mobile.snsoda.category.bean.Commodity;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.views.ToastHelper;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.share.ProductShareManager;
import com.mivaro.mobile.snsoda.home.viewholder.ShopItemGoodsHolder;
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
 * Each row is one Commodity from the adapter's data list. As an OnResultListener, the adapter
 * receives network task results whose task id must be the data index of the affected item.
 */
public class SearchResultAdapter extends LoadMoreAdapter<Commodity> implements SuningNetTask.OnResultListener {
    /**
     * Every PatchProxy.proxy call below checks this field. When that call reports isSupported, the
     * method returns at once (or returns the proxy's result) and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private HomeProductController productController;
    private Activity activity;
    /**
     * Corner flag image drawn on every row by convert. When null or empty, the flag view is hidden
     * instead.
     */
    private String searchFlagImageUrl;
    private boolean addSelectedBtnShown;//是否显示[+]人气好店选品按钮
    /**
     * Set only through setSearchHeaderShown. Together with a non-empty searchKeyword, it decides
     * whether positions are shifted by one for a header row.
     */
    private boolean searchHeaderShown = false;
    private boolean searchBranchEnabled = false;
    /**
     * Stays null when the constructor's checks fail. It is non-empty only while a keyword with
     * results has produced a header. Besides shifting positions, it is the text highlighted in the
     * empty-with-relate row.
     */
    private String searchKeyword;

    // 用于打点的参数赋值
    private String searchKey;

    /**
     * Called only when a row of type 10012 is clicked. Without a listener such a click does
     * nothing, not even hiding the header.
     */
    private ISearchBranchClickListener searchBranchClickListener;

    /**
     * Receives the data index and getItemCount() after every convert, once all views of that row
     * are set.
     */
    private IViewBindCallback viewBindCallback;

    public interface ISearchBranchClickListener {
        void onSearchBranchClick();
    }

    public interface IViewBindCallback {
        void onBind(int curPosition, int totalNum);
    }

    public SearchResultAdapter(Activity activity, String searchKeyword, List<Commodity> data,
                               HomeProductController productController,
                               String searchFlagImageUrl) {
        // Every data row inflates R.layout.item_tab_product, and convert fills it.
        super(data, R.layout.item_tab_product);
        this.activity = activity;
        this.productController = productController;
        this.searchFlagImageUrl = searchFlagImageUrl;
        // True only when the switch value is exactly "1". A missing value falls back to "0", which
        // leaves it false.
        this.addSelectedBtnShown = "1".equals(SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue(
                "isShowAddMySelectedBtn", "0"));
        // A header is requested only for a non-empty keyword with a non-empty list. For example,
        // keyword "tea" with zero results leaves searchKeyword null and calls no header setter, so
        // positions stay unshifted.
        if (!TextUtils.isEmpty(searchKeyword) && data != null && !data.isEmpty()) {
            this.searchKeyword = searchKeyword;
            setSearchHeaderVisible(true);
        }
        // Layout used when the list has no data. onBindSpecial toggles its two variants.
        setEmptyLayout(R.layout.search_result_view_empty);
    }

    /**
     * Updates only the keyword and header state; the list argument is checked for emptiness but
     * not stored here. Passing "tea" with an empty list leaves searchKeyword as "" and the header
     * type at -1.
     */
    public void updateSearchResult(String key, List<Commodity> data) {
        if (PatchProxy.proxy(new Object[]{key, data},
                this, changeQuickRedirect, false,
                14620, new Class[]{String.class, List.class},
                void.class).isSupported) {
            return;
        }
        // Clears first so a keyword from an earlier search cannot keep the header and the
        // one-position offset when the new result is empty.
        searchKeyword = "";
        setSearchHeaderVisible(false);
        if (!TextUtils.isEmpty(key) && data != null && !data.isEmpty()) {
            searchKeyword = key;
            setSearchHeaderVisible(true);
        }
    }

    /**
     * 控制search header的显示
     */
    public void setSearchHeaderShown(boolean shown) {
        if (PatchProxy.proxy(new Object[]{shown},
                this, changeQuickRedirect, false,
                14621, new Class[]{boolean.class},
                void.class).isSupported) {
            return;
        }
        this.searchHeaderShown = shown;
        // Uses header type 1, while setSearchHeaderVisible uses 0. Both pass -1 when false. This
        // flag also feeds the offset in getDataPosition and onResult.
        setHeaderType(shown ? 1 : -1);
    }

    public void setSearchBranchClickListener(ISearchBranchClickListener searchBranchClickListener) {
        this.searchBranchClickListener = searchBranchClickListener;
    }

    public void setViewBindCallback(IViewBindCallback binder) {
        this.viewBindCallback = binder;
    }

    /**
     * Does not touch searchHeaderShown. Each caller sets searchKeyword alongside, so the offset
     * test in getDataPosition still matches the header.
     */
    private void setSearchHeaderVisible(boolean headerTagVisible) {
        if (PatchProxy.proxy(new Object[]{headerTagVisible},
                this, changeQuickRedirect, false,
                14622, new Class[]{boolean.class},
                void.class).isSupported) {
            return;
        }
        setHeaderType(headerTagVisible ? 0 : -1);
    }

    public void setSearchKey(String searchKey) {
        if (PatchProxy.proxy(new Object[]{searchKey},
                this, changeQuickRedirect, false,
                14623, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // An empty or null key is ignored and the previous value is kept. searchKey goes into
        // every tracking event and into the detail screen's "unencodeSearchKey" extra.
        if (!TextUtils.isEmpty(searchKey)) {
            this.searchKey = searchKey;
        }
    }

    public void setSearchBranchEnabled(boolean isSearchBranchEnabled) {
        this.searchBranchEnabled = isSearchBranchEnabled;
    }

    @Override
    public void convert(CommonViewHolder holder, final Commodity item) {
        if (PatchProxy.proxy(new Object[]{holder, item},
                this, changeQuickRedirect, false,
                14624, new Class[]{CommonViewHolder.class, Commodity.class},
                void.class).isSupported) {
            return;
        }
        // A new ShopItemGoodsHolder wraps the recycled itemView on every bind. Any view state not
        // set for this item keeps whatever an earlier item left.
        final ShopItemGoodsHolder viewHolder = new ShopItemGoodsHolder(holder.itemView);
        // Data index, one less than the adapter position while a header is present. For example,
        // adapter position 3 gives index 2.
        final int position = getDataPosition(holder);

        // 上报埋点信息
        if (item.getSaleStatus() == 0
                && !CommonUtil.isEmptyOrZeroPrice(item.getCommodityPrice())) {
            // ActivitySecretKey is "0" when the sale status is 0 and the price is non-empty and
            // non-zero, and "1" otherwise. This is the same test updateSoldOutState uses for the
            // sold-out badge. The name is 1-based, so index 0 reports "pro1".
            StatisticsUtil.trackBeanEvent(new CommodityDetail
                    .CommodityDetailBuilder()
                    .setCommodityCode("tksearchPage")
                    .setSupplierCode("pro")
                    .setCommodityName("pro" + (position + 1))
                    .setCouponRuleId("prd")
                    .setPriceTypeCode(item.getCommodityCode())
                    .setCouponPrice(item.getSupplierCode())
                    .setCommodityPrice(item.getSupplierCode())
                    .setActivitySecretKey("0")
                    .setCouponActiveId(searchKey).build(), false);
        } else {
            StatisticsUtil.trackBeanEvent(new CommodityDetail
                    .CommodityDetailBuilder()
                    .setCommodityCode("tksearchPage")
                    .setSupplierCode("pro")
                    .setCommodityName("pro" + (position + 1))
                    .setCouponRuleId("prd")
                    .setPriceTypeCode(item.getCommodityCode())
                    .setCouponPrice(item.getSupplierCode())
                    .setCommodityPrice(item.getSupplierCode())
                    .setActivitySecretKey("1")
                    .setCouponActiveId(searchKey).build(), false);
        }

        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.image_active);
        // The reward image shows only for a flag of exactly "1". Null or any other value hides it.
        if (TextUtils.equals(item.getRewardFlag(), "1")) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        //展示角标
        ImageView iv_item_search_flag = (ImageView) holder.itemView.findViewById(R.id.iv_item_search_flag);
        if (!TextUtils.isEmpty(searchFlagImageUrl)) {
            iv_item_search_flag.setVisibility(View.VISIBLE);
            Meteor.with(activity).loadImage(searchFlagImageUrl, iv_item_search_flag);//角标
        } else {
            iv_item_search_flag.setVisibility(View.GONE);
        }

        Context context = holder.itemView.getContext();
        String imgUrl;
        // Prefers the item's own picture URL. Otherwise the URL is built from commodity code,
        // supplier code and image version, with the fixed arguments 1 and 200.
        if(!TextUtils.isEmpty(item.getPicUrl())){
            imgUrl = item.getPicUrl();
        }else{
            imgUrl = ImageUrlBuilder.buildImgMoreURI(item.getCommodityCode(), item.getSupplierCode(),
                    1, 200, item.getImgVersion());
        }
        Meteor.with(activity).loadImage(imgUrl, viewHolder.goodsImage);

        // The last argument is true only when internalC is exactly "1".
        viewHolder.titleText.setText(PriceSpanUtils.createCommodityTags(context, item, false,
                false, TextUtils.equals(item.getInternalC(), "1")));

        // First pass at the commission: shown unless empty or exactly "0.00". Both coupon branches
        // below may recompute it from a lower price.
        if (!TextUtils.isEmpty(item.getCommissionPrice()) && !(item.getCommissionPrice().equals("0.00"))) {
            viewHolder.shareLayout.setVisibility(View.VISIBLE);
            viewHolder.earnedText.setText(PriceSpanUtils.createItemEarnPrice(activity,
                    item.getCommissionPrice(), R.dimen.android_public_textsize_12sp));
        } else {
            viewHolder.earnedText.setText("");
            viewHolder.shareLayout.setVisibility(View.INVISIBLE);
        }

        // Sets the base price, share button and sold-out badge first. The coupon branches below
        // may overwrite nowPriceText, earnedText and shareLayout, and a non-empty sale count replaces
        // countsText, so this call must stay before them.
        updateSoldOutState(viewHolder, item);
        // Items where isPgGood() is true get the pingou prefix and are made visible. The other
        // branch sets only the text and leaves countsText's visibility as it was.
        if (item.isPgGood()) {
            viewHolder.countsText.setVisibility(View.VISIBLE);
            viewHolder.countsText.setText(context.getResources().getString(R.string.fragment_home_item_good_pingou) + CommonUtil.formatSalesCount((item.getMonthlySales()) + "", context));
        } else {
            viewHolder.countsText.setText(context.getResources().getString(R.string.fragment_home_item_good_saled) + CommonUtil.formatSalesCount(item.getMonthlySales(), context));
        }


        // Built before the branches so each branch can attach its own legacy coupon bean. The
        // share listener below captures this same instance, so sharing uses whatever this bind
        // attached.
        CouponInfo couponInfo = CommodityConverter.fromCommodity(item);
        // These four views start hidden on every bind, because the holder is recycled. The
        // branches below reveal only what the current item has.
        viewHolder.newCouponLayout.setVisibility(View.GONE);
        viewHolder.couponPriceText.setVisibility(View.GONE);
        viewHolder.activityText.setVisibility(View.GONE);
        viewHolder.priceNameText.setVisibility(View.GONE);
        // The switch defaults to "1", so the after-coupon-price path runs unless the switch holds
        // another value.
        String switchStatus = SwitchManager.getInstance(activity).getSwitchValue("new_coupon_switch",
                "1");
        if (TextUtils.equals(switchStatus, "1")) {
            if (!TextUtils.isEmpty(item.getDescriptionForList())) {
                viewHolder.newCouponLayout.setVisibility(View.VISIBLE);
                viewHolder.couponPriceText.setVisibility(View.VISIBLE);
                viewHolder.couponPriceText.setText(item.getDescriptionForList());
            }

            if (!TextUtils.isEmpty(item.getBonusRulesDescText())) {
                viewHolder.activityText.setVisibility(View.VISIBLE);
                viewHolder.activityText.setText(activity.getString(R.string.grade_coupon_full_reduction));
            }

            if (item.getCouponInfoBean() != null) {
                couponInfo.setLegacyCouponBean(item.getCouponInfoBean());
            }

            // The price label appears only when the after-coupon price is positive and differs
            // from the list price. For example, 89 against 99 shows it. 99 against 99 hides it,
            // though the next block still sets the price text to 99.
            if (!TextUtils.isEmpty(item.getAfterCouponPrice()) && CommonUtil.parseFloatSafe(item.getAfterCouponPrice()) > 0.0F
                    && !CommonUtil.isEqualPrice(item.getAfterCouponPrice(), item.getCommodityPrice())) {
                viewHolder.priceNameText.setVisibility(View.VISIBLE);
            }

            // A positive after-coupon price replaces the base price set by updateSoldOutState.
            // When no rate is given, the commission from the first pass stays.
            if (!TextUtils.isEmpty(item.getAfterCouponPrice()) && CommonUtil.parseFloatSafe(item.getAfterCouponPrice()) > 0.0F) {
                BigDecimal couponPrice = new BigDecimal(item.getAfterCouponPrice());
                viewHolder.nowPriceText.setText(PriceSpanUtils.createAmountPrice(activity, String.valueOf(couponPrice), R.dimen.android_public_textsize_10sp));
                if (!TextUtils.isEmpty(item.getRebateCommissionRate())) {
                    viewHolder.earnedText.setVisibility(View.VISIBLE);
                    // Commission is the coupon price times the rate, cut to two decimals. For
                    // example, 89.90 × 0.05 = 4.495 becomes 4.49, because RoundingMode.DOWN
                    // truncates.
                    BigDecimal commissionPrice = couponPrice.multiply(new BigDecimal(item.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                    // A scale-2 zero prints as "0.00", so small products hide the share button.
                    // For example, 0.10 × 0.01 = 0.001 becomes 0.00.
                    if (!TextUtils.isEmpty(commissionPrice.toString()) && !(commissionPrice.toString().equals("0.00"))) {
                        viewHolder.shareLayout.setVisibility(View.VISIBLE);
                        viewHolder.earnedText.setText(PriceSpanUtils.createItemEarnPrice(activity,
                                commissionPrice.toString(), R.dimen.android_public_textsize_12sp));
                    } else {
                        viewHolder.earnedText.setText("");
                        viewHolder.shareLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            String showType = item.getCouponShowType();
            // A coupon counts only when coupon text is present and the show type is "1" or "2".
            // Any other type leaves the layout hidden and the base price in place.
            boolean hasCoupon = (!TextUtils.isEmpty(item.getCouponText())
                    && (TextUtils.equals("1", showType) || TextUtils.equals("2", showType)));
            if (hasCoupon) {
                if (item.getHomeCouponItemInfoBean() != null) {
                    couponInfo.setLegacyHomeItem(item.getHomeCouponItemInfoBean());
                }
                viewHolder.newCouponLayout.setVisibility(View.VISIBLE);
                viewHolder.couponPriceText.setVisibility(View.VISIBLE);
                viewHolder.priceNameText.setVisibility(View.VISIBLE);
                // Type "1" inserts the coupon text into the wx_mini_yuan string resource. Type "2"
                // shows the raw text.
                String badgeText = TextUtils.equals("1", showType) ? activity.getResources().getString(R.string.wx_mini_yuan, item.getCouponText()) :
                        item.getCouponText();
                viewHolder.couponPriceText.setText(badgeText);
                // Subtracts only when the coupon text parses as a decimal and the price is
                // strictly greater. For example, 199 with coupon 20 shows 179. A coupon of 199 or
                // more keeps the base price. The floats only compare; the arithmetic stays in
                // BigDecimal for exact cents.
                if (!TextUtils.isEmpty(item.getCommodityPrice()) && isDecimal(item.getCouponText())
                        && CommonUtil.parseFloatSafe(item.getCommodityPrice()) > CommonUtil.parseFloatSafe(item.getCouponText())) {
                    BigDecimal priceBig = new BigDecimal(item.getCommodityPrice());
                    BigDecimal couponPriceBig = new BigDecimal(item.getCouponText());
                    BigDecimal couponPrice = priceBig.subtract(couponPriceBig);
                    viewHolder.nowPriceText.setText(PriceSpanUtils.createAmountPrice(activity, String.valueOf(couponPrice), R.dimen.android_public_textsize_10sp));
                    if (!TextUtils.isEmpty(item.getRebateCommissionRate())) {
                        viewHolder.earnedText.setVisibility(View.VISIBLE);
                        // Same truncation as the other branch. For example, 179 × 0.1 = 17.9 gives
                        // 17.90, which is shown.
                        BigDecimal commissionPrice = couponPrice.multiply(new BigDecimal(item.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                        if (!TextUtils.isEmpty(commissionPrice.toString()) && !(commissionPrice.toString().equals("0.00"))) {
                            viewHolder.shareLayout.setVisibility(View.VISIBLE);
                            viewHolder.earnedText.setText(PriceSpanUtils.createItemEarnPrice(activity,
                                    commissionPrice.toString(), R.dimen.android_public_textsize_12sp));
                        } else {
                            viewHolder.earnedText.setText("");
                            viewHolder.shareLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }

        // A non-empty sale count replaces either text set above, even for items where isPgGood()
        // is true, and always uses the saled prefix.
        if (!TextUtils.isEmpty(item.getSaleCount())) {
            viewHolder.countsText.setText(context.getResources().getString(
                    R.string.fragment_home_item_good_saled) + CommonUtil.formatSalesCount(item.getSaleCount(), context));
        }

        // The listener is replaced on every bind. It captures this bind's position, context and
        // couponInfo, so it must be reattached whenever the row rebinds.
        viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view},
                        this, changeQuickRedirect, false,
                        14631, new Class[]{View.class},
                        void.class).isSupported) {
                    return;
                }
                // The login check runs only when the context is a SuningActivity. Other contexts
                // go straight to tracking and sharing.
                if ((context instanceof SuningActivity) && !((SuningActivity) context).getUserService().isLogin()) {
                    new ActivityNavigator(context).goToLogin();
                    return;
                }

                // Reads the item again at click time, using the position captured at bind time.
                // The "yjfx" prefix separates share clicks from row clicks; index 2 reports
                // "yjfx3".
                StatisticsUtil.trackBeanClick(new CommodityDetail
                        .CommodityDetailBuilder()
                        .setCommodityCode("tksearchPage")
                        .setSupplierCode("yjfx")
                        .setCommodityName("yjfx" + (position + 1))
                        .setCouponRuleId("prd")
                        .setPriceTypeCode(getData().get(position).getCommodityCode())
                        .setCouponPrice(getData().get(position).getSupplierCode())
                        .setCommodityPrice(getData().get(position).getSupplierCode()).build());

                ProductShareManager.getInstance().share(context, couponInfo);
            }
        });

        // Runs last, so the callback sees a fully bound row.
        if (viewBindCallback != null) {
            viewBindCallback.onBind(position, getItemCount());
        }

    }

    private void updateSoldOutState(ShopItemGoodsHolder viewHolder,
                                    Commodity item) {
        if (PatchProxy.proxy(new Object[]{viewHolder, item},
                this, changeQuickRedirect, false,
                14625, new Class[]{ShopItemGoodsHolder.class, Commodity.class},
                void.class).isSupported) {
            return;
        }
        // On sale means sale status 0 and a non-empty, non-zero price. Only such items show the
        // list price and hide the sold-out badge.
        if (item.getSaleStatus() == 0 && !CommonUtil.isEmptyOrZeroPrice(item.getCommodityPrice())) {
            viewHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
            viewHolder.shareLayout.setVisibility(View.VISIBLE);
            viewHolder.nowPriceText.setText(PriceSpanUtils.createAmountPrice(activity, item.getCommodityPrice(), R.dimen.android_public_textsize_10sp));
            // Replaces the VISIBLE set just above, so share visibility depends only on whether the
            // commission is non-empty and not "0.00".
            if (!TextUtils.isEmpty(item.getCommissionPrice()) && !(item.getCommissionPrice().equals("0.00")))
                viewHolder.shareLayout.setVisibility(View.VISIBLE);
            else
                viewHolder.shareLayout.setVisibility(View.INVISIBLE);
        } else {
            // For sold-out items, shows the badge, puts an empty label in the price slot, clears
            // the earnings and hides the price label and share button. The coupon branches in
            // convert may still set a price afterwards.
            viewHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
            viewHolder.nowPriceText.setText(PriceSpanUtils.createPriceLabel(activity, "", 4));
            viewHolder.earnedText.setText("");
            viewHolder.priceNameText.setVisibility(View.GONE);
            viewHolder.shareLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true for anything BigDecimal accepts, such as "20", "-5" or "1E2", and false for
     * text like "20 off". Null would raise NullPointerException, which is not caught, but the only
     * caller passes text already checked as non-empty.
     */
    private static boolean isDecimal(String text) {
        try {
            new BigDecimal(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onBindSpecial(CommonViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder},
                this, changeQuickRedirect, false,
                14626, new Class[]{CommonViewHolder.class},
                void.class).isSupported) {
            return;
        }
        // The superclass binds its part first, and then this method decides which of the three
        // optional views shows.
        super.onBindSpecial(holder);
        View searchEmpty = holder.findView(R.id.layout_search_empty);
        View searchEmptyWithRelate = holder.findView(R.id.search_empty_with_relate);
        View searchBranchView = holder.findView(R.id.search_branch);

        int itemViewType = holder.getItemViewType();

        // Rows of type 10012 show the branch view and hide both empty variants.
        if (itemViewType == 10012) {
            ViewUtils2.setVisibility(searchBranchView, View.VISIBLE);
            ViewUtils2.setVisibility(searchEmpty, View.GONE);
            ViewUtils2.setVisibility(searchEmptyWithRelate, View.GONE);
        } else {
            // With a keyword, the empty state shows the related-results view, with the keyword
            // colored in its message.
            if (!TextUtils.isEmpty(searchKeyword)) {
                ViewUtils2.setVisibility(searchEmptyWithRelate, View.VISIBLE);
                ViewUtils2.setVisibility(searchEmpty, View.GONE);
                TextView tv_re_serch = (TextView) holder.findView(R.id.tv_re_serch);

                // String.format places the keyword into the re_search_result resource text.
                final String text = String.format(holder.itemView.getContext().getString(R.string.re_search_result), searchKeyword);
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(R.color.color_ff4c42));
                // The span covers the first occurrence of the keyword. SPAN_EXCLUSIVE_INCLUSIVE
                // means text inserted right after the keyword would join the colored span.
                int start = text.indexOf(searchKeyword);
                int end = start + searchKeyword.length();
                builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                tv_re_serch.setText(builder);
            } else {
                // Without a keyword, only the plain empty view shows.
                ViewUtils2.setVisibility(searchEmpty, View.VISIBLE);
                ViewUtils2.setVisibility(searchEmptyWithRelate, View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder},
                this, changeQuickRedirect, false,
                14627, new Class[]{RecyclerView.ViewHolder.class},
                void.class).isSupported) {
            return;
        }
        int itemViewType = holder.getItemViewType();
        final int position = getDataPosition(holder);
        // Clicking a 10012 row hands control to the listener, hides the header and rebinds every
        // row, since the header type has changed.
        if (itemViewType == 10012) {
            if (searchBranchClickListener != null) {
                searchBranchClickListener.onSearchBranchClick();
                setSearchHeaderShown(false);
                notifyDataSetChanged();
            }
            return;
        }
        // Only type 0 rows (commodity items) go on to tracking and navigation. Any other special
        // row is ignored.
        if (itemViewType != 0) {
            return;
        }
        // Only data positions 0 to 59 send a click id, computed as 600005001 plus the position.
        // Position 0 sends "600005001" and 59 sends "600005060".
        if (position < 60) {// 打点统计跳转商品详情页点击量
            StatisticsTools.setClickEvent((600005001 + position) + "");
        }

        // Same "0"/"1" ActivitySecretKey rule as the bind-time event in convert.
        if (getData().get(position).getSaleStatus() == 0 && !CommonUtil.isEmptyOrZeroPrice(getData().get(position).getCommodityPrice())) {
            StatisticsUtil.trackBeanClick(new CommodityDetail
                    .CommodityDetailBuilder()
                    .setCommodityCode("tksearchPage")
                    .setSupplierCode("pro")
                    .setCommodityName("pro" + (position + 1))
                    .setCouponRuleId("prd")
                    .setPriceTypeCode(getData().get(position).getCommodityCode())
                    .setCouponPrice(getData().get(position).getSupplierCode())
                    .setCommodityPrice(getData().get(position).getSupplierCode())
                    .setActivitySecretKey("0")
                    .setCouponActiveId(searchKey).build());
        } else {
            StatisticsUtil.trackBeanClick(new CommodityDetail
                    .CommodityDetailBuilder()
                    .setCommodityCode("tksearchPage")
                    .setSupplierCode("pro")
                    .setCommodityName("pro" + (position + 1))
                    .setCouponRuleId("prd")
                    .setPriceTypeCode(getData().get(position).getCommodityCode())
                    .setCouponPrice(getData().get(position).getSupplierCode())
                    .setCommodityPrice(getData().get(position).getSupplierCode())
                    .setActivitySecretKey("1")
                    .setCouponActiveId(searchKey).build());
        }
        Context context = holder.itemView.getContext();
        ActivityNavigator navigator = new ActivityNavigator(context);
        // Regular items open the commodity detail screen with codes, fromFlag 211, position,
        // search key, internal_C, area and store code. Items where isPgGood() is true go through
        // openPgCommodity instead. That call gets their codes, pgActionId, an empty string and a
        // bundle holding only fromFlag and position.
        if (!getData().get(position).isPgGood()) {
            Bundle bundle = new Bundle();
            bundle.putString("commodityCode", getData().get(position).getCommodityCode());
            bundle.putString("supplierCode", getData().get(position).getSupplierCode());
            bundle.putInt("fromFlag", 211);
            bundle.putInt("position", position);

            bundle.putString("unencodeSearchKey", searchKey);
            bundle.putString("internal_C", getData().get(position).getInternalC());
            bundle.putString("area_code", getData().get(position).getAreaCode());
            bundle.putString("store_code", getData().get(position).getStoreCode());

            navigator.goToCommodityDetail(bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("fromFlag", 211);
            bundle.putInt("position", position);

            navigator.openPgCommodity(getData().get(position).getCommodityCode(), getData().get(position).getSupplierCode(),
                    getData().get(position).getPgActionId(), "", bundle);
        }

    }

    @Override
    public void onItemChildClick(RecyclerView.ViewHolder holder, View view) {
        if (PatchProxy.proxy(new Object[]{holder, view},
                this, changeQuickRedirect, false,
                14628, new Class[]{RecyclerView.ViewHolder.class, View.class},
                void.class).isSupported) {
            return;
        }
        // The superclass handles the child click. The position computed afterwards is discarded.
        super.onItemChildClick(holder, view);
        getDataPosition(holder);
    }

    private int getDataPosition(RecyclerView.ViewHolder holder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{holder},
                this, changeQuickRedirect, false,
                14629, new Class[]{RecyclerView.ViewHolder.class},
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Subtracts one for the header whenever a keyword is set or the header flag is on. For
        // example, adapter position 5 gives data index 4. An unbound holder's position of -1
        // becomes -2 when shifted.
        if (TextUtils.isEmpty(searchKeyword) && !searchHeaderShown) {
            // 这时是没有Head的情况
            return holder.getAdapterPosition();
        } else {
            return holder.getAdapterPosition() - 1;
        }
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result},
                this, changeQuickRedirect, false,
                14630, new Class[]{SuningNetTask.class, SuningNetResult.class},
                void.class).isSupported) {
            return;
        }
        // The task id is taken as a data index. The adapter position is the inverse of
        // getDataPosition: id 4 with a keyword refreshes position 5, and without one refreshes 4.
        if (result.isSuccess()) {
            int temp = task.getId();
            Commodity entity = getData().get(temp);
            entity.setSelected(true);
            int provideTempPosition = !TextUtils.isEmpty(searchKeyword) || searchHeaderShown ? (temp + 1) : temp;
            notifyItemChanged(provideTempPosition);
        } else {
            // Only String error codes are examined. "3000" is handled like success, with a toast
            // and the item marked selected. "3001" and "3002" show their own messages. Any other
            // code, or non-String data, falls through to the generic failure toast.
            if (result.getData() instanceof String) {
                String errorCode = (String) result.getData();
                if ("3000".equals(errorCode)) {
                    Toast.makeText(activity, "已经加入选品!", Toast.LENGTH_SHORT).show();
                    int temp = task.getId();
                    Commodity entity = getData().get(temp);
                    entity.setSelected(true);
                    int provideTempPosition = !TextUtils.isEmpty(searchKeyword) || searchHeaderShown ? (temp + 1) : temp;
                    notifyItemChanged(provideTempPosition);
                    return;
                } else if ("3001".equals(errorCode)) {
                    //加入选品数量超限弹窗提示
                    ToastHelper.showDoubleLineToast(activity, activity.getString(R.string.add_microshop_fail),
                            activity.getString(R.string.add_microshop_fail_more_100), R.mipmap.icon_toast_error);
                    return;
                } else if ("3002".equals(errorCode)) {
                    Toast.makeText(activity, activity.getString(R.string.add_microshop_no_popularize), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            Toast.makeText(activity, "加入选品失败!", Toast.LENGTH_SHORT).show();
        }
    }
}
