/*
 * Renders one promotion entry as a floor cell: it inflates the promotion item layout, lets
 * PromotionAdapter.CommodityViewHolder fill it from the CouponInfo, and attaches share and item
 * click handlers. Each bind records an exposure event and each item click records a click event.
 * Both events are described by a CommodityDetail built from the data and position. When
 * isTomorrowOnly is false, a click only shows a centered toast instead of opening the commodity
 * detail. A cell without data hands itself to dispatchData instead of binding.
 */
package com.mivaro.mobile.snsoda.snsoda.daypush;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.PromotionAdapter;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

/**
 * 降价楼层
 */
public class PromotionFloor extends BaseFloorCell<CouponInfo> {
    /**
     * PatchProxy.proxy is consulted with this redirect before each method body, which is skipped
     * when it reports isSupported.
     */
    public static ChangeQuickRedirect patchRedirect;
    private int floorIndex;
    private ActivityNavigator dialog;
    private boolean isTomorrowOnly;
    private String pageTag = "";

    /**
     * activity and floorAdapter are fields inherited from BaseFloorCell; index decides the view
     * type, and isTomorrow decides whether a click may open the detail page.
     */
    public PromotionFloor(Activity activity, CouponInfo data, int index, FloorAdapter<BaseFloorCell> adapter, boolean isTomorrow) {
        super(data);
        this.activity = activity;
        this.floorIndex = index;
        this.floorAdapter = adapter;
        this.isTomorrowOnly = isTomorrow;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    @Override
    public int getViewType() {
        // Each floor index gets its own view type, 1000 apart: index 3 yields 3000.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 23292, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (proxyResult.isSupported) {
            return (FloorViewHolder) proxyResult.result;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.item_commodity_promotion, parent, false);
        return new FloorViewHolder(view);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 23293, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With no data yet, the cell passes itself to dispatchData and binds nothing.
        if (null == data) {
            dispatchData(this);
            return;
        }
        PromotionAdapter.CommodityViewHolder viewHolder = new PromotionAdapter.CommodityViewHolder(holder.itemView);
        viewHolder.bind(activity, data, false, isTomorrowOnly);
        // The commodity name carries the 1-based position, so position 0 is logged as sp1;
        // subtitle and source fill the price type code and price fields.
        final CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AuYobMaaAa").setSupplierCode("splb").setCommodityName("sp" + (position + 1)).
                setCouponRuleId("prd").setPriceTypeCode(data.getSubtitle()).setSnPrice(data.getSource()).build();
        viewHolder.shareView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 23296, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Sharing needs both subtitle and description; if either is empty, the click does
                // nothing.
                if (TextUtils.isEmpty(data.getSubtitle()) || TextUtils.isEmpty(data.getDescription())) {
                    return;
                }

                new ActivityNavigator(activity).goToMultiPicShare(activity, data.getSubtitle(), data.getDescription());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 23297, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The click is tracked before the check, so it is logged even when only the toast
                // appears.
                StatisticsUtil.trackBeanClick(commodityDetail);
                if (!isTomorrowOnly) {
                    showTomorrowToast();
                    return;
                }
                if (dialog == null) {
                    dialog = new ActivityNavigator(activity);
                }
                new ActivityNavigator(activity).goToCommodityDetailWithLogin(data.getSubtitle(), data.getDescription());
            }
        });
        // The exposure event is sent on every bind, so a row that is bound again is logged again.
        StatisticsUtil.trackBeanEvent(commodityDetail, false);
    }

    private void showTomorrowToast() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23294, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The custom toast view is inflated without a parent, and the toast is centered on screen
        // for the short duration.
        View view = LayoutInflater.from(activity).inflate(R.layout.toast_view, null, false);

        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(activity.getString(R.string.home_tomorrow_toast));

        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Left empty, so these callbacks do nothing for this floor.
     */
    @Override
    public void onRefresh3() {
    }

    @Override
    public void getItemView() {
    }
}
