/*
 * Renders a floor of up to six promotion images from a FloorDaCuBean, showing one, two or three
 * image rows depending on the list size. createViewHolder inflates the layout. bindViewHolder then
 * looks up the image views and sets which rows are visible. For each item it loads the picture,
 * records an exposure and attaches a click handler that records the click, runs a SimpleUrlTask
 * for ad items and routes to the link. The last non-empty item color becomes the floor background
 * if it is a valid hex color.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail.CommodityDetailBuilder;
import com.mivaro.mobile.snsoda.custom.views.shape.RoundRectImageView;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorDaCuBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.task.SimpleUrlTask;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.List;

/**
 * Expects its data to be a FloorDaCuBean at bind time; any other BaseBean makes the cast in
 * bindViewHolder throw ClassCastException.
 */
public class DacuItemsFloorCell extends BaseFloorCell<BaseBean> {
    /**
     * Patch hook checked by every PatchProxy.proxy call below; when isSupported is true, the
     * patch's result replaces the method body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Six image slots in display order: item i is shown in imageIds[i], so items beyond the sixth
     * are never shown.
     */
    private static final int[] imageIds = {R.id.img_dacu_01, R.id.img_dacu_02, R.id.img_dacu_03,
            R.id.img_dacu_04, R.id.img_dacu_05, R.id.img_dacu_06};

    private int floorIndex;
    private RoundRectImageView[] imageViews;
    /**
     * Most recent non-empty item color seen while binding, read after the loop to paint the floor
     * background.
     */
    private String color;

    public DacuItemsFloorCell(Activity activity, BaseBean data, int floorIndex) {
        super(data);
        this.activity = activity;
        this.floorIndex = floorIndex;
    }

    @Override
    public int getViewType() {
        // Scales the floor index into a view type, e.g. floorIndex 3 gives 3000.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect,
                false, 18154, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        return new FloorViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_dacu_testb, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 18155,
                new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        List<FloorDaCuBean.FloorDaCuItemBean> dacuList = ((FloorDaCuBean) data).getDacuList();
        // A missing list or one with fewer than two items returns before any view is touched or
        // any exposure is logged.
        if (dacuList == null || dacuList.size() < 2) {
            return;
        }
        imageViews = new RoundRectImageView[imageIds.length];
        for (int i = 0; i < imageIds.length; i++) {
            imageViews[i] = (RoundRectImageView) holder.findView(imageIds[i]);
            // getDimension returns pixels, so the corner radius follows the screen density.
            imageViews[i].setCornerRadius(activity.getResources().getDimension(R.dimen.android_public_space_3dp));
        }
        LinearLayout layout1 = (LinearLayout) holder.findView(R.id.layout_dacu_item_01);
        LinearLayout layout2 = (LinearLayout) holder.findView(R.id.layout_dacu_item_02);
        LinearLayout layout3 = (LinearLayout) holder.findView(R.id.layout_dacu_item_03);
        // Rows follow the list size: 2–3 items show one row, 4–5 show two, six or more show three;
        // e.g. 5 items make rows one and two visible.
        if (dacuList.size() <= 3) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
        } else if (dacuList.size() <= 5) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.GONE);
        } else {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.VISIBLE);
        }

        // Bounded by both the list and the six image views, so a list of 8 binds items 0 to 5
        // only.
        for (int i = 0; i < dacuList.size() && i < imageViews.length; i++) {
            FloorDaCuBean.FloorDaCuItemBean item = dacuList.get(i);
            // Non-ad items log a shop exposure and ad items a bean event with the ad URL and
            // impression id; labels are 1-based, so i = 0 gives "nr1".
            if (!item.isAd2()) {
                StatisticsUtil.trackExposureWithShop("o6Cs", "dclcnr", "nr" + (i + 1), "", "");
            } else {
                StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder("o6Cs", "dclcmc",
                                "nr" + (i + 1))
                                .setOwnCommodity(UrlConfig.channelCode1)
                                .setCommodityType(item.getAdApsUrl())
                                .setPgActionId(item.getImpressionId())
                                .build(),
                        false);
            }
            if (!TextUtils.isEmpty(item.getColor())) {
                // Later items overwrite earlier ones, so the last bound item with a color wins.
                color = item.getColor();
            }
            if (item.getPicUrl() != null) {
                Meteor.with(activity).loadImage(item.getPicUrl(), imageViews[i], R.mipmap.icon_default_img);
            }
            if (!TextUtils.isEmpty(item.getLinkUrl())) {
                // Copy of i for the listener, because the loop variable is not effectively final
                // and cannot be captured.
                final int index = i;
                imageViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 18156,
                                new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (!item.isAd2()) {
                            StatisticsUtil.trackClickWithShop("o6Cs", "dclcnr", "nr" + (index + 1), "", "");
                        } else {
                            StatisticsUtil.trackBeanClick(new CommodityDetailBuilder("o6Cs", "dclcmc",
                                            "nr" + (index + 1))
                                            .setOwnCommodity(UrlConfig.channelCode1)
                                            .setCommodityType(item.getAdApsUrl())
                                            .setPgActionId(item.getImpressionId())
                                            .build());
                        }
                        // Only ad items with an ad URL run a SimpleUrlTask on it; every click then
                        // routes to the link.
                        if (item.isAd2() && !TextUtils.isEmpty(item.getAdApsUrl())) {
                            SimpleUrlTask simpleUrlTask = new SimpleUrlTask();
                            simpleUrlTask.setUrl(item.getAdApsUrl());
                            simpleUrlTask.setLoadingType(0);
                            simpleUrlTask.execute();
                        }
                        AdRouter.getInstance().route(item.getLinkUrl());
                    }
                });
            }
        }

        LinearLayout layoutDacu = (LinearLayout) holder.findView(R.id.layout_dacu);
        // Only #RRGGBB (length 7) or #AARRGGBB (length 9) strings reach Color.parseColor, which
        // throws on other formats; e.g. "#FF0000" is applied, "FF0000" is skipped.
        if (!TextUtils.isEmpty(color) && color.startsWith("#") && (color.length() == 7
                || color.length() == 9)) {
            layoutDacu.setBackgroundColor(Color.parseColor(color));
        }
    }

    @Override
    public void getItemView() {

    }
}
