/*
 * Drives one home-screen floor of up to four marketing slots, each with a title, a subtitle, an
 * optional title image and up to two goods images with optional earnings labels. The constructor
 * numbers the slots in map order and starts one asynchronous load per recognised key. The
 * tk_yxw1_new and tk_yxw2_new slots query their own service first and fall back to a detail lookup
 * of the slot's configured goods, while tk_yxw3_new and tk_yxw4_new go straight to that lookup. A
 * load that yields usable goods replaces that slot's list field and asks the adapter to rebind
 * this cell. Binding stores the four slot views in fields before filling each slot and attaching
 * tracking and click handling, because the slot setup methods read those fields.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.grade.bean.FloorGoodsLoader;
import com.mivaro.mobile.snsoda.grade.task.FavoriteCmmdtyPicTask;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.FloorMarketingBeanTestB;
import com.mivaro.mobile.snsoda.home.bean.FloorMarketingPgBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.task.FloorMarketingPgTask;
import com.mivaro.mobile.snsoda.limitsale.bean.LimitSaleCommodityList;
import com.mivaro.mobile.snsoda.limitsale.task.RushingCommodityTask;
import com.mivaro.mobile.snsoda.pingou.bean.PgGoodsResult;
import com.mivaro.mobile.snsoda.pingou.task.PgGoodsTask;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Floor cell whose data must be a FloorMarketingBeanTestB, because the constructor casts it
 * without checking. Its list fields are written by network callbacks and read on every bind, so
 * what a slot shows depends on which loads have finished by the time the adapter rebinds.
 */
public class MarketingFloorCell2 extends BaseFloorCell<BaseBean> {
    /**
     * Handed to each PatchProxy.proxy guard at the top of the methods below; whenever a guard
     * reports the call as supported, the method returns at once, with the guard's value where it
     * returns one, and its own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Goods for the tk_yxw1_new slot. A finished load replaces this list instead of appending to
     * it, and fillSlotGoods reads it on each bind. While it is empty the slot's goods images and
     * earnings labels are left untouched.
     */
    private List<FloorItemGoodBean> pinGouGoods = new ArrayList<>();
    private ArrayList<FloorItemGoodBean> favoriteGoods = new ArrayList<>();
    /**
     * Goods for the tk_yxw2_new slot, filled the same way as pinGouGoods: from the rush-sale task,
     * or else from the detail lookup fallback.
     */
    private List<FloorItemGoodBean> limitSaleGoods = new ArrayList<>();
    /**
     * Goods for the tk_yxw3_new slot; only the loadFavoriteGoods callback fills it.
     */
    private List<FloorItemGoodBean> marketing3Goods = new ArrayList<>();
    /**
     * Goods for the tk_yxw4_new slot; only the loadFavoriteGoods callback fills it.
     */
    private List<FloorItemGoodBean> marketing4Goods = new ArrayList<>();
    private ArrayList<FloorItemGoodBean> marketing5Goods = new ArrayList<>();
    /**
     * Floor number passed in by the caller; its only use is to derive the view type.
     */
    private int floorNumber;
    /**
     * Counter used only in the constructor to number the slots 1, 2, 3 and so on, in map iteration
     * order. Each slot bean keeps its number so binding can pick the matching slot view.
     */
    private int itemPosition;
    /**
     * The four slot views found by the most recent bind; getSlotView maps slot numbers 1 to 4 onto
     * them. They are null until the first bind, and after that they point at the views of
     * whichever holder was bound last.
     */
    private View marketingView1;
    private View marketingView2;
    private View marketingView3;
    private View marketingView4;

