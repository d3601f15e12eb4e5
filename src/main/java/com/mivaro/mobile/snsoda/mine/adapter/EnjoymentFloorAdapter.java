/*
 * Shows a menu grid floor. On bind it takes the FloorItemBean list from a FloorBean and sets a new
 * MineEnjoymentMenuAdapter for it on the gv_mine_enjoyment_menu grid. When the data is null or not
 * a FloorBean, it calls dispatchData(this) instead of filling the grid.
 */
package com.mivaro.mobile.snsoda.mine.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.popularize.utils.MyGrideView;

import java.util.ArrayList;

/**
 * Description：我的界面 -- enjoyment 菜单宫格的 adapter
 */
public class EnjoymentFloorAdapter extends BaseFloorCell<BaseBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int floorType;

    public EnjoymentFloorAdapter(SuningActivity activity, BaseBean data, int floorType, FloorAdapter<BaseFloorCell> adapter) {
        super(data);
        this.activity = activity;
        this.floorType = floorType;
        this.floorAdapter = adapter;
    }

    @Override
    public void getItemView() {

    }

    @Override
    public void onRefresh3() {

    }

    @Override
    public int getViewType() {
        // The view type is floorType times 1000, so floor type 5 gives 5000.
        return floorType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 19899, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        // Inflates mine_floor_enjoyment with no parent and wraps the result in a FloorViewHolder.
        return proxy.isSupported ? (FloorViewHolder) proxy.result : new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_floor_enjoyment, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 19900, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        // Binding goes straight to dispatchData(this) whenever there is no FloorBean to read items
        // from.
        if (data == null || !(data instanceof FloorBean)) {
            dispatchData(this);
        } else {
            ArrayList<FloorItemBean> floorBeen = ((FloorBean) data).getFloorBeen();
            MyGrideView grideView = (MyGrideView) holder.findView(R.id.gv_mine_enjoyment_menu);
            // A new grid adapter is built on every bind, so the grid shows the item list of the
            // data held at that moment.
            MineEnjoymentMenuAdapter enjoymentMenuAdapter = new MineEnjoymentMenuAdapter((SuningActivity) activity, floorBeen);
            grideView.setAdapter(enjoymentMenuAdapter);
        }
    }
}
