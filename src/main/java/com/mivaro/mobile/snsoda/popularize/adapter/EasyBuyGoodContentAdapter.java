/*
 * Shows one product block inside a vlayout page from the CouponInfo set through setGoodInfo. The
 * bind step renders the title, then chooses one of three price states. A code other than "0" means
 * not for sale. Otherwise the item shows either a single price, or a struck original price plus an
 * after-coupon price. Sales count and earnings are shown only for items on sale. The title
 * collapses to two lines with "..." when it is too long, and an icon toggles it open. The
 * truncated text is built in a posted runnable after layout. fullTitle, shortTitle and
 * titleBaseline are adapter fields shared by that runnable and the icon's click listener.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.home.viewholder.PlainViewHolder;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

/**
 * 轻松购 页面商品信息
 */

public class EasyBuyGoodContentAdapter extends DelegateAdapter.Adapter {

    private Context context;

    /**
     * Template for each item's layout params: full width, wrapping height. Each bind copies it
     * into a new instance.
     */
    private VirtualLayoutManager.LayoutParams itemLayoutParams;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates GoodContentViewHolder instances.
        bindGoodHolder((GoodContentViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoodHolder(parent, viewType);
    }

    public EasyBuyGoodContentAdapter(Context context) {
        this.context = context;
        itemLayoutParams = new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper(0);
    }

    public GoodContentViewHolder createGoodHolder(ViewGroup parent, int viewType) {
        View dataView = LayoutInflater.from(context).inflate(R.layout.easy_buy_good_content_item, parent, false);
        return new GoodContentViewHolder(dataView);
    }

    public void bindGoodHolder(GoodContentViewHolder holder, int position) {
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(itemLayoutParams));

        // With no info set, only the layout params are applied.
        if (goodInfo == null) {
            return;
        }

        // The title is bound before the sale check, so even a not-for-sale item shows its name.
        bindTitle(holder);

        // Any code other than "0", including null, selects the not-for-sale state. That state
        // hides every price, sales and earnings view and returns before those views are restored
        // below.
        if (!"0".equals(goodInfo.getCode())) {
            holder.noSaleText.setVisibility(View.VISIBLE);
            holder.nowPriceText.setVisibility(View.INVISIBLE);
            holder.salesText.setVisibility(View.INVISIBLE);
            holder.couponPriceText.setVisibility(View.INVISIBLE);
            holder.earnText.setVisibility(View.INVISIBLE);
            holder.noCouponPriceText.setVisibility(View.INVISIBLE);
            holder.afterText.setVisibility(View.INVISIBLE);
            holder.newCouponLayout.setVisibility(View.INVISIBLE);
            return;
        }

        // When the coupon is not available, storeId is shown as the plain price and the struck
        // price view is removed from layout.
        if (!goodInfo.isAvailableFor(false)) {
            holder.afterText.setVisibility(View.INVISIBLE);
            holder.newCouponLayout.setVisibility(View.INVISIBLE);
            holder.nowPriceText.setVisibility(View.GONE);
            holder.noCouponPriceText.setVisibility(View.VISIBLE);
            holder.noCouponPriceText.setText(PriceSpanUtils.createAmountPrice(context, String.valueOf(goodInfo.getStoreId()), R.dimen.android_public_text_size_16sp));
        } else {
            // Falls back to a single price when storeId or remarkFull is empty, when they are
            // equal, or when remarkFull does not parse to a value above 0. The negated comparison
            // also catches NaN. For example, storeId "99" and remarkFull "99" show one price.
            // storeId "99" and remarkFull "89" take the else branch.
            if (TextUtils.isEmpty(goodInfo.getStoreId()) || TextUtils.isEmpty(goodInfo.getRemarkFull()) || goodInfo.getStoreId().equals(goodInfo.getRemarkFull()) || !(DecimalUtils.parseFloatSafely(goodInfo.getRemarkFull()) > 0)) {
                holder.afterText.setVisibility(View.INVISIBLE);
                holder.noCouponPriceText.setVisibility(View.VISIBLE);
                holder.noCouponPriceText.setText(PriceSpanUtils.createAmountPrice(context, String.valueOf(goodInfo.getStoreId()), R.dimen.android_public_text_size_16sp));
                holder.nowPriceText.setVisibility(View.INVISIBLE);
            } else {
                holder.afterText.setVisibility(View.VISIBLE);
                holder.nowPriceText.setVisibility(View.VISIBLE);
                holder.noCouponPriceText.setVisibility(View.INVISIBLE);
                // setFlags replaces all paint flags, so strike-through is set together with
                // anti-aliasing to keep text smoothing.
                holder.nowPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.nowPriceText.setVisibility(View.VISIBLE);
                // Original price goes through formatYuan. The after-coupon price gets the 16sp
                // amount span.
                holder.nowPriceText.setText(CommonUtil.formatYuan(context, goodInfo.getStoreId()));
                holder.couponPriceText.setText(PriceSpanUtils.createAmountPrice(context,String.valueOf(goodInfo.getRemarkFull()),R.dimen.android_public_text_size_16sp));
            }
            holder.tabCouponPrice.setText(goodInfo.getCouponTitle());
            holder.newCouponLayout.setVisibility(View.INVISIBLE);
        }

        // Both on-sale paths reach this point. It restores views a previous not-for-sale bind may
        // have hidden on the same holder.
        holder.noSaleText.setVisibility(View.INVISIBLE);
        holder.salesText.setVisibility(View.VISIBLE);
        holder.couponPriceText.setVisibility(View.VISIBLE);
        holder.earnText.setVisibility(View.VISIBLE);

        // The has_saled string is filled with the sales count formatted by formatSalesCount from
        // getRemark.
        String salesStr = String.format(context.getString(R.string.has_saled), CommonUtil.formatSalesCount("" + goodInfo.getRemark(), context));
        holder.salesText.setText(salesStr);

        // Earnings are remarkFull multiplied by altRemark through multiplySafely, then rendered
        // with the 14sp split-price span.
        String earnStr = DecimalUtils.multiplySafely(goodInfo.getRemarkFull(), goodInfo.getAltRemark());
        earnStr = "" + earnStr;
        holder.earnText.setText(PriceSpanUtils.createSplitPrice(context, earnStr, R.dimen.android_public_textsize_14sp, R.dimen.android_android_public_space_12dp));
    }