    /**
     * Stores the activity and adapter, then walks the data's map once. Each entry gets its 1-based
     * slot number, and a recognised key starts its load right away, so requests go out when the
     * cell is created, before any view exists. An entry with an unrecognised key still takes a
     * number but loads nothing.
     */
    public MarketingFloorCell2(Activity activity, BaseBean floorBean, int floorNum, FloorAdapter<BaseFloorCell> adapter) {
        super(floorBean);
        this.activity = activity;
        this.floorNumber = floorNum;
        this.floorAdapter = adapter;
        // This cast throws ClassCastException if the floor data is another BaseBean type;
        // bindViewHolder checks the type, but this constructor does not.
        Map<String, FloorMarketingBeanTestB.FloorMarketingItemBean> map = ((FloorMarketingBeanTestB) super.data).getMap();
        itemPosition = 0;
        for (Map.Entry<String, FloorMarketingBeanTestB.FloorMarketingItemBean> entry : map
                .entrySet()) {
            itemPosition++;
            String key = entry.getKey();
            FloorMarketingBeanTestB.FloorMarketingItemBean marketingItem = entry.getValue();
            // The number depends on the map's iteration order. If the map yields tk_yxw3_new first
            // and tk_yxw1_new second, the third-key entry is numbered 1 and drawn in marketing_1,
            // and the pin-gou entry is numbered 2 and drawn in marketing_2.
            marketingItem.setPostion(itemPosition);
            if ("tk_yxw1_new".equals(key)) {
                // The A/B switch picks between two requests for the same slot. Both end by filling
                // pinGouGoods, or by falling back to the slot's configured goods.
                if (ABTestUtil.isPgjxTestEnabled(this.activity)) {
                    loadPinGouGoodsFromPinGou();
                } else {
                    loadPinGouGoods();
                }

            } else if ("tk_yxw2_new".equals(key)) {
                loadLimitSaleGoods();
            } else if ("tk_yxw3_new".equals(key)) {
                loadMarketing3Goods();
            } else if ("tk_yxw4_new".equals(key)) {
                loadMarketing4Goods();
            }
        }
    }

    /**
     * Derives a type per floor. For example, floor 3 gives 3 * 1000 + 500 = 3500, so instances of
     * this cell on different floors report different view types.
     */
    @Override
    public int getViewType() {
        return floorNumber * 1000 + 500;
    }

