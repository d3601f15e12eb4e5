/*
 * Renders a first-item title image like the plain promotion title floor, but with its own layout
 * and ad-aware tracking. bindViewHolder logs either a shop exposure or, for an ad item, a bean
 * event carrying the ad URL and impression id. It loads the image under the same CJK check and
 * returns early when the item has no target URL. Otherwise a click logs the matching click event,
 * runs a SimpleUrlTask on the ad URL for ad items and routes to the target through AdRouter.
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
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail.CommodityDetailBuilder;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.task.SimpleUrlTask;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.base.config2.UrlConfig;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 首页大促标题
 */
public class DacuTitleTestbFloorCell extends BaseFloorCell<BaseBean> {
    /**
     * Patch hook checked by every PatchProxy.proxy call below; when isSupported is true, the
     * patch's result replaces the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private int floorIndex;

    public DacuTitleTestbFloorCell(Activity activity, BaseBean data, int floorIndex) {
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
                false, 18160, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        return new FloorViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_dacu_title_testb, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 18161,
                new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final List<FloorItemBean> items = ((FloorBean) data).getFloorBeen();
        // A null or empty list returns before any tracking or image loading.
        if (items == null || items.isEmpty()) {
            return;
        }
        // Only the first item is used; later items in the list are ignored.
        FloorItemBean floorItemBean = items.get(0);
        if (!floorItemBean.isAd2()) {
            StatisticsUtil.trackExposureWithShop("o6Cs", "dclcmc", "name", "", "");
        } else {
            StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder("o6Cs", "dclcmc",
                            "name")
                            .setOwnCommodity(UrlConfig.channelCode1)
                            .setCommodityType(floorItemBean.getAdApsUrl())
                            .setPgActionId(floorItemBean.getImpressionId())
                            .build(),
                    false);
        }
        ImageView imgDacuTitle = (ImageView) holder.findView(R.id.img_dacu_title_testb);
        String url = items.get(0).getImgUrl();
        // 图片地址含中文时不加载
        if (!TextUtils.isEmpty(url) && !Pattern.compile("[\u4E00-\u9FA5]").matcher(url).find()) {
            Meteor.with(activity).loadImage(items.get(0).getImgUrl(), imgDacuTitle);
        }
        // Without a target URL the method ends here, and no new click listener is set.
        if (TextUtils.isEmpty(items.get(0).getUrl())) {
            return;
        }
        imgDacuTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 18162,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Each branch reads items.get(0) again when the click happens, rather than using
                // floorItemBean from bind time.
                if (!items.get(0).isAd2()) {
                    StatisticsUtil.trackClickWithShop("o6Cs", "dclcmc", "name", "", "");
                } else {
                    StatisticsUtil.trackBeanClick(new CommodityDetailBuilder("o6Cs",
                                    "dclcmc",
                                    "name")
                                    .setOwnCommodity(UrlConfig.channelCode1)
                                    .setCommodityType(items.get(0).getAdApsUrl())
                                    .setPgActionId(items.get(0).getImpressionId())
                                    .build());
                }
                // Ad items with a non-empty ad URL run a SimpleUrlTask on it; routing below
                // happens for every click that gets past the patch check.
                if (items.get(0).isAd2() && !TextUtils.isEmpty(items.get(0).getAdApsUrl())) {
                    SimpleUrlTask simpleUrlTask = new SimpleUrlTask();
                    simpleUrlTask.setUrl(items.get(0).getAdApsUrl());
                    simpleUrlTask.setLoadingType(0);
                    simpleUrlTask.execute();
                }
                AdRouter.getInstance().route(items.get(0).getUrl());
            }
        });
    }

    @Override
    public void getItemView() {

    }
}
