/*
 * Renders a "no more data" footer row from a fixed layout whose background can be recolored.
 * setBackgroundColor stores a color, and the next bind applies it to the layout root. The default
 * -1 leaves the layout's own background. The view type is a constant, not a floor-type product.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;

/**
 * 没有更多数据Cell
 */
public class NoMoreDataCell extends BaseFloorCell<BaseBean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    // -1 keeps the layout's own background
    private int backgroundColor = -1;

    public NoMoreDataCell(BaseBean data) {
        super(data);
    }

    @Override
    public void getItemView() {
    }

    @Override
    public int getViewType() {
        // A fixed view type not derived from a floor type; NoMoreDataNoBgCell returns the same
        // value.
        return Integer.MAX_VALUE;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false,
                18004, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflates with the parent for layout params, leaving the attaching to the RecyclerView.
        return new FloorViewHolder(inflater.inflate(R.layout.common_nomore_data, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 18005, new Class[]{
                FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null holder or item view skips binding silently.
        if (viewHolder!=null && viewHolder.itemView!=null){
            View layout = viewHolder.itemView.findViewById(R.id.layout_nomore_data);
            // -1 is also the ARGB value of opaque white, so passing white to setBackgroundColor
            // leaves the layout background unchanged too.
            if (backgroundColor != -1) {
                layout.setBackgroundColor(backgroundColor);
            }
        }
    }

    /**
     * Takes effect only on the next bind; a row already on screen keeps its color until it is
     * bound again.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
