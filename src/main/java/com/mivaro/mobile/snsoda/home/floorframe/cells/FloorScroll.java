/*
 * Renders a home-page floor that cycles through item entries in a ViewFlipper, each showing an
 * image and a formatted nickname and commission line, and opens the commodity page of the entry on
 * screen when tapped. The adapter calls createViewHolder and then bindViewHolder. The first bind
 * only records the first item's picture URL. A later bind fills the header icon and the flipper
 * once, and needBind stops further fills until setBean supplies new data. When the data is
 * missing, is not a FloorScrollBean or has no items, the cell asks OnFloorScrollRemove to take the
 * floor out.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.views.shape.RoundImageView;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorScrollBean;
import com.mivaro.mobile.snsoda.home.bean.FloorScrollItemBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.ArrayList;

/**
 * 最新动态
 *
 */
public class FloorScroll extends BaseFloorCell<BaseBean> {
    /**
     * Robust patch redirect passed to every PatchProxy.proxy call in this class; when a patch
     * supports a method, the proxy's result replaces that method's body.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Floor position from the constructor; it is used only to derive the view type, not the
     * adapter position passed to bindViewHolder.
     */
    private int position;
    private OnFloorScrollRemove removeListener;
    /**
     * Set from the first item on the first bind and loaded into the header icon on later fills;
     * firstBind never becomes true again, so it keeps the picture from the data seen on that first
     * bind.
     */
    private String picUrl;
    //第一次加载时不填充数据，只记下首张图片，以备第二次加载时用
    private boolean firstBind = true;
    //是否需要绑定数据
    private boolean needBind = true;

    public FloorScroll(FloorAdapter<BaseFloorCell> adapter, SuningActivity activity, BaseBean data, int position, OnFloorScrollRemove removeListener) {
        super(data);
        this.floorAdapter = adapter;
        this.activity = activity;
        this.position = position;
        this.removeListener = removeListener;
    }

    @Override
    public int getViewType() {
        // Multiplying by 1000 gives floors at different positions different view types, e.g.
        // position 3 reports 3000.
        return (position * 1000);
    }

    @Override
    public void getItemView() {
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // If a patch handles this method, its holder is returned and the default inflation below
        // is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeRedirect, false, 18182, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // Inflating with a null parent means the layout's root LayoutParams are not applied here.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_scroll, null));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindViewHolder(final FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeRedirect, false, 18183, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 1、数据绑定
        if ((data == null) || !(data instanceof FloorScrollBean)) {
            // A missing or foreign bean means nothing can be shown, so the owner is told to remove
            // this floor.
            removeListener.onRemove();
            return;
        }
        // Exposure is recorded on every bind that reaches this point, including the first bind
        // that fills nothing.
        StatisticsUtil.trackExposureWithShop("o6Cs", "zuixindongtai", "zuixindongtai", "", "");

        if (firstBind) {
            if (((FloorScrollBean) data).getFloorBeen() != null && ((FloorScrollBean) data).getFloorBeen().size() > 0)
                picUrl = ((FloorScrollBean) data).getFloorBeen().get(0).getPicUrl();
            // Cleared before returning, so the next bind goes on to fill the views.
            firstBind = false;
            return;
        }
        // 2、View填充
        if (needBind) {
            final ArrayList<FloorScrollItemBean> scrollItemBeanList = ((FloorScrollBean) data).getFloorBeen();
            // An empty or null list also triggers removal, even though a picture may already have
            // been recorded.
            if (scrollItemBeanList == null || scrollItemBeanList.size() <= 0) {
                removeListener.onRemove();
                return;
            }
            ImageView mIvFloorScrollIcon = (ImageView) holder.findView(R.id.iv_floor_scroll_icon);
            mIvFloorScrollIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            // The header icon is loaded only if the first bind found a non-empty picture URL.
            if (!TextUtils.isEmpty(picUrl))
                Meteor.with(activity).loadImage(picUrl, mIvFloorScrollIcon);
            final ViewFlipper viewFlipper = (ViewFlipper) holder.findView(R.id.viewFlipper);
            // Clearing first stops a refill after setBean from adding the new entries after the
            // old ones.
            viewFlipper.removeAllViews();
            for (int i = 0; i < scrollItemBeanList.size(); i++) {
                FloorScrollItemBean bean = scrollItemBeanList.get(i);
                View view = LayoutInflater.from(activity).inflate(R.layout.home_floor_scroll_item, null);
                // The list index stored as the tag is read back in the click handler to find the
                // entry on screen.
                view.setTag(i);
                String imageUrl;
                RoundImageView mIvFloorScrollItem = (RoundImageView) view.findViewById(R.id.iv_floor_scroll_icon);
                mIvFloorScrollItem.setCornerRadius(DensityUtils.dip2px(activity, 8.0f));
                TextView mTvFloorScrollText = (TextView) view.findViewById(R.id.tv_floor_scroll_title);
                if (!TextUtils.isEmpty(bean.getPicUrl())) {
                    imageUrl = bean.getPicUrl();
                } else {
                    // With no picture URL, the image address is built from the commodity and
                    // supplier codes instead.
                    imageUrl = ImageUrlBuilder.buildImgMoreURI(bean.getCommodityCode(), bean.getSupplierCode(), 1, 100, "");
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    Meteor.with(activity).loadImage(imageUrl, mIvFloorScrollItem);
                }
                // The string resource is used as a format pattern with the nickname and commission
                // as its arguments, in that order.
                mTvFloorScrollText.setText(String.format(activity.getString(R.string.fragment_home_flipper_text), bean.getNickName(), bean.getCommission()));
                viewFlipper.addView(view);
            }
            // With a single child there is nothing to cycle through, so flipping starts only when
            // there are two or more.
            if (scrollItemBeanList.size() > 1) {
                viewFlipper.startFlipping();
            }
            // 3、View监听
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 18184, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    final ArrayList<FloorScrollItemBean> list = scrollItemBeanList;
                    if (list.size() > 0) {
                        StatisticsTools.setClickEvent("100009001");
                        StatisticsUtil.trackClickWithShop("o6Cs", "zuixindongtai", "zuixindongtai", "", "");
                        // The tag of the child currently on screen gives the index into the list,
                        // so a tap opens whichever entry is visible at that moment.
                        FloorScrollItemBean bean = list.get((int) viewFlipper.getCurrentView().getTag());
                        ActivityNavigator activityNavigator = new ActivityNavigator(activity);
                        // A non-empty pg action id routes to the pg commodity page; otherwise the
                        // commodity and supplier codes go in a Bundle to the regular detail page.
                        if (!TextUtils.isEmpty(bean.getPgActionId())) {
                            activityNavigator.goToPgCommodity(bean.getCommodityCode(), bean.getSupplierCode(), bean.getPgActionId(), "");
                        } else {
                            Bundle extras = new Bundle();
                            extras.putString("commodityCode", bean.getCommodityCode());
                            extras.putString("supplierCode", bean.getSupplierCode());
                            activityNavigator.goToCommodityDetail(extras);
                        }
                    }
                }
            });
            // Later binds skip the fill, so the running flipper is not rebuilt until setBean sets
            // this back to true.
            needBind = false;
        }
    }

    /**
     * Replacing data resets needBind, so the next bind fills the flipper again; firstBind is not reset.
     */
    public void setBean(BaseBean cellBean) {
        this.data = cellBean;
        this.needBind = true;
    }

    /**
     * 楼层无可展示数据时通知移除
     */
    public interface OnFloorScrollRemove {
        void onRemove();
    }
}
