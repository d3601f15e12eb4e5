/*
 * Shows a fixed grey tips row on a home floor. createViewHolder inflates the
 * common_grade_grey_tips layout, while bindViewHolder and getItemView do nothing, so the row shows
 * only what that layout holds. Its view type comes from the floor index given to the constructor.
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

public class CommonGradeTipsCell extends BaseFloorCell<BaseBean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 首页楼层
    private int floorIndex;

    public CommonGradeTipsCell(BaseBean data, int floorIndex) {
        super(data);
        this.floorIndex = floorIndex;
    }

    @Override
    public int getViewType() {
        // The floor index is scaled by 1000, so floor 2 gives view type 2000.
        return this.floorIndex * 1000;
    }

    @Override
    public void getItemView() {

    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // PatchProxy.proxy is asked first. When its result reports isSupported, that result is
        // returned and the inflation below is skipped. The same guard opens the other methods of
        // these cells.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18231, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // attachToRoot is false, so the inflated view comes back unattached and the caller adds it
        // to parent.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_grade_grey_tips, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {

    }
}
