/*
 * Renders a "no more data" footer row from a background-free layout and binds nothing. The view
 * type is the fixed Integer.MAX_VALUE, not a product of a floor type.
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

/**
 * 没有更多数据Cell，无背景
 */
public class NoMoreDataNoBgCell extends BaseFloorCell<BaseBean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NoMoreDataNoBgCell(BaseBean data) {
        super(data);
    }

    @Override
    public void getItemView() {
    }

    @Override
    public int getViewType() {
        // Same constant view type as NoMoreDataCell, independent of any floor type.
        return Integer.MAX_VALUE;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false,
                18006, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The layout alone defines the row, with parent layout params applied and attaching left
        // to the RecyclerView.
        return new FloorViewHolder(inflater.inflate(R.layout.common_nomore_data_no_bg, parent, false));
    }

    /**
     * Intentionally empty, since the row has no per-data content, so a recycled holder needs no
     * reset.
     */
    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
    }
}
