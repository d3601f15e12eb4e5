/*
 * Shows a vertical list of commodity cards in one vlayout block, each bound from a CouponInfo with
 * picture, title, coupon badge, prices, sales count, praise rate and commission. Setting or
 * appending items sends a coupon query built from the whole list, and a successful result is
 * matched back onto the items by code pair before the list is redrawn. Click and share listeners
 * are attached once per holder and read the position that each bind stores in the holder. Every
 * method first asks PatchProxy, and when the returned result isSupported, it returns that result
 * instead of running its own body.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.base.utils.DecimalUtils;
import com.mivaro.mobile.base.utils.NumberFormatUtils2;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.snsoda.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FloorSelectAdapter extends BaseVLayoutAdapter<RecyclerView.ViewHolder> {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * 数据列表 items
     */
    private List<CouponInfo> items = new ArrayList<>();

    public FloorSelectAdapter(Context context, int type) {
        super(context, type);
    }

    /**
     * 设置数据
     *
     * @param items 数据列表
     */
    public void setItems(List<CouponInfo> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, 23955, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // No notifyDataSetChanged is requested here, unlike addItems. A redraw follows when the
        // coupon query succeeds with coupons, or when the owner refreshes the adapter.
        this.items = items;
        // Every replacement queries coupons again for the whole new list.
        reloadFloorRequest();
    }

    public void addItems(List<CouponInfo> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, 23956, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.items.addAll(items);
        // The query is rebuilt from the full list, not just the appended items, so items already
        // present are queried again.
        reloadFloorRequest();
        notifyDataSetChanged();
    }

    /**
     * 绑定优惠券
     */
    public void applyCoupons(List<CouponDetail> couponDetails) {
        if (PatchProxy.proxy(new Object[]{couponDetails}, this, patchRedirect, false, 23957, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each coupon goes to the first item whose subtitle equals its commodity code and whose
        // description equals its supplier code. The break stops the scan there, so a later item
        // with the same pair gets nothing, and a second coupon with that pair is set on the same
        // item again. TextUtils.equals treats two nulls as equal, so a null code matches a null
        // subtitle.
        for (CouponDetail couponDetail : couponDetails) {
            for (CouponInfo item : items) {
                if (TextUtils.equals(couponDetail.getCommodityCode(), item.getSubtitle())
                        && TextUtils.equals(couponDetail.getSupplierCode(), item.getDescription())) {
                    item.setCouponBean(couponDetail);
                    break;
                }
            }
        }

        // One full refresh after all matching, not one per item.
        notifyDataSetChanged();
    }


    /**
     * 查询楼层商品的优惠券
     */
    private void reloadFloorRequest() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23958, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The query string comes from the current items. An empty string means there is nothing to
        // ask for, so no request is sent.
        String couponId = CouponInfoTask.formatCouponQuery(items);
        if (!TextUtils.isEmpty(couponId)) {
            requestFloor(couponId, "HomeFloorSelectAdapter");
        }
    }

    public void requestFloor(String couponId, String tag) {
        if (PatchProxy.proxy(new Object[]{couponId, tag}, this, patchRedirect, false, 23959, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        final CouponInfoTask couponInfoTask = new CouponInfoTask(couponId);
        couponInfoTask.setId(103);//优惠券查询接口
        couponInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                                               public static ChangeQuickRedirect patchRedirect;

                                               @Override
                                               public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                                                   if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 23966, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                                                       return;
                                                   }
                                                   // Failure, any other data type and an empty coupon
                                                   // list all fall through without a change, leaving
                                                   // the cards as they were bound. applyCoupons reads
                                                   // the items field when the result arrives, so
                                                   // matching runs against whatever list is held at
                                                   // that moment.
                                                   if (result.isSuccess()) {//查询优惠券成功
                                                       Object temp = result.getData();
                                                       if (temp instanceof CouponDetailBundle) {
                                                           CouponDetailBundle couponDetailBundle = (CouponDetailBundle) temp;
                                                           List<CouponDetail> couponDetails = couponDetailBundle.getCouponDetails();
                                                           if (!CollectionUtils.isEmpty(couponDetails)) {//判断可用的优惠券list不为空
                                                               applyCoupons(couponDetails);//绑定优惠券数据
                                                           }
                                                       }
                                                   }
                                               }
                                           }
        );
        couponInfoTask.setLoadingType(0);
        couponInfoTask.execute();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23960, new Class[0], LayoutHelper.class);
        if (result.isSupported) {
            return (LayoutHelper) result.result;
        }
        // Plain linear block whose only styling is a top margin of 6 dp converted to pixels, e.g.
        // 18 px at density 3.
        com.alibaba.android.vlayout.layout.LinearLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        layoutHelper.setMarginTop(DensityUtils.dip2px(context, 6));
        return layoutHelper;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, patchRedirect, false, 23961, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // viewType is ignored, so every holder is a FloorViewHolder, which the cast in
        // onBindViewHolder relies on.
        return createItemViewHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        if (PatchProxy.proxy(new Object[]{baseHolder, position}, this, patchRedirect, false, 23962, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final FloorViewHolder holder = (FloorViewHolder) baseHolder;
        final CouponInfo floor = items.get(position);
        // Stored so that the click and share listeners, which are attached only once at creation,
        // act on the item this holder currently shows.
        holder.position = position;
        bindItem(holder, floor);
        // An exposure event is sent on every bind of an item that has both subtitle and
        // description, so scrolling the item back into view reports it again. The name is
        // one-based: position 0 gives "sp1".
        if (null != floor && !TextUtils.isEmpty(floor.getSubtitle()) && !TextUtils.isEmpty(floor.getDescription())) {
            CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("AW0lBCAaAa")
                    .setSupplierCode("wntj")
                    .setCommodityName("sp" + (position + 1))
                    .setCouponRuleId("prd")
                    .setPriceTypeCode(floor.getSubtitle())
                    .setCouponPrice(floor.getDescription())
                    .setCommodityPrice(floor.getDescription())
                    .setSnPrice(floor.getType())
                    .build();
            StatisticsUtil.trackBeanEvent(commodityDetail, false);
        }

        ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        // The image is a square half as wide as the screen minus the android_public_space_24dp
        // dimension. For example, a 1080 px screen and a 72 px dimension give (1080 - 72) / 2 =
        // 504 px per side. context must be a SuningActivity, or the cast throws.
        int width = (CommonUtil.getScreenWidth((SuningActivity) context) - context.getResources().getDimensionPixelOffset(R.dimen.android_public_space_24dp)) / 2;
        layoutParams.width = width;
        layoutParams.height = width;
        holder.image.setLayoutParams(layoutParams);
    }


    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23963, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Null entries are counted as well. For them, bindItem fills nothing in.
        return items.size();
    }

    /**
     * 初始化holder
     */
    private FloorViewHolder createItemViewHolder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23964, new Class[0], FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        final View view = LayoutInflater.from(context).inflate(R.layout.item_commodity_wntj, null, false);
        final FloorViewHolder holder = new FloorViewHolder(view);
        // The listener is created once and reused across rebinds. It looks up the item through
        // holder.position at click time instead of capturing an item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 23967, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                final CouponInfo item = items.get(holder.position);
                // An item that lacks a subtitle or a description does nothing on click: it is
                // neither tracked nor opened.
                if (!TextUtils.isEmpty(item.getSubtitle()) && !TextUtils.isEmpty(item.getDescription())) {
                    CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("AW0lBCAaAa")
                            .setSupplierCode("wntj")
                            .setCommodityName("sp" + (holder.position + 1))
                            .setCouponRuleId("prd")
                            .setPriceTypeCode(item.getSubtitle())
                            .setCouponPrice(item.getDescription())
                            .setCommodityPrice(item.getDescription())
                            .setSnPrice(item.getType())
                            .build();
                    StatisticsUtil.trackBeanClick(commodityDetail);
                    // The subtitle and description are passed as the two codes for the detail
                    // page. These are the same pair that applyCoupons matches coupons on.
                    new ActivityNavigator(context).goToCommodityDetailWithLogin(item.getSubtitle(), item.getDescription());
                }
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 23968, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                final CouponInfo item = items.get(holder.position);
                // Same guard as the card click. The share event uses a one-based name instead,
                // such as "yjfx1" for position 0.
                if (!TextUtils.isEmpty(item.getSubtitle()) && !TextUtils.isEmpty(item.getDescription())) {
                    CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("AW0lBCAaAa").setSupplierCode("wntj").setCommodityName("yjfx" + (holder.position + 1))
                            .setCouponRuleId("share")
                            .setBaoyou("4")
                            .build();
                    StatisticsUtil.trackBeanClick(commodityDetail);
                    new ActivityNavigator(context).goToMultiPicShare(context, item.getSubtitle(), item.getDescription());
                }
            }
        });
        return holder;
    }

    /**
     * 绑定item数据
     *
     * @param holder      viewholder
     * @param floorBundle 数据实体
     */
    private void bindItem(final FloorViewHolder holder, final CouponInfo floorBundle) {
        if (PatchProxy.proxy(new Object[]{holder, floorBundle}, this, patchRedirect, false, 23965, new Class[]{FloorViewHolder.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // For a null entry, the recycled views keep whatever they showed before.
        if (null == floorBundle) {
            return;
        }
        // When there is no image URL, the image is not reloaded, so a recycled holder keeps its
        // previous picture.
        if (!TextUtils.isEmpty(floorBundle.getScope())) {
            Meteor.with(context).loadImage(floorBundle.getScope(), holder.image);
        }


        holder.name.setText(floorBundle.getTitle());
        if (floorBundle.hasCouponFor(true)) {//有优惠券
            holder.couponGroup.setVisibility(View.VISIBLE);
            holder.couponName.setVisibility(View.VISIBLE);
            holder.couponValue.setVisibility(View.VISIBLE);
            holder.couponValue.setText(floorBundle.getCouponSubtitle());
        } else {//没有优惠券
            holder.couponGroup.setVisibility(View.GONE);
            holder.couponName.setVisibility(View.GONE);
            holder.couponValue.setVisibility(View.GONE);
        }
        if (floorBundle.isSelected()) {//是否参与活动
            holder.activity.setVisibility(View.VISIBLE);
        } else {
            holder.activity.setVisibility(View.GONE);
        }

        // The tag shows only for a category of exactly "1". A null category or any other value
        // hides it.
        if ("1".equals(floorBundle.getCategory())) {//是否包邮
            holder.mail.setVisibility(View.VISIBLE);
        } else {
            holder.mail.setVisibility(View.GONE);
        }

        // The array must hold at least three entries. Index 1 is shown as the sale price, and
        // index 2, when not empty, as the struck-through market price.
        String[] remarkOptions = floorBundle.getRemarkOptions(true);

        String amount = NumberFormatUtils2.formatPrice(remarkOptions[1]);
        holder.priceValue.setText(PriceSpanUtils.createAmountPrice(context, amount, R.dimen.android_public_text_size_10sp));
        if (!TextUtils.isEmpty(remarkOptions[2])) { //有市场价
            holder.marketPrice.setVisibility(View.VISIBLE);
            String marketPrice = context.getString(R.string.home_market_price);
            String priceValue = NumberFormatUtils2.formatPrice(remarkOptions[2]);
            holder.marketPrice.setText(String.format(marketPrice, priceValue));
            holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.marketPrice.setVisibility(View.GONE);
        }

        String promotionNumber = context.getString(R.string.home_promotion_number);
        // getRemark() is formatted as a count and inserted into the home_promotion_number
        // template.
        String formatCount = NumberFormatUtils2.formatCount(floorBundle.getRemark());
        holder.promotionNumber.setText(String.format(promotionNumber, formatCount));

        if (!TextUtils.isEmpty(floorBundle.getSignature())) {//好评率
            holder.praise.setVisibility(View.VISIBLE);
            String praise = context.getString(R.string.home_praise);
            holder.praise.setText(String.format(praise, floorBundle.getSignature()));
        } else {
            // INVISIBLE, not GONE, so the praise slot keeps its space and the views around it do
            // not shift.
            holder.praise.setVisibility(View.INVISIBLE);
        }
        holder.share.setVisibility(View.VISIBLE);

        // The commission is the sale price at index 1 multiplied by getAltRemark() through
        // DecimalUtils. For example, 100 and 0.2 give a product of 20, which is shown in an 11sp
        // price span.
        BigDecimal price = DecimalUtils.multiply(remarkOptions[1], floorBundle.getAltRemark(), 2, 1);
        holder.commission.setText(PriceSpanUtils.createAmountPrice(context, price.toString(), R.dimen.public_text_size_11sp));
    }


    /**
     * Holds the card's child views, looked up once per inflated view, plus the adapter position of
     * the item most recently bound to it.
     */
    static class FloorViewHolder extends RecyclerView.ViewHolder {
        CustomRoundAngleImageView image;
        TextView name;
        TextView couponName;
        TextView couponValue;
        Group couponGroup;
        TextView mail;
        TextView activity;
        TextView priceValue;
        TextView marketPrice;
        TextView promotionNumber;
        TextView praise;
        TextView commission;
        LinearLayout share;
        int position;

        public FloorViewHolder(View itemView) {
            super(itemView);
            image = (CustomRoundAngleImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            couponName = (TextView) itemView.findViewById(R.id.coupon_name);
            couponValue = (TextView) itemView.findViewById(R.id.coupon_value);
            couponGroup = itemView.findViewById(R.id.coupon);
            mail = (TextView) itemView.findViewById(R.id.mail);
            activity = (TextView) itemView.findViewById(R.id.activity);
            priceValue = (TextView) itemView.findViewById(R.id.price_value);
            marketPrice = (TextView) itemView.findViewById(R.id.market_price);
            promotionNumber = (TextView) itemView.findViewById(R.id.promotion_number);
            praise = itemView.findViewById(R.id.praise);
            commission = itemView.findViewById(R.id.commission);
            share = itemView.findViewById(R.id.share);
        }
    }
}
