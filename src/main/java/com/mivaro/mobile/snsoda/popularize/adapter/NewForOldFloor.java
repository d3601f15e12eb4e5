/*
 * Renders the trade-in promotion row in a commodity page's floor list: text built from a string
 * resource and promoText, inside a layout that opens a fixed promotion web page when tapped. The
 * owner calls setFirstItem and setHasInstallment before binding to set the row's top and bottom
 * margins.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.smallshop.util.DensityUtil;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;

/**
 * Description : 以旧换新楼层
 * PackageName : com.mivaro.mobile.snsoda.popularize.adapter
 */

public class NewForOldFloor extends BaseFloorCell<ProductDetailBean> {

    public static ChangeQuickRedirect patchRedirect;
    // 楼层位置
    private int floorIndex;
    /**
     * Inserted into the home_ad_new_for_old format string on every bind.
     */
    private String promoText;
    /**
     * Defaults to false, so the 6dp top gap is applied unless the owner marks this row as first.
     */
    private boolean isFirstItem;
    private boolean hasInstallment;

    /**
     * myIndex becomes floorIndex, which is used only by getViewType.
     */
    public NewForOldFloor(FloorAdapter<BaseFloorCell> floor, SuningActivity activity, ProductDetailBean product, int myIndex, String promoText) {
        super(product);
        this.activity = activity;
        this.floorIndex = myIndex;
        this.promoText = promoText;
    }


    @Override
    public int getViewType() {
        // For example, index 3 gives 2900, which is 100 below 3 times 1000.
        return floorIndex * 1000 - 100;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 21962, new Class[]{ViewGroup.class, int.class}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // Inflated without attaching; the parent supplies only the layout params.
        return new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.commodity_floor_new_for_old, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, patchRedirect, false, 21963, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        TextView textView = (TextView) viewHolder.findView(R.id.new_for_old_tv);
        RelativeLayout relativeLayout = (RelativeLayout) viewHolder.findView(R.id.old_for_new_ray);

        textView.setText(String.format(activity.getString(R.string.home_ad_new_for_old), promoText));

        // The margin is only ever set here, never reset, so a first row keeps the top margin its
        // params already hold. The cast requires the row to sit directly in a RecyclerView.
        if (!isFirstItem) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) relativeLayout.getLayoutParams();
            layoutParams.setMargins(0, DensityUtil.dip2px(activity, 6.0F), 0, 0);
        }
        // The installment row sorts right below this one and has no gap of its own.
        ((RecyclerView.LayoutParams) relativeLayout.getLayoutParams()).bottomMargin = hasInstallment ? DensityUtil.dip2px(activity, 6.0F) : 0;

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21964, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Opens the fixed promotion page in a web view that has a background.
                new ActivityNavigator(activity).goToWebViewWithBackground("https://promo.example/scms/yjhxtk.html");
            }
        });
    }

    public void setFirstItem(boolean firstItem) {
        isFirstItem = firstItem;
    }

    public void setHasInstallment(boolean hasInstallment) {
        this.hasInstallment = hasInstallment;
    }

    @Override
    public void getItemView() {
    }
}