    public void setGoodInfo(CouponInfo info) {
        goodInfo = info;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Exactly one row, the product block.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Differs from the types used by the sibling banner and coupon adapters.
        return 1;
    }

    private CouponInfo goodInfo;

    /**
     * Name baseline captured at bind time. A collapse puts the toggle icon back on this baseline.
     */
    private int titleBaseline;

    private SpannableString fullTitle;
    /**
     * Two-line version of the title ending in "...". It is built only when the title counts as
     * truncated, which is also the only case where the toggle icon is shown.
     */
    private SpannableString shortTitle;

    /**
     * test if the text is wider than two lines of the view
     */
    private boolean isTitleTruncated(TextView textView) {
        if (TextUtils.isEmpty(textView.getText())) {
            return false;
        }
        // Compares the single-line width of the whole text with twice the content width, so word
        // wrapping is ignored. With 300px of content width, a text measuring 650px counts as
        // truncated. Before layout the width is 0, so any non-empty text would count.
        float textWidth = textView.getPaint().measureText(textView.getText().toString());
        float viewableWidth = (textView.getWidth() - textView.getPaddingRight() - textView.getPaddingLeft()) * 2;
        return textWidth > viewableWidth;
    }

    private void bindTitle(GoodContentViewHolder holder) {
        // Read before the new text is set, so it reflects the view's previous layout.
        titleBaseline = holder.nameText.getBaseline();
        holder.nameText.setText(goodInfo.getTitle());

        // If the title is itself Spanned, its spans are copied here. ReplacementSpans among them
        // are later carried into shortTitle.
        fullTitle = new SpannableString(goodInfo.getTitle());

        // Posted so the check runs after the text view has a width and a layout for the new text.
        holder.nameText.post(new Runnable() {
            @Override
            public void run() {
                if (isTitleTruncated(holder.nameText)) {
                    Layout layout = holder.nameText.getLayout();
                    StringBuilder builder = new StringBuilder();
                    // Joins the text of the first two layout lines, taken from fullTitle so spans
                    // line up by index.
                    for (int i = 0; i < 2; i++) {
                        CharSequence lineText = fullTitle.subSequence(layout.getLineStart(i), layout.getLineEnd(i));
                        builder.append(lineText);
                    }
                    int lenSub = builder.length();
                    // Drops the last three characters to make room for "...", keeping the length.
                    // A 40-character two-line cut becomes 37 characters plus "...". A cut of 3
                    // characters or fewer is kept whole before the dots are added.
                    shortTitle = new SpannableString(builder.subSequence(0, lenSub > 3 ? lenSub - 3 : lenSub) + "...");
                    int shortLen = shortTitle.length();
                    // Each ReplacementSpan overlapping the short text is copied, with its end
                    // clipped to the short length.
                    ReplacementSpan[] spans = fullTitle.getSpans(0, shortLen, ReplacementSpan.class);
                    for (ReplacementSpan span : spans) {
                        int spanEnd = fullTitle.getSpanEnd(span);
                        int spanStart = fullTitle.getSpanStart(span);
                        shortTitle.setSpan(span, spanStart, spanEnd <= shortLen ? spanEnd : shortLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.nameText.setText(shortTitle);
                    holder.nameStyleIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.nameStyleIcon.setVisibility(View.GONE);
                }
            }
        });

        // Replaces any listener from an earlier bind. Each click sends a statistics event with
        // fixed codes and the info's subtitle, remarkSource and description.
        holder.nameStyleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("Ar2nvHaaAa")
                        .setSupplierCode("sptwxq")
                        .setCommodityName("zhankai")
                        .setCouponRuleId("prd")
                        .setPriceTypeCode(goodInfo.getSubtitle())
                        .setCouponPrice(goodInfo.getRemarkSource())
                        .setCommodityPrice(goodInfo.getDescription())
                        .build();
                StatisticsUtil.trackBeanClick(commodityDetail);
                holder.nameStyleIcon.setSelected(!holder.nameStyleIcon.isSelected());
                // Selected means expanded: full title, no line limit, and the icon's baseline set
                // to the negative of the text baseline. Unselected restores the short title, two
                // lines and the saved baseline.
                if (holder.nameStyleIcon.isSelected()) {
                    holder.nameText.setText(fullTitle);
                    holder.nameText.setMaxLines(Integer.MAX_VALUE);
                    holder.nameStyleIcon.setBaseline(-holder.nameText.getBaseline());
                } else {
                    holder.nameText.setText(shortTitle);
                    holder.nameText.setMaxLines(2);
                    holder.nameStyleIcon.setBaseline(titleBaseline);
                }
            }
        });
    }

    /**
     * Holds the views of one product block. newCouponLayout is looked up here and bind only ever
     * hides it.
     */
    class GoodContentViewHolder extends PlainViewHolder {

        public TextView tabCouponPrice;
        public ImageView nameStyleIcon;
        public TextView nameText;
        public TextView salesText;
        public TextView nowPriceText;
        public TextView couponPriceText;
        public TextView earnText;
        public TextView noSaleText;
        public TextView afterText;
        public TextView noCouponPriceText;
        public LinearLayout newCouponLayout;

        public GoodContentViewHolder(View itemView) {
            super(itemView);

            tabCouponPrice = itemView.findViewById(R.id.tv_tab_coupon_price);
            nameStyleIcon = itemView.findViewById(R.id.iv_change_name_style);
            nameText = itemView.findViewById(R.id.tv_name);
            salesText = itemView.findViewById(R.id.tv_sales_value);
            nowPriceText = itemView.findViewById(R.id.tv_now_price_value);
            couponPriceText = itemView.findViewById(R.id.tv_price_of_coupon);
            earnText = itemView.findViewById(R.id.tv_earn);
            noSaleText = itemView.findViewById(R.id.tv_nosale);
            noCouponPriceText = itemView.findViewById(R.id.tv_price_no_coupon);
            newCouponLayout = itemView.findViewById(R.id.new_coupon_lay);
            afterText = itemView.findViewById(R.id.tv_after);
        }


    }
}
