/*
 * Shows a floor's header picture. createViewHolder inflates the grade_coupon_head_pic layout, and
 * binding does nothing, so the row shows only what that layout holds. The protected no-argument
 * constructor passes null data to the base cell. Because this class never assigns floorIndex, it
 * keeps Java's default of 0, so getViewType returns 0.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;

public class GradeCouponHeadCell extends BaseFloorCell<BaseBean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 首页楼层
    private int floorIndex;

    @Override
    public int getViewType() {
        return this.floorIndex * 1000;
    }

    @Override
    public void getItemView() {

    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18232, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // attachToRoot is false, so the caller adds the returned view to parent.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grade_coupon_head_pic, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {

    }

    protected GradeCouponHeadCell() {
        super(null);
    }
}
