/*
 * Supplies a floor cell that shows a fixed "no goods" layout and binds no data. It inflates that
 * layout for each new view holder. Only its view type, derived from the sort order, sets it apart
 * from other floors in the list.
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

///楼层无商品
public class NoGoodDataCell extends BaseFloorCell<BaseBean> {
    public static ChangeQuickRedirect changeRedirect;

    private int sortOrder;

    public NoGoodDataCell(BaseBean baseBean, int sortOrder) {
        super(baseBean);
        this.sortOrder = sortOrder;
    }

    @Override
    public int getViewType() {
        // Scales the order by 1000 so each floor order gets its own view type; order 4 gives 4000.
        return sortOrder * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeRedirect, false, 18106, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // Inflates against the parent without attaching, so the parent's layout params apply while
        // the adapter does the attaching.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.floor_no_good_data, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
    }

    @Override
    public void getItemView() {

    }
}
