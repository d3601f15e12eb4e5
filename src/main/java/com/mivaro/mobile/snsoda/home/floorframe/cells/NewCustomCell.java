/*
 * Shows one configurable image floor that can be switched on and off, and sends taps on the image
 * to a link. setShowCustom stores the flag and asks the adapter to rebind everything.
 * bindViewHolder then either shows the image, loading picUrl from the NewCustomBean data and
 * sending an exposure event, or collapses the container to zero size. A tap sends a click event
 * and forwards linkUrl through PageRouterUtils.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.NewCustomBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

/****
 * 自定义楼层：展示一张自定义图片，点击后跳转到其链接
 */
public class NewCustomCell extends BaseFloorCell<BaseBean> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private FloorAdapter<BaseFloorCell> floorAdapter;

    /**
     * Starts false, so the floor stays collapsed until setShowCustom(true) is called.
     */
    private boolean showCustom = false;

    /**
     * Used only to derive the view type.
     */
    private int floorIndex;

    public NewCustomCell(Activity activity, BaseBean data, int floorIndex, FloorAdapter<BaseFloorCell> floorAdapter) {
        super(data);
        this.activity = activity;
        this.floorIndex = floorIndex;
        this.floorAdapter = floorAdapter;
    }

    public void setShowCustom(boolean showCustom) {

        if (PatchProxy.proxy(new Object[]{new Byte(showCustom ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18256, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.showCustom = showCustom;
        if (floorAdapter != null) {
            // notifyDataSetChanged rebinds every item in the adapter, not only this cell. With no
            // adapter, the new flag takes effect only at the next bind.
            floorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getViewType() {
        // Distinct floor indexes give distinct view types; for example, floor 3 gives 3 × 1000 +
        // 500 = 3500.
        return floorIndex * 1000 + 500;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18257, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (proxyResult.isSupported) {
            return (FloorViewHolder) proxyResult.result;
        }
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_new_custom, null));
    }

    @Override
    public void bindViewHolder(final FloorViewHolder holder, final int position) {

        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18258, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        LinearLayout llNewCustom = (LinearLayout) holder.findView(R.id.ll_new_custom_plan);
        ImageView ivNewCustom = (ImageView) holder.findView(R.id.iv_new_custom);
        if (showCustom) {
            llNewCustom.setVisibility(View.VISIBLE);
            // The collapsed branch sets 0×0 params, so full width and wrap content are restored
            // here; without this, a floor that was collapsed once would stay zero-sized when
            // shown.
            llNewCustom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // The data must be a NewCustomBean or the cast throws. An empty picUrl leaves the
            // image unloaded, and exposure is sent on every bind while the floor is shown.
            String imgUrl = ((NewCustomBean) data).picUrl;
            if (!TextUtils.isEmpty(imgUrl))
                Meteor.with(activity).loadImage(CommonUtil.ensureHttpPrefix(imgUrl), ivNewCustom);
            //埋点曝光
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AkfLiJaaaa").setSupplierCode("cyht").setCommodityName("cyht").build(), false);

        } else {
            llNewCustom.setVisibility(View.GONE);
            llNewCustom.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }

        // Attached on every bind, including when the floor is collapsed and cannot be seen.
        ivNewCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18259, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                //埋点点击
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AkfLiJaaaa").setSupplierCode("cyht").setCommodityName("cyht").build());
                // Reads linkUrl from the bound data at click time.
                PageRouterUtils.homeBtnForward(((NewCustomBean) data).linkUrl);
            }
        });

    }


    @Override
    public void getItemView() {

    }

}
