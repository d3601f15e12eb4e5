/*
 * Renders a vertical list of promoted commodity cards inside a VLayout page, with one inflated
 * card for each CouponInfo in a private list. Callers fill that list with setItems or addItems,
 * and can later attach coupon details with applyCoupons. getItemCount and onBindViewHolder both
 * read the same list. Each bind fills the card in bindCommodity, sends a tracking event, and wires
 * two click handlers. Those handlers send click events and then open either a commodity detail
 * page or a multi-picture share screen.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.utils.NumberFormatUtils2;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.SodaUserInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * VLayout适配器，推广商品列表
 */
public class CommodityPromotionAdapter extends BaseVLayoutAdapter<RecyclerView.ViewHolder> {

    /**
     * Static Robust hook passed to every PatchProxy.proxy call. When the returned result reports
     * isSupported, the method returns the patch's result and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Only initialised here and never changed in this class, so bindCommodity takes the share and
     * commission branch on every bind.
     */
    private boolean showVipPrice = true;
    /**
     * Used one-based in tracking events; for example, a columnIndex of 0 gives the supplier code
     * "lmdh1".
     */
    private int columnIndex;
    /**
     * Backing list for all rows; positions passed by RecyclerView index straight into it.
     */
    private List<CouponInfo> items = new ArrayList<>();

    public CommodityPromotionAdapter(Context context, int baseItemType) {
        super(context, baseItemType);
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    /**
     * Copies the caller's element references into the adapter's own list, so later changes to the
     * caller's list object do not change the rows. Passing null makes addAll throw.
     */
    public void setItems(List<CouponInfo> items) {
        // Patch check; if a patch handles the call, the list is left untouched.
        if(PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, 24031, new Class[]{List.class}, Void.TYPE).isSupported){
            return;
        }
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Appends after the existing rows, so positions already bound keep pointing at the same items.
     */
    public void addItems(List<CouponInfo> items) {
        if(PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, 24032, new Class[]{List.class}, Void.TYPE).isSupported){
            return;
        }
        this.items.addAll(items);
    }

    /**
     * For each coupon, finds the first item whose subtitle equals the coupon's commodity code and
     * whose description equals its supplier code, then stores the coupon on that item. Coupons
     * with no match are dropped. TextUtils.equals treats two nulls as equal, so null codes on both
     * sides count as a match. The work is coupons times items comparisons.
     */
    public void applyCoupons(List<CouponDetail> coupons) {
        if(PatchProxy.proxy(new Object[]{coupons}, this, patchRedirect, false, 24033, new Class[]{List.class}, Void.TYPE).isSupported){
            return;
        }
        for (CouponDetail coupon : coupons) {
            for (CouponInfo item : items) {
                if (TextUtils.equals(coupon.getCommodityCode(), item.getSubtitle())
                        && TextUtils.equals(coupon.getSupplierCode(), item.getDescription())
                        ) {
                    item.setCouponBean(coupon);
                    // Stops at the first match, so if two items share the same codes only the
                    // earlier one receives the coupon.
                    break;
                }
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Lays rows out as a single linear column with a 6dp top margin, converted to pixels for
        // the current display density.
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,patchRedirect,false,24034,new Class[0], LayoutHelper.class);
        if(result.isSupported){
        return (LayoutHelper)result.result;}
        com.alibaba.android.vlayout.layout.LinearLayoutHelper gridLayoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        gridLayoutHelper.setMarginTop(DensityUtils.dip2px(context, 6.0f));
        return gridLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is the same card layout.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent,new Integer(viewType)}, this, patchRedirect, false, 24035, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if(result.isSupported){
            return (RecyclerView.ViewHolder)result.result;
        }
        return createCommodityViewHolder(parent);
    }

