/*
 * Adapter for one block of a vlayout-based home screen: a title row with "today" and "tomorrow"
 * tabs, up to three promotion commodity cards, and a "more" row. Each tab keeps its own item list
 * and route URL, and the shared fields isToday and displayItems decide which tab every row draws
 * and how clicks behave. requestPromotion fetches commodities for one tab, then
 * handlePromotionResponse stores them and starts loadCoupons. Coupon details are merged later into
 * the stored items by commodity and supplier code. A failed or empty response blanks that tab's
 * route URL, which hides the tab in the title row.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CategoryCommodities;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.PromotionCommoditiesTask;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.base.utils.ActivityUtils;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.base.utils.DecimalUtils;
import com.mivaro.mobile.base.utils.NumberFormatUtils2;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.SodaUserInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PromotionAdapter extends BaseVLayoutAdapter<RecyclerView.ViewHolder> {
    /**
     * Read by the PatchProxy.proxy guard at the top of the adapter's own methods: when the
     * returned result reports isSupported, the method returns that result (or nothing) instead of
     * running its body. The anonymous listeners and CommodityViewHolder declare their own field of
     * the same name, which shadows this one inside them.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Route opened by the "more" row while the today tab is active; an empty value also hides the
     * today tab in the title row, and resetRouteUrl(true) sets it to empty.
     */
    private String todayRouteUrl;
    private String tomorrowRouteUrl;
    /**
     * Adapter-owned lists; setTodayItems and setTomorrowItems refill them in place with
     * clear/addAll so the list objects themselves never change.
     */
    private List<CouponInfo> todayItems = new ArrayList<>();
    private List<CouponInfo> tomorrowItems = new ArrayList<>();
    /**
     * Which tab is active; it picks the styling in applyTitleStyle, the labels passed to
     * CommodityViewHolder.bind, the tracking codes, and whether item and share clicks do anything.
     */
    private boolean isToday = true;
    /**
     * Always aliases one of the two lists above, never a copy, so refilling a list in place is
     * immediately visible to getItemCount and onBindViewHolder; the initializer works only because
     * todayItems is declared first.
     */
    private List<CouponInfo> displayItems = todayItems;

    public PromotionAdapter(Context context, int baseItemType) {
        super(context, baseItemType);
    }

    public void setTodayRouteUrl(String todayRouteUrl) {
        this.todayRouteUrl = todayRouteUrl;
    }

    /**
     * Selects the today tab and requests its promotions, passing start "1" and end "10" with the
     * tag "HomePromotionAdapter"; the result arrives asynchronously through requestPromotion's
     * listener.
     */
    public void loadTodayPromotion(String date, String categoryId) {
        if (PatchProxy.proxy(new Object[]{date, categoryId}, this, patchRedirect, false, 23999, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        requestPromotion("1", "10", date, "HomePromotionAdapter", true, categoryId);
    }

    public void setTomorrowRouteUrl(String tomorrowRouteUrl) {
        this.tomorrowRouteUrl = tomorrowRouteUrl;
    }

    /**
     * Same request as loadTodayPromotion but with popupFlag false, so the tomorrow tab becomes
     * active at once and the result fills tomorrowItems.
     */
    public void loadTomorrowPromotion(String date, String categoryId) {
        if (PatchProxy.proxy(new Object[]{date, categoryId}, this, patchRedirect, false, 24000, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        requestPromotion("1", "10", date, "HomePromotionAdapter", false, categoryId);
    }

    /**
     * Copies the given references into the existing list instead of replacing it, keeping the
     * displayItems alias valid; a null argument would fail in addAll.
     */
    public void setTodayItems(List<CouponInfo> todayItems) {
        if (PatchProxy.proxy(new Object[]{todayItems}, this, patchRedirect, false, 24001, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.todayItems.clear();
        this.todayItems.addAll(todayItems);
    }

    public void setTomorrowItems(List<CouponInfo> tomorrowItems) {
        if (PatchProxy.proxy(new Object[]{tomorrowItems}, this, patchRedirect, false, 24002, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.tomorrowItems.clear();
        this.tomorrowItems.addAll(tomorrowItems);
    }

    /**
     * Attaches each coupon detail to items whose subtitle equals the detail's commodity code and
     * whose description equals its supplier code. The CouponInfo objects are changed in place, so
     * the caller must redraw; applyCouponBundle does that.
     */
    public void applyCoupons(List<CouponDetail> couponDetails) {
        if (PatchProxy.proxy(new Object[]{couponDetails}, this, patchRedirect, false, 24003, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both lists are searched for every detail, so one coupon can mark a today item and a
        // tomorrow item; the break stops at the first match, so duplicate codes within one list
        // get the coupon only on the earlier item.
        for (CouponDetail couponDetail : couponDetails) {
            for (CouponInfo couponInfo : todayItems) {
                if (TextUtils.equals(couponDetail.getCommodityCode(), couponInfo.getSubtitle()) && TextUtils.equals(couponDetail.getSupplierCode(), couponInfo.getDescription())) {
                    couponInfo.setCouponBean(couponDetail);
                    break;
                }
            }
            for (CouponInfo couponInfo : tomorrowItems) {
                if (TextUtils.equals(couponDetail.getCommodityCode(), couponInfo.getSubtitle()) && TextUtils.equals(couponDetail.getSupplierCode(), couponInfo.getDescription())) {
                    couponInfo.setCouponBean(couponDetail);
                    break;
                }
            }
        }
    }

    /**
     * One vertical linear layout for all rows of this block, with a 6dp top margin separating it
     * from the block above.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24004, new Class[0], LayoutHelper.class);
        if (patchResult.isSupported) {
            return (LayoutHelper) patchResult.result;
        }
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setMarginTop(DensityUtils.dip2px(context, 6.0f));
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 24005, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (patchResult.isSupported) {
            return (RecyclerView.ViewHolder) patchResult.result;
        }
        // View types are offsets from the base type given to the constructor: base+1 is the title,
        // base+3 the "more" row, and anything else, base+2 in practice, a commodity card;
        // getItemViewType must produce the same numbers.
        return viewType == getBaseItemType() + 1 ? createTitleViewHolder(parent) : viewType == getBaseItemType() + 3 ? createMoreViewHolder(parent) : createCommodityViewHolder(parent);
    }

    private TitleViewHolder createTitleViewHolder(ViewGroup parent) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, 24006, new Class[]{ViewGroup.class}, TitleViewHolder.class);
        if (patchResult.isSupported) {
            return (TitleViewHolder) patchResult.result;
        }
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_promotion_title, parent, false);
        TitleViewHolder viewHolder = new TitleViewHolder(view);
        return viewHolder;
    }

    private CommodityViewHolder createCommodityViewHolder(ViewGroup parent) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, 24007, new Class[]{ViewGroup.class}, CommodityViewHolder.class);
        if (patchResult.isSupported) {
            return (CommodityViewHolder) patchResult.result;
        }
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_commodity_promotion, parent, false);
        CommodityViewHolder viewHolder = new CommodityViewHolder(view);
        return viewHolder;
    }

    private MoreViewHolder createMoreViewHolder(ViewGroup parent) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, 24008, new Class[]{ViewGroup.class}, MoreViewHolder.class);
        if (patchResult.isSupported) {
            return (MoreViewHolder) patchResult.result;
        }
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_promotion_more, parent, false);
        MoreViewHolder viewHolder = new MoreViewHolder(view);
        return viewHolder;
    }

    /**
     * Shown when a tomorrow card is tapped, in place of opening the commodity; it inflates a
     * custom layout and centers it on screen for a short duration.
     */
    private void showTomorrowToast() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24009, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.toast_view, null, false);
        TextView message = view.findViewById(R.id.text);
        message.setText(context.getString(R.string.home_tomorrow_toast));
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Public switch to the today tab; unlike the title tab listener it redraws even when today is
     * already active.
     */
    public void showToday() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24010, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isToday = true;
        displayItems = todayItems;
        notifyDataSetChanged();
    }

    /**
     * Public switch to the tomorrow tab, redrawing the whole block since the title, card labels
     * and row count all depend on the active list.
     */
    public void showTomorrow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24011, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isToday = false;
        displayItems = tomorrowItems;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 24012, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Every bind re-attaches click listeners, so a recycled holder always acts on the current
        // tab state, not on the state when it was created.
        if (holder instanceof TitleViewHolder) {
            final TitleViewHolder viewHolder = (TitleViewHolder) holder;
            applyTitleStyle(viewHolder);
            // applyTitleStyle has just set the indicators from isToday; this step must come after
            // it so a tab without a route URL keeps both its label and indicator invisible, even
            // when that tab is active.
            if (!TextUtils.isEmpty(todayRouteUrl)) {
                viewHolder.todayView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.todayView.setVisibility(View.INVISIBLE);
                viewHolder.todayIndicator.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(tomorrowRouteUrl)) {
                viewHolder.tomorrowView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tomorrowView.setVisibility(View.INVISIBLE);
                viewHolder.tomorrowIndicator.setVisibility(View.INVISIBLE);
            }
            // Tapping the today tab only swaps displayItems back to todayItems and redraws; no new
            // request is made, so it shows whatever was last loaded.
            viewHolder.todayView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 24022, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Tapping the already active tab does nothing, which avoids a needless full
                    // redraw.
                    if (isToday) return;
                    isToday = true;
                    displayItems = todayItems;
                    notifyDataSetChanged();
                }
            });
            // Mirror of the today listener: switches displayItems to tomorrowItems without
            // fetching.
            viewHolder.tomorrowView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 24023, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (!isToday) return;
                    isToday = false;
                    displayItems = tomorrowItems;
                    notifyDataSetChanged();
                }
            });
        } else if (holder instanceof CommodityViewHolder) {
            final CommodityViewHolder viewHolder = (CommodityViewHolder) holder;
            CouponInfo item = null;
            // Row 0 is the title, so card positions 1..n map to list indexes 0..n-1; out-of-range
            // positions leave item null and bindCommodity skips it.
            final int index = position - 1;
            if (index >= 0 && index < displayItems.size()) {
                item = displayItems.get(index);
            }
            // Stored on the holder because the click listeners run later and read it then to find
            // their item.
            viewHolder.position = position;
            bindCommodity(viewHolder, item);
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // The first card is 137dp tall and the rest 149dp, matching the image's top margin
            // below: 0 on the first card, 12dp on the others, so the extra 12dp appears only
            // between cards.
            params.height = position == 1 ? DensityUtils.dip2px(context, 137.0f) : DensityUtils.dip2px(context, 149.0f);
            holder.itemView.setLayoutParams(params);
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) viewHolder.image.getLayoutParams();
            params1.topMargin = position == 1 ? 0 : DensityUtils.dip2px(context, 12.0f);
            viewHolder.image.setLayoutParams(params1);
            // Reports an exposure event for the card, passing the item's subtitle, description and
            // type; the supplier-code argument differs between the two tabs and the commodity name
            // carries the adapter position, such as "sp1" for the first card.
            if (isToday) {
                StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AW0lBCAaAa").setSupplierCode("mrbkj").setCommodityName("sp" + viewHolder.position).setCouponRuleId("prd").setPriceTypeCode(item.getSubtitle()).setCouponPrice(item.getDescription()).setCommodityPrice(item.getDescription()).setSnPrice(item.getType()).build(), false);
            } else {
                StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AW0lBCAaAa").setSupplierCode("mrbkm").setCommodityName("sp" + viewHolder.position).setCouponRuleId("prd").setPriceTypeCode(item.getSubtitle()).setCouponPrice(item.getDescription()).setCommodityPrice(item.getDescription()).setSnPrice(item.getType()).build(), false);

            }
            // Card tap opens commodity detail through ActivityNavigator, using the item's subtitle
            // and description as commodity and supplier codes.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 24024, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // On the tomorrow tab a tap never opens detail; the toast is all the user
                    // gets.
                    if (!isToday) {
                        showTomorrowToast();
                        return;
                    }
                    // Reads the item again at click time from the current displayItems using the
                    // position saved at bind, so a list refilled since the bind is still indexed
                    // safely by the bounds check.
                    final int index = viewHolder.position - 1;
                    if (index >= 0 && index < displayItems.size()) {
                        CouponInfo couponInfo = displayItems.get(index);
                        // Both codes must be non-empty, because the navigation call needs them as
                        // the commodity and supplier identifiers.
                        if (!TextUtils.isEmpty(couponInfo.getSubtitle()) && !TextUtils.isEmpty(couponInfo.getDescription())) {
                            if (isToday) {
                                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AW0lBCAaAa").setSupplierCode("mrbkj").setCommodityName("sp" + viewHolder.position).setCouponRuleId("prd").setPriceTypeCode(couponInfo.getSubtitle()).setCouponPrice(couponInfo.getDescription()).setCommodityPrice(couponInfo.getDescription()).setSnPrice(couponInfo.getType()).build());
                            } else {
                                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AW0lBCAaAa").setSupplierCode("mrbkm").setCommodityName("sp" + viewHolder.position).setCouponRuleId("prd").setPriceTypeCode(couponInfo.getSubtitle()).setCouponPrice(couponInfo.getDescription()).setCommodityPrice(couponInfo.getDescription()).setSnPrice(couponInfo.getType()).build());
                            }
                            // Navigation happens after the click event is reported.
                            new ActivityNavigator(context).goToCommodityDetailWithLogin(couponInfo.getSubtitle(), couponInfo.getDescription());
                        }
                    }
                }
            });
            // Share button opens the multi-picture share screen for the item; bind hides this
            // button on the tomorrow tab as well.
            viewHolder.shareView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 24025, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Guards against a tap on the tomorrow tab even though the button is not
                    // visible there.
                    if (!isToday) return;
                    final int index = viewHolder.position - 1;
                    if (index >= 0 && index < displayItems.size()) {
                        CouponInfo couponInfo = displayItems.get(index);
                        if (!TextUtils.isEmpty(couponInfo.getSubtitle()) && !TextUtils.isEmpty(couponInfo.getDescription())) {
                            if (isToday) {
                                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AW0lBCAaAa").setSupplierCode("mrbkj").setCommodityName("yjfx" + viewHolder.position).setCouponRuleId("share").setBaoyou("4").build());

                            } else {
                                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AW0lBCAaAa").setSupplierCode("mrbkm").setCommodityName("yjfx" + viewHolder.position).setCouponRuleId("share").setBaoyou("4").build());
                            }
                            new ActivityNavigator(context).goToMultiPicShare(context, couponInfo.getSubtitle(), couponInfo.getDescription());
                        }
                    }
                }
            });
        } else if (holder instanceof MoreViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 24026, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Picks the active tab's route and adds an isToday query parameter; for
                    // example, a today route of "x?a=1" becomes "x?a=1&isToday=true" before
                    // AdRouter opens it.
                    String route = isToday ? todayRouteUrl : tomorrowRouteUrl;
                    route = route + (isToday ? "&isToday=true" : "&isToday=false");
                    AdRouter.getInstance().route(route);
                    if (isToday) {
                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AW0lBCAaAa").setSupplierCode("mrbkj").setCommodityName("gd").build());
                    } else {
                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AW0lBCAaAa").setSupplierCode("mrbkm").setCommodityName("gd").build());

                    }
                }
            });
        }
    }

    /**
     * Enlarges the active tab's label to 15sp against 13sp for the other, and shows only the
     * active tab's indicator; onBindViewHolder may then hide a tab whose route URL is empty.
     */
    private void applyTitleStyle(TitleViewHolder viewHolder) {
        if (PatchProxy.proxy(new Object[]{viewHolder}, this, patchRedirect, false, 24013, new Class[]{TitleViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        viewHolder.todayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isToday ? 15.0f : 13.0f);
        viewHolder.tomorrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isToday ? 13.0f : 15.0f);
        viewHolder.todayIndicator.setVisibility(isToday ? View.VISIBLE : View.GONE);
        viewHolder.tomorrowIndicator.setVisibility(isToday ? View.GONE : View.VISIBLE);
    }

    /**
     * A null item, which happens for positions outside displayItems, leaves the holder showing
     * whatever it was last bound with.
     */
    private void bindCommodity(final CommodityViewHolder viewHolder, final CouponInfo item) {
        if (PatchProxy.proxy(new Object[]{viewHolder, item}, this, patchRedirect, false, 24014, new Class[]{CommodityViewHolder.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (item == null) return;
        viewHolder.bind(context, item, true, isToday);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24015, new Class[0], Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        // Counts the title and "more" rows around at most three cards: an empty list gives 0, so
        // the whole block disappears; two items give 4; three or more give 5.
        if (CollectionUtils.isEmpty(displayItems)) return 0;
        if (displayItems.size() > 3) return 5;
        return displayItems.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 24016, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        // The last position is always the "more" row, so with two items position 3 is "more" and
        // positions 1 and 2 are cards; this depends on getItemCount, which the adapter's other
        // methods do not override separately.
        return position == 0 ? getBaseItemType() + 1 :
                position == getItemCount() - 1 ? getBaseItemType() + 3 : getBaseItemType() + 2;
    }

    /**
     * Starts a fetch for one tab; popupFlag true means today. The tab is made active before the
     * request is sent, so the block shows that tab's current list, possibly empty, until the
     * result comes back.
     */
    public void requestPromotion(String start, String end, String date, String tag, final boolean popupFlag, String categoryId) {
        if (PatchProxy.proxy(new Object[]{start, end, date, tag, new Byte(popupFlag ? (byte) 1 : (byte) 0), categoryId}, this, patchRedirect, false, 24017, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        isToday = popupFlag;
        displayItems = popupFlag ? todayItems : tomorrowItems;
        PromotionCommoditiesTask task = new PromotionCommoditiesTask(start, end, date);
        task.setTag(tag);
        task.setPopupFlag(popupFlag);
        task.setCategoryId(categoryId);
        task.setPage("1");
        // The listener keeps popupFlag from this call for error reporting and resetting, but on
        // success it uses the flag stored on the task to choose which list to fill.
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 24027, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Any unexpected task type is handled like a failure, blanking the requesting
                // tab's route URL.
                if (!(task instanceof PromotionCommoditiesTask)) {
                    resetRouteUrl(popupFlag);
                    return;
                }
                PromotionCommoditiesTask promotionTask = (PromotionCommoditiesTask) task;
                final boolean taskPopupFlag = promotionTask.getPopupFlag();
                // Failures are reported to ErrorReporter only for first-page requests, with a
                // different event code for today and tomorrow; the route URL is blanked whether or
                // not a report is sent.
                if (!result.isSuccess()) {
                    if (popupFlag && promotionTask.isFirstPage()) {
                        ErrorReporter.report(ActivityUtils.getActivity(context), promotionTask.getUrl(), "home_cms_jrrm_fail", "老人首页_必推爆款_今日热卖_失败");
                    } else if (promotionTask.isFirstPage()) {
                        ErrorReporter.report(ActivityUtils.getActivity(context), promotionTask.getUrl(), "home_cms_mryg_fail", "老人首页_必推爆款_明日预告_失败");
                    }
                    resetRouteUrl(popupFlag);
                    return;
                }
                // A successful result whose data is not a CategoryCommodities, including null, is
                // reported as empty data, again only for the first page.
                if (!(result.getData() instanceof CategoryCommodities)) {
                    if (popupFlag && promotionTask.isFirstPage()) {
                        ErrorReporter.report(ActivityUtils.getActivity(context), promotionTask.getUrl(), "home_cms_jrrm_space", "老人首页_必推爆款_今日热卖_空数据");
                    } else if (promotionTask.isFirstPage()) {
                        ErrorReporter.report(ActivityUtils.getActivity(context), promotionTask.getUrl(), "home_cms_mryg_space", "老人首页_必推爆款_明日预告_空数据");
                    }
                    resetRouteUrl(popupFlag);
                    return;
                }
                CategoryCommodities commodities = (CategoryCommodities) result.getData();
                // Only this path keeps the tab visible; every other exit above calls
                // resetRouteUrl.
                handlePromotionResponse(commodities, taskPopupFlag);
            }
        });
        task.execute();
    }

    /**
     * Blanking a route URL makes onBindViewHolder hide that tab and its indicator on the next
     * redraw; the parameter shadows the field, so the active tab itself does not change.
     */
    public void resetRouteUrl(boolean isToday) {
        if (PatchProxy.proxy(new Object[]{new Byte(isToday ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 24018, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isToday) {
            todayRouteUrl = "";
        } else {
            tomorrowRouteUrl = "";
        }
        // Forces the title row to rebind so the hidden tab takes effect immediately.
        notifyDataSetChanged();
    }

    public void handlePromotionResponse(CategoryCommodities commodities, boolean isToday) {
        if (PatchProxy.proxy(new Object[]{commodities, new Byte(isToday ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 24019, new Class[]{CategoryCommodities.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null payload is ignored without resetting the route URL, unlike an empty commodity
        // list just below.
        if (commodities == null) return;
        List<CouponInfo> items = commodities.getCommodities();
        if (CollectionUtils.isEmpty(items)) {
            resetRouteUrl(isToday);
            return;
        }
        // The coupon query is started before the items are stored; its answer is applied through
        // applyCoupons to whatever the two lists hold when it arrives.
        String ids = CouponInfoTask.formatCouponQuery(items);
        loadCoupons(ids, "HomePromotionAdapter");
        // Stores the items in the list for the tab the response belongs to, which may differ from
        // the tab currently shown.
        if (isToday) {
            setTodayItems(items);
        } else {
            setTomorrowItems(items);
        }
        // After any successful load the today tab wins whenever its route URL is non-empty; the
        // tomorrow tab is shown only when today has no route. If both are empty the current tab
        // stays as it is.
        if (!TextUtils.isEmpty(todayRouteUrl)) {
            showToday();
        } else if (!TextUtils.isEmpty(tomorrowRouteUrl)) {
            showTomorrow();
        }
        notifyDataSetChanged();
    }

    /**
     * Fetches coupon details for the ids string built by CouponInfoTask.formatCouponQuery; results
     * that fail or have an unexpected shape are dropped without touching the items.
     */
    public void loadCoupons(String ids, String tag) {
        if (PatchProxy.proxy(new Object[]{ids, tag}, this, patchRedirect, false, 24020, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        CouponInfoTask task = new CouponInfoTask(ids);
        task.setTag(tag);
        task.setLoadingType(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 24028, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Each check returns quietly, so a missing coupon never clears items or route
                // URLs; the cards simply keep showing no coupon badge.
                if (!result.isSuccess()) return;
                if (!(task.getTag() instanceof String)) return;
                if (!(result.getData() instanceof CouponDetailBundle)) return;
                CouponDetailBundle bundle = (CouponDetailBundle) result.getData();
                applyCouponBundle(bundle);
            }
        });
        task.execute();
    }

    /**
     * Applies a coupon bundle to both item lists and redraws; a null bundle or an empty detail
     * list skips the redraw.
     */
    public void applyCouponBundle(CouponDetailBundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 24021, new Class[]{CouponDetailBundle.class}, Void.TYPE).isSupported) {
            return;
        }
        if (bundle == null) return;
        List<CouponDetail> details = bundle.getCouponDetails();
        if (CollectionUtils.isEmpty(details)) return;
        applyCoupons(details);
        notifyDataSetChanged();
    }

    /**
     * Holds the two tab labels and their indicator views; all state and listeners are set by
     * onBindViewHolder.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView todayView;
        TextView tomorrowView;
        View todayIndicator;
        View tomorrowIndicator;

        public TitleViewHolder(View itemView) {
            super(itemView);
            todayView = itemView.findViewById(R.id.today);
            tomorrowView = itemView.findViewById(R.id.tomorrow);
            todayIndicator = itemView.findViewById(R.id.indicator_today);
            tomorrowIndicator = itemView.findViewById(R.id.indicator_tomorrow);
        }
    }

    /**
     * Renders one commodity card from a CouponInfo; bind is called again for every bind, so each
     * branch sets visibility both ways to undo what a recycled holder showed before.
     */
    public static class CommodityViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect patchRedirect;

        ImageView image;
        TextView name;
        TextView couponValue;
        Group couponGroup;
        TextView mailLabel;
        TextView activityLabel;
        TextView priceValue;
        TextView marketPrice;
        TextView upgradeEarning;
        TextView promotionNumber;
        TextView praise;
        TextView commission;
        public ViewGroup shareView;
        TextView expect;
        View lineView;
        /**
         * Adapter position from the last bind, read later by the click listeners; it is written
         * only by onBindViewHolder.
         */
        int position;

        public CommodityViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            couponValue = itemView.findViewById(R.id.coupon_value);
            couponGroup = itemView.findViewById(R.id.coupon);
            mailLabel = itemView.findViewById(R.id.mail);
            activityLabel = itemView.findViewById(R.id.activity);
            priceValue = itemView.findViewById(R.id.price_value);
            marketPrice = itemView.findViewById(R.id.market_price);
            upgradeEarning = itemView.findViewById(R.id.upgrade_earning);
            promotionNumber = itemView.findViewById(R.id.promotion_number);
            praise = itemView.findViewById(R.id.praise);
            commission = itemView.findViewById(R.id.commission);
            shareView = itemView.findViewById(R.id.share);
            expect = itemView.findViewById(R.id.expect);
            lineView = itemView.findViewById(R.id.line);
        }

        /**
         * Binds one commodity card. hasCoupon only picks the card background and divider;
         * bindCommodity always passes true. The coupon badge itself follows info.hasCouponFor(true).
         */
        public void bind(Context context, CouponInfo info, boolean hasCoupon, boolean isToday) {
            if (PatchProxy.proxy(new Object[]{context, info, new Byte(hasCoupon ? (byte) 1 : (byte) 0), new Byte(isToday ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 24029, new Class[]{Context.class, CouponInfo.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The image URL comes from getScope and is drawn with 6dp rounded corners.
            Glide.with(context).load(info.getScope()).apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dip2px(context, 6.0f)))).into(image);
            name.setText(info.getTitle());
            // The coupon group appears only once applyCoupons has attached a matching detail; it
            // is checked on every bind, so a redraw after the coupon request fills it in.
            if (info.hasCouponFor(true)) {
                couponGroup.setVisibility(View.VISIBLE);
                couponValue.setText(info.getCouponSubtitle());
            } else {
                couponGroup.setVisibility(View.GONE);
            }
            if (info.isSelected()) {
                activityLabel.setVisibility(View.VISIBLE);
            } else {
                activityLabel.setVisibility(View.GONE);
            }

            if ("1".equals(info.getCategory())) {
                mailLabel.setVisibility(View.VISIBLE);
            } else {
                mailLabel.setVisibility(View.GONE);
            }

            // Index 1 holds the price shown as the main value and used in the earning and
            // commission sums; index 2 holds the struck-through market price.
            String[] priceRemarks = info.getRemarkOptions(true);
            String todayPrice = context.getString(R.string.home_price_2);
            // The price is formatted by NumberFormatUtils2 and inserted into a localized template.
            priceValue.setText(String.format(todayPrice, NumberFormatUtils2.formatPrice(priceRemarks[1])));
            String amount = NumberFormatUtils2.formatPrice(priceRemarks[2]);
            // The market price is hidden when it formats to empty or to "0.00", so a missing value
            // does not show as a zero strike-through price.
            if (!TextUtils.isEmpty(amount) && !"0.00".equals(amount)) {
                marketPrice.setVisibility(View.VISIBLE);
                String ppStr = context.getString(R.string.home_market_price);
                marketPrice.setText(String.format(ppStr, amount));
                marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                marketPrice.setVisibility(View.GONE);
            }
            // Read on every bind from the user service, so a level change shows up on the next
            // redraw without reloading data.
            String level = getUserLevel();
            if (!TextUtils.isEmpty(info.getBatch())) {
                // level "3" gets no upgrade earning hint
                if (isToday && !TextUtils.isEmpty(level) && !"3".equals(level)) {
                    upgradeEarning.setVisibility(View.VISIBLE);
                    String upgradeStr = context.getString(R.string.home_upgrade_earning_2);
                    // Earning is price times batch rounded down to two decimals; for example price
                    // "19.90" and batch "0.15" give 2.985, shown as 2.98.
                    BigDecimal batch = DecimalUtils.multiply(priceRemarks[1], info.getBatch(), 2, BigDecimal.ROUND_DOWN);
                    upgradeEarning.setText(String.format(upgradeStr, batch.toString()));
                } else {
                    upgradeEarning.setVisibility(View.GONE);
                }
            } else {
                upgradeEarning.setVisibility(View.GONE);
            }
            String promotionNumStr = context.getString(R.string.home_promotion_number);
            // The promotion count is passed through formatCount before it is inserted into its
            // template.
            String pn = NumberFormatUtils2.formatCount(info.getRemark());
            promotionNumber.setText(String.format(promotionNumStr, pn));
            // The praise label is hidden for an empty value and for exactly "0%".
            if (!TextUtils.isEmpty(info.getSignature()) && !"0%".equals(info.getSignature())) {
                praise.setVisibility(View.VISIBLE);
                String praiseStr = context.getString(R.string.home_praise);
                praise.setText(String.format(praiseStr, info.getSignature()));
            } else {
                praise.setVisibility(View.GONE);

            }
            // Today cards show the share button and a commission of price times altRemark rounded
            // down to two places, such as 19.90 × 0.2 = 3.98; tomorrow cards show the expect label
            // instead and leave the commission text unchanged.
            if (isToday) {
                shareView.setVisibility(View.VISIBLE);
                expect.setVisibility(View.GONE);
                BigDecimal altRemark = DecimalUtils.multiply(priceRemarks[1], info.getAltRemark(), 2, BigDecimal.ROUND_DOWN);
                commission.setText(altRemark.toString());
            } else {
                shareView.setVisibility(View.GONE);
                expect.setVisibility(View.VISIBLE);
            }
            // With hasCoupon true the card gets a divider and a plain white background; false
            // gives a white background with 12dp rounded corners and no divider.
            if (hasCoupon) {
                lineView.setVisibility(View.VISIBLE);
                itemView.setBackgroundColor(0xffffffff);
            } else {
                lineView.setVisibility(View.GONE);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(0xffffffff);
                drawable.setCornerRadius(DensityUtils.dip2px(context, 12.0f));
                itemView.setBackground(drawable);
            }
        }

        /**
         * Returns the current user's level as a string, or "" when the user service, the user info
         * or its level is missing; callers treat "" as no level.
         */
        public String getUserLevel() {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24030, new Class[0], String.class);
            if (patchResult.isSupported) {
                return (String) patchResult.result;
            }
            // The service is looked up on each call rather than cached, so it reflects the user
            // after login or logout.
            UserService service = SuningApplication.getInstance().getUserService();
            if (service == null) return "";
            SodaUserInfo sodaUserInfo = service.getSodaUserInfo();
            if (sodaUserInfo == null || TextUtils.isEmpty(sodaUserInfo.getLevel())) return "";
            return sodaUserInfo.getLevel() + "";
        }
    }

    /**
     * The "more" row needs no child views; its click listener is attached in onBindViewHolder.
     */
    static class MoreViewHolder extends RecyclerView.ViewHolder {
        public MoreViewHolder(View itemView) {
            super(itemView);
        }
    }
}
