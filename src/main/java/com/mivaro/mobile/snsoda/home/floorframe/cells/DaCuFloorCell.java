/*
 * Renders a promotion floor of up to six rounded image tiles laid out in three row containers.
 * createViewHolder inflates the layout. bindViewHolder then reads the item list from the
 * FloorDaCuBean data and shows as many rows as the item count needs. It loads each tile's picture,
 * attaches exposure tracking and link navigation, and finally paints the floor background from the
 * items' colours. The floor index passed to the constructor sets the view type.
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
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.custom.views.shape.RoundRectImageView;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorDaCuBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.List;

/**
 * 大促楼层
 */
public class DaCuFloorCell extends BaseFloorCell<BaseBean> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tile ids in display order. Item i of the list is drawn into the i-th id, so at most six
     * items appear.
     */
    private static final int[] dacuImageIds = new int[]{R.id.img_dacu_01, R.id.img_dacu_02, R.id.img_dacu_03,
            R.id.img_dacu_04, R.id.img_dacu_05, R.id.img_dacu_06};
    private int floorIndex;
    /**
     * Holds the colour of the last item that has a non-empty colour. It is read after the tile
     * loop to paint the whole floor.
     */
    private String bgColor;
    private RoundRectImageView[] imageViews;

    public DaCuFloorCell(Activity activity,BaseBean data, int floorIndex) {
        super(data);
        this.activity = activity;
        this.floorIndex = floorIndex;
    }

    @Override
    public int getViewType() {
        // Each floor index maps to its own view type; for example, floor 2 gives 2000.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // When a patch redirect is installed and PatchProxy reports the call as supported, its
        // result replaces the method body. The same guard opens the other methods and click
        // handlers below.
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this,
                    changeQuickRedirect, false, 18151, new Class[]{ViewGroup.class, int.class},
                    FloorViewHolder.class);
            if (result.isSupported) {
                return (FloorViewHolder) result.result;
            }
        }
        // Inflated with a null parent, so the layout root's own layout params are not applied
        // here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_dacu, null);
        return new FloorViewHolder(view);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{holder, position}, this,
                    changeQuickRedirect, false, 18152, new Class[]{FloorViewHolder.class,
                            int.class}, void.class);
            if (result.isSupported) {
                return;
            }
        }

        // The cast requires the cell to have been built with a FloorDaCuBean; any other BaseBean
        // type throws ClassCastException here.
        FloorDaCuBean bean = (FloorDaCuBean) data;
        final List<FloorDaCuBean.FloorDaCuItemBean> dacuList = bean.getDacuList();
        // With fewer than two items the views are left exactly as they were and no exposure is
        // tracked.
        if (dacuList == null || dacuList.size() < 2) {
            return;
        }
        // All six tile views get the 3dp corner radius, even when fewer items are bound.
        imageViews = new RoundRectImageView[dacuImageIds.length];
        for (int i = 0; i < dacuImageIds.length; i++) {
            imageViews[i] = (RoundRectImageView) holder.findView(dacuImageIds[i]);
            imageViews[i].setCornerRadius(activity.getResources().getDimension(R.dimen.android_public_space_3dp));
        }
        LinearLayout layout01 = (LinearLayout) holder.findView(R.id.layout_dacu_item_01);
        LinearLayout layout02 = (LinearLayout) holder.findView(R.id.layout_dacu_item_02);
        LinearLayout layout03 = (LinearLayout) holder.findView(R.id.layout_dacu_item_03);
        // Rows are chosen by item count: 2 or 3 items show only the first row, 4 or 5 add the
        // second, and 6 or more show all three. For example, 5 items show rows one and two.
        if (dacuList.size() <= 3) {
            layout01.setVisibility(View.VISIBLE);
            layout02.setVisibility(View.GONE);
            layout03.setVisibility(View.GONE);
        } else if (dacuList.size() <= 5) {
            layout01.setVisibility(View.VISIBLE);
            layout02.setVisibility(View.VISIBLE);
            layout03.setVisibility(View.GONE);
        } else {
            layout01.setVisibility(View.VISIBLE);
            layout02.setVisibility(View.VISIBLE);
            layout03.setVisibility(View.VISIBLE);
        }

        // Bounded by both the list size and the six tile slots, so a list of eight binds only six
        // tiles.
        for (int i = 0; i < dacuList.size() && i < imageViews.length; i++) {
            // Fires one exposure event per bound tile, numbered from 1; the first tile reports
            // "nr1".
            StatisticsUtil.trackExposureWithShop("o6Cs", "dclcnr", "nr" + (i + 1), "", "");
            final FloorDaCuBean.FloorDaCuItemBean item = dacuList.get(i);
            // Each non-empty colour overwrites the previous one, so the last coloured item decides
            // the background.
            if (!TextUtils.isEmpty(dacuList.get(i).getColor())) {
                bgColor = dacuList.get(i).getColor();
            }
            if (item.getPicUrl() != null) {
                Meteor.with(activity).loadImage(item.getPicUrl(), imageViews[i], R.mipmap.icon_default_img);
            }
            if (!TextUtils.isEmpty(item.getLinkUrl())) {
                // Copied into a final local so each listener reports its own tile's number.
                final int clickPosition = i;
                imageViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (changeQuickRedirect != null) {
                            PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18153, new Class[]{View.class}, Void.TYPE);
                            if (result.isSupported) {
                                return;
                            }
                        }
                        StatisticsUtil.trackClickWithShop("o6Cs", "dclcnr", "nr" + (clickPosition + 1), "" , "");
                        PageRouterUtils.homeBtnForward(item.getLinkUrl());
                    }
                });
            }
        }
        LinearLayout dacuView = (LinearLayout) holder.findView(R.id.layout_dacu);
        if (!TextUtils.isEmpty(bgColor)) {
            // Only strings of the "#RRGGBB" or "#AARRGGBB" length reach Color.parseColor. Anything
            // else, such as "#fff", falls back to the color_f7f7f7 resource.
            if (bgColor.startsWith("#") && (bgColor.length() == 7 || bgColor.length() == 9)) {
                dacuView.setBackgroundColor(Color.parseColor(bgColor));
            } else {
                dacuView.setBackgroundColor(activity.getResources().getColor(R.color.color_f7f7f7));
            }
        } else {
            dacuView.setBackgroundColor(activity.getResources().getColor(R.color.color_f7f7f7));
        }
    }

    @Override
    public void getItemView() {

    }
}