    private CommodityViewHolder createCommodityViewHolder(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, 24036, new Class[]{ViewGroup.class}, CommodityViewHolder.class);
        if(result.isSupported){
            return (CommodityViewHolder)result.result;}
        // attachToRoot is false because RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_commodity_promotion_other, parent, false);
        return new CommodityViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(PatchProxy.proxy(new Object[]{holder,new Integer(position)}, this, patchRedirect, false, 24037, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported){
            return;
        }
        // The cast holds because onCreateViewHolder only ever creates CommodityViewHolder.
        final CommodityViewHolder viewHolder = (CommodityViewHolder) holder;
        CouponInfo item = items.get(position);
        // The position is stored on the holder so that both click handlers look up the row's item
        // when the click happens.
        viewHolder.position = position;
        bindCommodity(viewHolder, item);
        // Exposure event for this card. Supplier code and name are one-based, so column 0 and
        // position 2 give "lmdh1" and "sp3". The price type code carries the subtitle, both price
        // fields carry the description, and the SN price carries the type.
        CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder()
                .setCommodityCode("AW0lBCAaAa")
                .setSupplierCode("lmdh" + (columnIndex + 1))
                .setCommodityName("sp" + (position + 1))
                .setCouponRuleId("prd")
                .setPriceTypeCode(item.getSubtitle())
                .setCouponPrice(item.getDescription())
                .setCommodityPrice(item.getDescription())
                .setSnPrice(item.getType())
                .build();
        // Passes false, the same flag HomeNewUserHeadAdapter.trackExposure passes when a row is
        // shown rather than clicked.
        StatisticsUtil.trackBeanEvent(bean, false);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 24042, new Class[]{View.class}, Void.TYPE).isSupported){
                    return;
                }
                CouponInfo couponInfo = items.get(viewHolder.position);
                // A card missing its subtitle or description does nothing on click: it sends no
                // event and opens no page.
                if (TextUtils.isEmpty(couponInfo.getSubtitle()) || TextUtils.isEmpty(couponInfo.getDescription())) {
                    return;
                }
                // Click event with the same fields as the exposure event, filled from the item
                // read at click time.
                CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AW0lBCAaAa")
                        .setSupplierCode("lmdh" + (columnIndex + 1))
                        .setCommodityName("sp" + (position + 1))
                        .setCouponRuleId("prd")
                        .setPriceTypeCode(couponInfo.getSubtitle())
                        .setCouponPrice(couponInfo.getDescription())
                        .setCommodityPrice(couponInfo.getDescription())
                        .setSnPrice(couponInfo.getType())
                        .build();
                StatisticsUtil.trackBeanClick(bean);

                ActivityNavigator routerHelper = new ActivityNavigator(context);
                // Subtitle and description are handed on as the two codes that identify the
                // commodity, the same pair applyCoupons matches against.
                routerHelper.goToCommodityDetailWithLogin(couponInfo.getSubtitle(), couponInfo.getDescription());
            }
        });
        // The share button has its own listener, so a tap on it does not run the card's click
        // handler.
        viewHolder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 24043, new Class[]{View.class}, Void.TYPE).isSupported){
                    return;
                }
                CouponInfo couponInfo = items.get(viewHolder.position);
                if (TextUtils.isEmpty(couponInfo.getSubtitle()) || TextUtils.isEmpty(couponInfo.getDescription())) {
                    return;
                }
                // The share event uses a different name prefix ("yjfx" plus the one-based
                // position), a "share" rule id and a fixed baoyou value, and sends no price
                // fields.
                CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AW0lBCAaAa")
                        .setSupplierCode("lmdh" + (columnIndex + 1))
                        .setCommodityName("yjfx" + (position + 1))
                        .setCouponRuleId("share")
                        .setBaoyou("4")
                        .build();
                StatisticsUtil.trackBeanClick(bean);

                ActivityNavigator routerHelper = new ActivityNavigator(context);
                routerHelper.goToMultiPicShare(context, couponInfo.getSubtitle(), couponInfo.getDescription());
            }
        });
    }

    /**
     * Fills every view on the card from one item. Each visibility is set in both branches, so a
     * recycled holder never keeps the previous row's state.
     */
    private void bindCommodity(CommodityViewHolder viewHolder, CouponInfo item) {
        if(PatchProxy.proxy(new Object[]{viewHolder,item}, this, patchRedirect, false, 24038, new Class[]{CommodityViewHolder.class, CouponInfo.class}, Void.TYPE).isSupported){
            return;
        }
        // With a null item the method returns early, and the views keep whatever the holder showed
        // before.
        if (item == null) {
            return;
        }
        // Loads the image from getScope with corners rounded to 6dp in pixels.
        Glide.with(context).load(item.getScope())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dip2px(context, 6.0f))))
                .into(viewHolder.imageView);
        viewHolder.nameView.setText(item.getTitle());
        // The coupon group and its value text are shown only when hasCouponFor(true) reports a
        // coupon.
        if (item.hasCouponFor(true)) {
            viewHolder.couponGroup.setVisibility(View.VISIBLE);
            viewHolder.couponValueView.setText(item.getCouponSubtitle());
        } else {
            viewHolder.couponGroup.setVisibility(View.GONE);
        }
        if (item.isSelected()) {
            viewHolder.activityView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.activityView.setVisibility(View.GONE);
        }
        // The mail tag is shown only when the category is exactly "1"; a null category or any
        // other value hides it.
        if ("1".equals(item.getCategory())) {
            viewHolder.mailView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mailView.setVisibility(View.GONE);
        }

        // Entry 1 is the displayed price and the base for both earnings figures, and entry 2 is
        // the market price, so the array needs at least three entries.
        String[] priceOptions = item.getRemarkOptions(true);
        String format = context.getString(R.string.home_price_2);
        String result = DecimalUtils.formatAmount(priceOptions[1]);
        viewHolder.priceValueView.setText(String.format(format, result));
        if (!TextUtils.isEmpty(priceOptions[2])) {
            viewHolder.marketPriceView.setVisibility(View.VISIBLE);
            String market = context.getString(R.string.home_market_price);
            String amount = DecimalUtils.formatAmount(priceOptions[2]);
            viewHolder.marketPriceView.setText(String.format(market, amount));
            // setFlags replaces all paint flags with the strike-through flag alone, rather than
            // adding to the existing ones.
            viewHolder.marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            viewHolder.marketPriceView.setVisibility(View.GONE);
        }
        // Read on every bind, so a level change takes effect the next time a row binds.
        String level = getUserLevel();
        if (!TextUtils.isEmpty(item.getBatch())) {
            // The upgrade earning stays hidden when the item has no batch value, when the level is
            // unknown (empty), or when the level is "3".
            if (TextUtils.isEmpty(level) || "3".equals(level)) {
                viewHolder.upgradeEarningView.setVisibility(View.GONE);
            } else {
                viewHolder.upgradeEarningView.setVisibility(View.VISIBLE);
                String upgradeEarning = context.getString(R.string.home_upgrade_earning_2);
                // The earning is computed from priceOptions[1] and getBatch() by
                // DecimalUtils.multiplyScaled and shown through BigDecimal.toString().
                BigDecimal big = DecimalUtils.multiplyScaled(priceOptions[1], item.getBatch(), 2, 1);
                viewHolder.upgradeEarningView.setText(String.format(upgradeEarning, big.toString()));
            }
        } else {
            viewHolder.upgradeEarningView.setVisibility(View.GONE);
        }
        String promotionNumber = context.getString(R.string.home_promotion_number);
        // The raw remark is passed through NumberFormatUtils2.formatCount before it is put into
        // the promotion-count template.
        String number = NumberFormatUtils2.formatCount(item.getRemark());
        viewHolder.promotionNumberView.setText(String.format(promotionNumber, number));
        if (TextUtils.isEmpty(item.getSignature())) {
            viewHolder.praiseView.setVisibility(View.GONE);
        } else {
            viewHolder.praiseView.setVisibility(View.VISIBLE);
            String praise = context.getString(R.string.home_praise);
            viewHolder.praiseView.setText(String.format(praise, item.getSignature()));
        }
        // The share button and the expected-earnings view swap visibility. Only the share branch
        // fills the commission, computed from the displayed price and getAltRemark().
        if (showVipPrice) {
            viewHolder.shareView.setVisibility(View.VISIBLE);
            viewHolder.expectView.setVisibility(View.GONE);

            BigDecimal big = DecimalUtils.multiplyScaled(priceOptions[1], item.getAltRemark(), 2, 1);
            viewHolder.commissionView.setText(big.toString());
        } else {
            viewHolder.shareView.setVisibility(View.GONE);
            viewHolder.expectView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns an empty string when the user service, the user info or its level is missing;
     * otherwise it returns the level as a string.
     */
    public String getUserLevel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,patchRedirect,false,24039,new Class[0], String.class);
        if(result.isSupported){
            return (String)result.result;
        }
        String level = "";
        UserService service = SuningApplication.getInstance().getUserService();
        if (service != null) {
            SodaUserInfo userInfo = service.getSodaUserInfo();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getLevel())) {
                level = "" + userInfo.getLevel();
            }
        }
        return level;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,patchRedirect,false,24040,new Class[0], Integer.TYPE);
        if(result.isSupported){
            return (Integer)result.result;
        }
        // Follows the list size directly, so an empty list shows no rows.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 24041, new Class[]{Integer.TYPE}, Integer.TYPE);
        if(result.isSupported){return (Integer)result.result;
        }
        // Every row reports one fixed type, one above the base type given at construction.
        return getBaseItemType() + 1;
    }

    static class CommodityViewHolder extends RecyclerView.ViewHolder {
        /**
         * Written on each bind and read by the click handlers to find the current item.
         */
        int position;
        ImageView imageView;
        TextView nameView;

        TextView couponValueView;
        Group couponGroup;
        TextView mailView;
        TextView activityView;
        TextView priceValueView;
        TextView marketPriceView;
        TextView upgradeEarningView;
        TextView promotionNumberView;
        TextView praiseView;
        TextView commissionView;
        ViewGroup shareView;
        TextView expectView;

        /**
         * Looks each view up once when the holder is created, so binding does no findViewById
         * calls.
         */
        public CommodityViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            nameView = itemView.findViewById(R.id.name);

            couponValueView = itemView.findViewById(R.id.coupon_value);
            couponGroup = itemView.findViewById(R.id.coupon);
            mailView = itemView.findViewById(R.id.mail);
            activityView = itemView.findViewById(R.id.activity);
            priceValueView = itemView.findViewById(R.id.price_value);
            marketPriceView = itemView.findViewById(R.id.market_price);
            upgradeEarningView = itemView.findViewById(R.id.upgrade_earning);
            promotionNumberView = itemView.findViewById(R.id.promotion_number);
            praiseView = itemView.findViewById(R.id.praise);
            commissionView = itemView.findViewById(R.id.commission);
            shareView = itemView.findViewById(R.id.share);
            expectView = itemView.findViewById(R.id.expect);
        }
    }
}