    /**
     * Inflates the shared four-slot layout with attachToRoot false, so parent only supplies layout
     * parameters and the holder's view is not yet attached.
     */
    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 18068, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_marketing_testb_new, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, patchRedirect, false, 18069, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // If the data is null or of another type, none of the slot binding runs and the cell is
        // handed to dispatchData instead.
        if (super.data != null && super.data instanceof FloorMarketingBeanTestB) {
            FloorMarketingBeanTestB marketingBean = (FloorMarketingBeanTestB) super.data;
            // These fields must be reassigned before the setup calls below, because getSlotView
            // reads them. On a recycled holder they move to that holder's views.
            marketingView1 = viewHolder.itemView.findViewById(R.id.marketing_1);
            marketingView2 = viewHolder.itemView.findViewById(R.id.marketing_2);
            marketingView3 = viewHolder.itemView.findViewById(R.id.marketing_3);
            marketingView4 = viewHolder.itemView.findViewById(R.id.marketing_4);
            View halfBelow = viewHolder.itemView.findViewById(R.id.layout_half_below);
            View middleLine = viewHolder.itemView.findViewById(R.id.middle_line);
            Map<String, FloorMarketingBeanTestB.FloorMarketingItemBean> map = marketingBean.getMap();
            int size = map.size();
            // Exactly four entries shows the lower half and the middle line. Any other count, for
            // example 3, hides both.
            if (size == 4) {
                halfBelow.setVisibility(View.VISIBLE);
                middleLine.setVisibility(View.VISIBLE);
            } else {
                halfBelow.setVisibility(View.GONE);
                middleLine.setVisibility(View.GONE);
            }

            // Each slot uses the number stored in the constructor to find its view, not its place
            // in this loop, so the two orders need not match.
            for (Map.Entry<String, FloorMarketingBeanTestB.FloorMarketingItemBean> entry : map
                    .entrySet()) {
                String key = entry.getKey();
                FloorMarketingBeanTestB.FloorMarketingItemBean marketingItem = entry.getValue();
                if ("tk_yxw1_new".equals(key)) {
                    setupPinGouSlot(marketingItem.getPostion(), marketingItem);
                } else if ("tk_yxw2_new".equals(key)) {
                    setupLimitSaleSlot(marketingItem.getPostion(), marketingItem);
                } else if ("tk_yxw3_new".equals(key)) {
                    setupMarketing3Slot(marketingItem.getPostion(), marketingItem);
                } else if ("tk_yxw4_new".equals(key)) {
                    setupMarketing4Slot(marketingItem.getPostion(), marketingItem);
                }
            }
            //获取分割线
            View line1 = viewHolder.itemView.findViewById(R.id.home_marketing_line1);
            View line2 = viewHolder.itemView.findViewById(R.id.home_marketing_line2);
            //重置分割线宽高
            LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_1dp), LinearLayout.LayoutParams.MATCH_PARENT);
            //设置分割线
            line1.setLayoutParams(lineParam);
            line2.setLayoutParams(lineParam);
        } else {
            super.dispatchData(this);
        }
    }

    /**
     * 设置拼购推荐
     */
    private void setupPinGouSlot(final int position, final FloorMarketingBeanTestB.FloorMarketingItemBean bean) {
        if (PatchProxy.proxy(new Object[]{position, bean}, this, patchRedirect, false, 18070, new Class[]{Integer.TYPE, FloorMarketingBeanTestB.FloorMarketingItemBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Fills the slot's texts and goods before the view check below. fillSlotGoods repeats the
        // lookup itself and returns on null, so this call is harmless when no view exists.
        fillSlotGoods(position, bean, pinGouGoods);
        // A slot number outside 1 to 4 gives null, and then the slot gets neither exposure
        // tracking nor a click listener.
        View slotView = getSlotView(position);
        if (slotView == null) {
            return;
        }
        // An exposure event is sent on every bind. Each completed load that notifies the adapter
        // rebinds the cell and sends the event again.
        StatisticsUtil.trackExposureWithAbPlan("AGe15jAAaA", "zhuanqu", String.valueOf(position),
                ABTestUtil.getInstance().getAbMainId(), ABTestUtil.getInstance().getPlanId(), "tk_yxw1_new",
                "", "", "", "", "");
        // The listener captures position and bean as final values, so a click reports the slot
        // number from bind time. Each bind installs a new listener in place of the old one.
        slotView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 18087, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsUtil.trackClickWithAbPlan("AGe15jAAaA", "zhuanqu", String.valueOf(position),
                        ABTestUtil.getInstance().getAbMainId(), ABTestUtil.getInstance().getPlanId(), "tk_yxw1_new",
                        "", "", "", "", "");
                // Only this slot sends the extra StatisticsTools click event before navigating.
                StatisticsTools.setClickEvent("100010001");
                // A new navigator is built from the cell's activity on every click.
                ActivityNavigator navigator = new ActivityNavigator(MarketingFloorCell2.this.activity);
                navigator.goToPinGou();
            }
        });
    }

    /**
     * 设置限时抢购
     */
    private void setupLimitSaleSlot(final int position, final FloorMarketingBeanTestB.FloorMarketingItemBean bean) {
        if (PatchProxy.proxy(new Object[]{position, bean}, this, patchRedirect, false, 18071, new Class[]{Integer.TYPE, FloorMarketingBeanTestB.FloorMarketingItemBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same order of steps as the pin-gou slot: texts and goods first, then exposure tracking
        // and the listener for the view that was found.
        fillSlotGoods(position, bean, limitSaleGoods);
        View slotView = getSlotView(position);
        if (slotView == null) {
            return;
        }
        StatisticsUtil.trackExposureWithAbPlan("AGe15jAAaA", "zhuanqu", String.valueOf(position),
                ABTestUtil.getInstance().getAbMainId(), ABTestUtil.getInstance().getPlanId(), "tk_yxw2_new",
                "", "", "", "", "");
        // This click tracks the tk_yxw2_new key and opens the limit-sale page, and it sends no
        // StatisticsTools event.
        slotView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 18091, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsUtil.trackClickWithAbPlan("AGe15jAAaA", "zhuanqu", String.valueOf(position),
                        ABTestUtil.getInstance().getAbMainId(), ABTestUtil.getInstance().getPlanId(), "tk_yxw2_new",
                        "", "", "", "", "");
                ActivityNavigator navigator = new ActivityNavigator(MarketingFloorCell2.this.activity);
                navigator.goToLimitSale();
            }
        });
    }

    private void setupMarketing3Slot(final int position, final FloorMarketingBeanTestB.FloorMarketingItemBean bean) {
        if (PatchProxy.proxy(new Object[]{position, bean}, this, patchRedirect, false, 18072, new Class[]{Integer.TYPE, FloorMarketingBeanTestB.FloorMarketingItemBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The third slot has no fixed destination; its target comes from the bean's link URL when
        // the user clicks.
        fillSlotGoods(position, bean, marketing3Goods);
        View slotView = getSlotView(position);
        if (slotView == null) {
            return;
        }
        StatisticsUtil.trackExposureWithAbPlan("AGe15jAAaA", "zhuanqu", String.valueOf(position),
                ABTestUtil.getInstance().getAbMainId(), ABTestUtil.getInstance().getPlanId(), "tk_yxw3_new",
                "", "", "", "", "");
        // The listener keeps a reference to bean, so a later click uses the link URL the bean
        // holds at click time.
        slotView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 18092, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A click on a slot whose link URL is null or empty does nothing at all: it sends
                // no click tracking and does no routing.
                if (!TextUtils.isEmpty(bean.getLinkUrl())) {
                    StatisticsUtil.trackClickWithAbPlan("AGe15jAAaA", "zhuanqu", String.valueOf(position),
                            ABTestUtil.getInstance().getAbMainId(), ABTestUtil.getInstance().getPlanId(), "tk_yxw3_new",
                            "", "", "", "", "");
                    PageRouterUtils.homeBtnForward(bean.getLinkUrl());
                }
            }
        });
    }

    private void setupMarketing4Slot(final int position, final FloorMarketingBeanTestB.FloorMarketingItemBean bean) {
        if (PatchProxy.proxy(new Object[]{position, bean}, this, patchRedirect, false, 18073, new Class[]{Integer.TYPE, FloorMarketingBeanTestB.FloorMarketingItemBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same as the third slot apart from the key reported in tracking and the goods list it
        // reads.
        fillSlotGoods(position, bean, marketing4Goods);
        View slotView = getSlotView(position);
        if (slotView == null) {
            return;
        }
        StatisticsUtil.trackExposureWithAbPlan("AGe15jAAaA", "zhuanqu", String.valueOf(position),
                ABTestUtil.getInstance().getAbMainId(), ABTestUtil.getInstance().getPlanId(), "tk_yxw4_new",
                "", "", "", "", "");
        slotView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 18093, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null or empty link URL makes the click a no-op, just as in the third slot.
                if (!TextUtils.isEmpty(bean.getLinkUrl())) {
                    StatisticsUtil.trackClickWithAbPlan("AGe15jAAaA", "zhuanqu", String.valueOf(position),
                            ABTestUtil.getInstance().getAbMainId(), ABTestUtil.getInstance().getPlanId(), "tk_yxw4_new",
                            "", "", "", "", "");
                    PageRouterUtils.homeBtnForward(bean.getLinkUrl());
                }
            }
        });
    }

    /**
     * Writes the bean's title, colour, subtitle and title image into the slot view, then shows at
     * most the first two goods of dataList. A null or empty text field leaves whatever the
     * recycled view showed before. An empty dataList returns after the title parts and leaves the
     * goods images and earnings labels unchanged.
     */
    private void fillSlotGoods(int position, FloorMarketingBeanTestB.FloorMarketingItemBean bean, List<FloorItemGoodBean> dataList) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), bean, dataList}, this, patchRedirect, false, 18074, new Class[]{Integer.TYPE, FloorMarketingBeanTestB.FloorMarketingItemBean.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        View slotView = getSlotView(position);
        if (slotView == null) {
            return;
        }
        ImageView titleImge = (ImageView) slotView.findViewById(R.id.marketing_title_img);
        TextView titleText = (TextView) slotView.findViewById(R.id.marketing_title);
        TextView titleSubText = (TextView) slotView.findViewById(R.id.marketing_sub_title);
        TextView earnText1 = (TextView) slotView.findViewById(R.id.marketing_earn_1);
        TextView earnText2 = (TextView) slotView.findViewById(R.id.marketing_earn_2);
        ImageView goodImge1 = (ImageView) slotView.findViewById(R.id.marketing_imge_1);
        ImageView goodImge2 = (ImageView) slotView.findViewById(R.id.marketing_imge_2);
        // The price typeface is applied to both earnings labels on every fill, even when they end
        // up hidden.
        CommonUtil.setPriceTypeface(activity, earnText1);
        CommonUtil.setPriceTypeface(activity, earnText2);
        if (!TextUtils.isEmpty(bean.getTitle())) {
            titleText.setText(bean.getTitle());
        }
        if (!TextUtils.isEmpty(bean.getTitleColor())) {
            String titleColor = bean.getTitleColor();
            // Only values that start with # reach Color.parseColor. That method throws
            // IllegalArgumentException on text it cannot parse, such as "#12", so a colour without
            // the # is ignored rather than parsed.
            if (titleColor.startsWith("#")) {
                titleText.setTextColor(Color.parseColor(titleColor));
            }
        }
        if (!TextUtils.isEmpty(bean.getSubTitle())) {
            titleSubText.setText(bean.getSubTitle());
        }
        // With no title image URL the image view is set to GONE, so a recycled slot does not keep
        // showing an older image.
        if (!TextUtils.isEmpty(bean.getTitleImg())) {
            titleImge.setVisibility(View.VISIBLE);
            Meteor.with(activity).loadImage(bean.getTitleImg(), titleImge);
        } else {
            titleImge.setVisibility(View.GONE);
        }

        if (dataList.isEmpty()) {
            return;
        }
        // This cast is reached only from bindViewHolder after its type check, so data is a
        // FloorMarketingBeanTestB here.
        FloorMarketingBeanTestB marketingBean = (FloorMarketingBeanTestB) super.data;
        // The loop stops at index 2. A list of five goods fills only from indices 0 and 1. A
        // one-item list fills the first image and leaves the second image and its label as they
        // were.
        for (int i = 0; i < dataList.size(); i++) {
            if (i == 2) {
                break;
            }
            FloorItemGoodBean goodBean = dataList.get(i);
            if (i == 0) {
                // The good's own image URL is used when present. Otherwise a URL is built from the
                // commodity code, supplier code and image version, with the literal arguments 1
                // and 200 passed as given.
                String commonImgUrl = !TextUtils.isEmpty(goodBean.getImgUrl()) ? goodBean.getImgUrl() : ImageUrlBuilder.buildImgMoreURI(goodBean.getCommodityCode(), goodBean.getSupplierCode(), 1, 200,
                        goodBean.getImgVersion());
                Meteor.with(activity).loadImage(commonImgUrl, goodImge1);
                // The label appears only when the floor enables earnings and the formatted
                // commission is non-empty. formatCommission runs twice, once for the check and
                // once for the text.
                if (marketingBean.isShowEarn() && !TextUtils.isEmpty(formatCommission(goodBean))) {
                    earnText1.setVisibility(View.VISIBLE);
                    earnText1.setText(formatCommission(goodBean));
                } else {
                    earnText1.setVisibility(View.GONE);
                }
            } else if (1 == i) {
                String commonImgUrl = !TextUtils.isEmpty(goodBean.getImgUrl()) ? goodBean.getImgUrl() : ImageUrlBuilder.buildImgMoreURI(goodBean.getCommodityCode(), goodBean.getSupplierCode(), 1, 200,
                        goodBean.getImgVersion());
                Meteor.with(activity).loadImage(commonImgUrl, goodImge2);
                // Second good: same rule as the first, applied to the second image and earnings
                // label.
                if (marketingBean.isShowEarn() && !TextUtils.isEmpty(formatCommission(goodBean))) {
                    earnText2.setVisibility(View.VISIBLE);
                    earnText2.setText(formatCommission(goodBean));
                } else {
                    earnText2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A null or empty commission is formatted as "0.00", so that good gets a 0.00 label rather
     * than none. PriceSpanUtils builds the styled text using the 11sp size resource.
     */
    private CharSequence formatCommission(FloorItemGoodBean goodBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{goodBean}, this, patchRedirect, false, 18075, new Class[]{FloorItemGoodBean.class}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        String commission = !TextUtils.isEmpty(goodBean.getCommissionPrice()) ? goodBean.getCommissionPrice() : "0.00";
        return PriceSpanUtils.createEarnPriceSized(activity, commission, R.dimen.android_public_textsize_11sp);
    }

    /**
     * Maps a 1-based slot number to the view stored by the latest bind. Any other number, such as
     * 0 or 5, returns null, and every caller treats null as "no slot".
     */
    private View getSlotView(int position) {
        View slotView = null;
        if (1 == position) {
            slotView = marketingView1;
        } else if (2 == position) {
            slotView = marketingView2;
        } else if (3 == position) {
            slotView = marketingView3;
        } else if (4 == position) {
            slotView = marketingView4;
        }
        return slotView;
    }

    /**
     * 拼购商品
     */
    private void loadPinGouGoods() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18076, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The literal arguments 2 and 200, the task id 8805 and loading type 0 are passed to the
        // task as given.
        FloorMarketingPgTask pinGouTask = new FloorMarketingPgTask();
        pinGouTask.setPageAndImageSize(2, 200);
        pinGouTask.setId(8805);
        pinGouTask.setLoadingType(0);
        // The callback does nothing if task or result is null: no goods, no fallback and no error
        // report.
        pinGouTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 18094, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (task != null && result != null) {
                    if (result.isSuccess() && result.getData() != null
                            && result.getData() instanceof FloorMarketingPgBean) {
                        FloorMarketingPgBean floorMarketingPgBean = (FloorMarketingPgBean) result.getData();
                        // At least two goods are required, matching the two images a slot shows.
                        // With 0 or 1 goods the slot falls back to its configured goods instead of
                        // showing a partial row.
                        if (floorMarketingPgBean.getPgList().size() >= 2) {
                            // Replacing the list and notifying the adapter runs bindViewHolder
                            // again, which draws the new goods. findFloorIndex returns -1 when
                            // this cell is no longer in the adapter's list.
                            pinGouGoods = floorMarketingPgBean.getPgList();
                            floorAdapter.notifyItemChanged(findFloorIndex());
                        } else {
                            // The fallback reads this slot's configured goods from the floor data
                            // and resolves them through loadFavoriteGoods. That lookup can later
                            // replace pinGouGoods with its own result.
                            Map<String, FloorMarketingBeanTestB.FloorMarketingItemBean> map = ((FloorMarketingBeanTestB) MarketingFloorCell2.this.data).getMap();
                            if (map.containsKey("tk_yxw1_new")) {
                                FloorMarketingBeanTestB.FloorMarketingItemBean marketingItem = map.get("tk_yxw1_new");
                                List<FloorItemGoodBean> goodList1 = marketingItem.getGoodList();
                                loadFavoriteGoods(goodList1, "tk_yxw1_new");
                            }
                        }
                    } else {
                        // A failed request, or data of another type, is reported together with the
                        // endpoint path and then falls back the same way as a short list.
                        String aIUrl = UrlConfig.sumfsUrl + "tuike/homepage/pgsList.json";
                        ErrorReporter.report(MainActivity.class, aIUrl, "tkapp-0223-2001", "调用首页乐拼购商品查询接口失败");
                        Map<String, FloorMarketingBeanTestB.FloorMarketingItemBean> map = ((FloorMarketingBeanTestB) MarketingFloorCell2.this.data).getMap();
                        if (map.containsKey("tk_yxw1_new")) {
                            FloorMarketingBeanTestB.FloorMarketingItemBean marketingItem = map.get("tk_yxw1_new");
                            List<FloorItemGoodBean> goodList1 = marketingItem.getGoodList();
                            loadFavoriteGoods(goodList1, "tk_yxw1_new");
                        }
                    }
                }

            }

        });
        pinGouTask.execute();
    }

    /**
     * Follows the same flow as loadPinGouGoods but expects a PgGoodsResult. The constructor picks
     * this variant when the A/B test is on, and the three string parameters are passed as given.
     */
    private void loadPinGouGoodsFromPinGou() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18077, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PgGoodsTask pinGouTask = new PgGoodsTask();
        pinGouTask.setParams("", "0", "1");
        pinGouTask.setId(8805);
        pinGouTask.setLoadingType(0);
        pinGouTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 18095, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (task != null && result != null) {
                    if (result.isSuccess() && result.getData() != null
                            && result.getData() instanceof PgGoodsResult) {
                        PgGoodsResult floorMarketingPgBean = (PgGoodsResult) result.getData();
                        // The same two-goods minimum applies here. Fewer goods, like any failure,
                        // fall back to the slot's configured goods.
                        if (floorMarketingPgBean.getGoods().size() >= 2) {
                            pinGouGoods = floorMarketingPgBean.getGoods();
                            floorAdapter.notifyItemChanged(findFloorIndex());
                        } else {
                            Map<String, FloorMarketingBeanTestB.FloorMarketingItemBean> map = ((FloorMarketingBeanTestB) MarketingFloorCell2.this.data).getMap();
                            if (map.containsKey("tk_yxw1_new")) {
                                FloorMarketingBeanTestB.FloorMarketingItemBean marketingItem = map.get("tk_yxw1_new");
                                List<FloorItemGoodBean> goodList1 = marketingItem.getGoodList();
                                loadFavoriteGoods(goodList1, "tk_yxw1_new");
                            }
                        }
                    } else {
                        String aIUrl = UrlConfig.sumfsUrl + "tuike/homepage/pgsList.json";
                        ErrorReporter.report(MainActivity.class, aIUrl, "tkapp-0223-2001", "调用首页乐拼购商品查询接口失败");
                        Map<String, FloorMarketingBeanTestB.FloorMarketingItemBean> map = ((FloorMarketingBeanTestB) MarketingFloorCell2.this.data).getMap();
                        if (map.containsKey("tk_yxw1_new")) {
                            FloorMarketingBeanTestB.FloorMarketingItemBean marketingItem = map.get("tk_yxw1_new");
                            List<FloorItemGoodBean> goodList1 = marketingItem.getGoodList();
                            loadFavoriteGoods(goodList1, "tk_yxw1_new");
                        }
                    }
                }

            }

        });
        pinGouTask.execute();
    }

    /**
     * 限时抢购
     */
    private void loadLimitSaleGoods() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18079, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The constructor argument is an empty string, and no task id is set, unlike the other
        // tasks in this class.
        RushingCommodityTask commodityTask = new RushingCommodityTask("");
        commodityTask.setLoadingType(0);
        commodityTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 18097, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (task != null && result != null) {
                    if (result.isSuccess() && result.getData() != null && result.getData() instanceof LimitSaleCommodityList) {
                        LimitSaleCommodityList limitSaleBean = (LimitSaleCommodityList) result.getData();
                        // At least two rush-sale goods replace limitSaleGoods and trigger a
                        // rebind. Otherwise the tk_yxw2_new configured goods go to the detail
                        // lookup.
                        if (limitSaleBean.getFloorItemGoods().size() >= 2) {
                            limitSaleGoods = limitSaleBean.getFloorItemGoods();
                            floorAdapter.notifyItemChanged(findFloorIndex());
                        } else {
                            Map<String, FloorMarketingBeanTestB.FloorMarketingItemBean> map = ((FloorMarketingBeanTestB) MarketingFloorCell2.this.data).getMap();
                            if (map.containsKey("tk_yxw2_new")) {
                                FloorMarketingBeanTestB.FloorMarketingItemBean marketingItem = map.get("tk_yxw2_new");
                                List<FloorItemGoodBean> goodList1 = marketingItem.getGoodList();
                                loadFavoriteGoods(goodList1, "tk_yxw2_new");
                            }
                        }
                    } else {
                        // The failure is reported with this endpoint path and its own error code,
                        // and then the same fallback as a short list runs.
                        String aIUrl = UrlConfig.sumfsUrl + "tuike/homepage/shoppingRushingCommodity.json";
                        ErrorReporter.report(MainActivity.class, aIUrl, "tkapp-0226-2001", "调用限时抢购正在抢购商品列表接口失败");
                        Map<String, FloorMarketingBeanTestB.FloorMarketingItemBean> map = ((FloorMarketingBeanTestB) MarketingFloorCell2.this.data).getMap();
                        if (map.containsKey("tk_yxw2_new")) {
                            FloorMarketingBeanTestB.FloorMarketingItemBean marketingItem = map.get("tk_yxw2_new");
                            List<FloorItemGoodBean> goodList1 = marketingItem.getGoodList();
                            loadFavoriteGoods(goodList1, "tk_yxw2_new");
                        }
                    }
                }

            }

        });
        commodityTask.execute();
    }

    private void loadMarketing3Goods() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The third slot has no service of its own. Its configured goods go straight to the detail
        // lookup, and nothing loads when its key is absent.
        Map<String, FloorMarketingBeanTestB.FloorMarketingItemBean> map = ((FloorMarketingBeanTestB) super.data).getMap();
        if (map.containsKey("tk_yxw3_new")) {
            FloorMarketingBeanTestB.FloorMarketingItemBean marketingItem = map.get("tk_yxw3_new");
            List<FloorItemGoodBean> goodList = marketingItem.getGoodList();
            loadFavoriteGoods(goodList, "tk_yxw3_new");
        }
    }

    private void loadMarketing4Goods() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18081, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same as the third slot, keyed by tk_yxw4_new.
        Map<String, FloorMarketingBeanTestB.FloorMarketingItemBean> map = ((FloorMarketingBeanTestB) super.data).getMap();
        if (map.containsKey("tk_yxw4_new")) {
            FloorMarketingBeanTestB.FloorMarketingItemBean marketingItem = map.get("tk_yxw4_new");
            List<FloorItemGoodBean> goodList = marketingItem.getGoodList();
            loadFavoriteGoods(goodList, "tk_yxw4_new");
        }
    }

    /**
     * 获取商品详细信息
     */
    private synchronized void loadFavoriteGoods(final List<FloorItemGoodBean> entityList, final String slotId) {
        // The method is synchronized on this cell, so two threads cannot build and start lookups
        // at the same time. The callbacks run later, outside that lock.
        if (PatchProxy.proxy(new Object[]{entityList, slotId}, this, patchRedirect, false, 18083, new Class[]{List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The configured goods' commodity codes are joined into one request value. If the result
        // is null or empty, no request is sent and the slot keeps its current list.
        String favoriteCmmdtyCodes = CommonUtil.joinCommodityCodes(entityList);
        if (TextUtils.isEmpty(favoriteCmmdtyCodes)) {
            return;
        }
        FavoriteCmmdtyPicTask commVoteInfoTask = new FavoriteCmmdtyPicTask();
        // The city code, the joined codes and the two "200" strings are passed as given, and the
        // task id 8806 tells this lookup apart from the pin-gou request.
        commVoteInfoTask.setParams(CommonUtil.getCurrentCityCode(),
                favoriteCmmdtyCodes,
                "200",
                "200");
        commVoteInfoTask.setId(8806);
        commVoteInfoTask.setLoadingType(0);
        commVoteInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 18088, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof FloorGoodsLoader) {
                        FloorGoodsLoader data = (FloorGoodsLoader) result.getData();
                        ArrayList<FloorItemGoodBean> itemBeans = data.getGoods();
                        // An empty result changes nothing and does not rebind. A non-empty result
                        // replaces the list of the slot named by slotId, whatever that list held
                        // before.
                        if (!itemBeans.isEmpty()) {
                            if (TextUtils.equals("tk_yxw1_new", slotId)) {
                                pinGouGoods = itemBeans;
                            } else if (TextUtils.equals("tk_yxw2_new", slotId)) {
                                limitSaleGoods = itemBeans;
                            } else if (TextUtils.equals("tk_yxw3_new", slotId)) {
                                marketing3Goods = itemBeans;
                            } else if (TextUtils.equals("tk_yxw4_new", slotId)) {
                                marketing4Goods = itemBeans;
                            }
                            // This runs after any recognised or unrecognised slotId, so an unknown
                            // key stores nothing but still rebinds the cell.
                            floorAdapter.notifyItemChanged(findFloorIndex());
                        }
                    } else {
                        // A successful response that carries no FloorGoodsLoader data is reported
                        // as an empty-data case, with no change to any list.
                        ErrorReporter.report(MainActivity.class,
                                "tk_sy_cms_favorite",
                                "tk_sy_cms_favorite_data_space",
                                "首页_首页联合获取商品详细接口_无数据");
                    }
                } else {
                    // A failed lookup is reported with the endpoint path. The slot keeps its
                    // current goods, and no rebind is requested.
                    String aIUrl = UrlConfig.sucsUrl + "/api/tuike/cmmdty/favoriteCmmdtyPic.json";
                    ErrorReporter.report(MainActivity.class, aIUrl, "tkapp-1211-2001", "调用收藏夹页面商品与图片合并接口失败");
                }
            }
        });
        commVoteInfoTask.execute();
    }

    /**
     * Returns the index of this cell in the adapter, or -1 when it is not there.
     */
    private int findFloorIndex() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18086, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The search uses identity (==), not equals, and stops at the first match. Null entries
        // are skipped, and a null or empty cell list returns -1.
        int pos = -1;
        List<BaseFloorCell> floorCells = floorAdapter.getFloorCells();
        if (floorCells != null && !floorCells.isEmpty()) {
            for (int i = 0; i < floorCells.size(); i++) {
                BaseFloorCell<BaseBean> baseFloorCell = floorCells.get(i);
                if (baseFloorCell == null)
                    continue;
                if (baseFloorCell == this) {
                    pos = i;
                    break;
                }
            }
        }
        return pos;
    }

    /**
     * This method body is empty. The view is inflated in createViewHolder and filled in
     * bindViewHolder.
     */
    @Override
    public void getItemView() {

    }
}
