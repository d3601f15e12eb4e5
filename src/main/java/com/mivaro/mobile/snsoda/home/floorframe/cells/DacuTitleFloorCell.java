/*
 * Renders a promotion title floor as one image taken from the first item of a FloorBean.
 * bindViewHolder records a title exposure and loads the first item's image, but only when its URL
 * is non-empty and has no CJK characters. When the first item has a target URL, it also makes the
 * image clickable. A click records the event and forwards to that URL through PageRouterUtils.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 首页大促标题
 */
public class DacuTitleFloorCell extends BaseFloorCell<BaseBean> {
    /**
     * Patch hook checked by every PatchProxy.proxy call below; when isSupported is true, the
     * patch's result replaces the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private int floorIndex;

    public DacuTitleFloorCell(Activity activity, BaseBean data, int floorIndex) {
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
                false, 18157, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        return new FloorViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_dacu_title, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 18158,
                new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final List<FloorItemBean> items = ((FloorBean) data).getFloorBeen();
        // A null or empty list returns before tracking, so no exposure is logged for an empty
        // floor.
        if (items == null || items.isEmpty()) {
            return;
        }
        // Runs on every bind, so a re-bound holder logs the exposure again.
        StatisticsUtil.trackExposureWithShop("o6Cs", "dclcmc", "name", "", "");
        ImageView imgDacuTitle = (ImageView) holder.findView(R.id.img_dacu_title);
        String url = items.get(0).getImgUrl();
        // 图片地址含中文时不加载
        if (!TextUtils.isEmpty(url) && !Pattern.compile("[\u4E00-\u9FA5]").matcher(url).find()) {
        Meteor.with(activity).loadImage(items.get(0).getImgUrl(), imgDacuTitle);
        }
        if (!TextUtils.isEmpty(items.get(0).getUrl())) {
            imgDacuTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 18159,
                            new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    StatisticsUtil.trackClickWithShop("o6Cs", "dclcmc", "name", "", "");
                    // Reads items.get(0) when the click happens, from the list captured at bind
                    // time.
                    PageRouterUtils.homeBtnForward(items.get(0).getUrl());
                }
            });
        }
    }

    @Override
    public void getItemView() {

    }
}
