/*
 * Shows one advertisement image as a cell in a floor-based home list. The constructor stores the
 * activity, floor type and tracking identifiers. getViewType turns the floor type into a view
 * type, and createViewHolder inflates the advert layout. bindViewHolder reads the floor's items,
 * records an exposure, loads the first item's image into a rounded view and sets a click handler
 * that records the click and routes to that item's URL. Each overridden method with a proxy check
 * first offers the call to PatchProxy and returns early when the proxy reports it as supported.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.custom.views.shape.RoundRectImageView;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.List;

public class AdvCell extends BaseFloorCell<BaseBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int floorType;
    private String trackName;
    private String clickEventId;

    public AdvCell(Activity context, BaseBean baseBean, int floorType, String clickEventId, String trackName) {
        super(baseBean);
        this.activity = context;
        this.floorType = floorType;
        this.clickEventId = clickEventId;
        this.trackName = trackName;
    }

    @Override
    public void getItemView() {

    }

    @Override
    public int getViewType() {
        // Scales the floor type by 1000, so floor type 3 gives view type 3000; cells of different
        // floor types get different view types.
        return floorType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // When the proxy handles the call, its result is returned as the holder and no layout is
        // inflated.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 17939, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_advertise, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 17940, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cell's data must be a FloorBean at bind time, or this cast throws.
        List<FloorItemBean> items = ((FloorBean) data).getFloorBeen();
        if (items == null || items.isEmpty()) {
            // no advert to show for this floor
            dispatchData(this);
            return;
        }
        // Runs on every bind that has items, so rebinding the same cell records the exposure
        // again.
        StatisticsUtil.trackExposureWithShop("o6Cs", "hengtong", trackName, "", "");
        RoundRectImageView ivAdv = (RoundRectImageView) holder.findView(R.id.iv_home_advertise);
        ivAdv.setCornerRadius(activity.getResources().getDimension(R.dimen.android_public_space_6dp));
        // Only the first item is shown; a null first item leaves the image unloaded and adds no
        // click handler.
        if (items.get(0) != null) {
            Meteor.with(activity).loadImage(items.get(0).getImg(), ivAdv);
            ivAdv.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17941, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Both click records are sent before the URL check, so they are logged even
                    // when no navigation follows.
                    StatisticsTools.setClickEvent(clickEventId);
                    StatisticsUtil.trackClickWithShop("o6Cs", "hengtong", trackName, "", "");
                    // The items list is captured by the handler and read again at click time.
                    if (!TextUtils.isEmpty(items.get(0).getUrl())) {
                        PageRouterUtils.homeBtnForward(items.get(0).getUrl());
                    }
                }
            });
        }
    }
}
