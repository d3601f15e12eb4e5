/*
 * Shows the tools menu grid and passes account authorization state to it. setToolsInfo stores an
 * AccountAuthStatus and forwards it at once if a MineToolsMenuAdapter exists. Each bind builds a
 * new MineToolsMenuAdapter from the FloorBean's items, gives it the stored state, then sets it on
 * the grid. The two calls may come in either order, because state set before the first bind is
 * applied when the grid adapter is built. When the data is null or not a FloorBean, bind calls
 * dispatchData(this) instead.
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
import com.mivaro.mobile.snsoda.withdraw.model.AccountAuthStatus;

import java.util.ArrayList;

/**
 * Description：我的界面 -- 工具的 adapter
 */
public class ToolsFloorAdapter extends BaseFloorCell<BaseBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int floorType;
    /**
     * The adapter made by the latest bind that had a FloorBean, and null before any such bind.
     * setToolsInfo only reaches this one.
     */
    private MineToolsMenuAdapter toolsAdapter;
    /**
     * The latest state from setToolsInfo. It is null until that method is first called.
     */
    private AccountAuthStatus withdrawSummary;

    public ToolsFloorAdapter(SuningActivity activity, BaseBean data, int floorType, FloorAdapter<BaseFloorCell> adapter) {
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

    /**
     * 绑定工具的数据
     */
    public void setToolsInfo(AccountAuthStatus withdrawInfo) {
        if (PatchProxy.proxy(new Object[]{withdrawInfo}, this, changeQuickRedirect, false, 19917, new Class[]{AccountAuthStatus.class}, Void.TYPE).isSupported)
            return;
        // Stored even when no grid adapter exists yet. The state reaches the grid now if an
        // adapter is bound, and is passed on again at every later bind.
        this.withdrawSummary = withdrawInfo;
        if (toolsAdapter != null)
            toolsAdapter.setAuthState(withdrawSummary);
    }

    @Override
    public int getViewType() {
        // The view type is floorType times 1000, so floor type 4 gives 4000.
        return floorType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 19918, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        // Inflates mine_floor_tools with no parent and wraps the result in a FloorViewHolder.
        return proxy.isSupported ? (FloorViewHolder) proxy.result : new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_floor_tools, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 19919, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        if (data == null || !(data instanceof FloorBean)) {
            dispatchData(this);
        } else {
            ArrayList<FloorItemBean> floorBeen = ((FloorBean) data).getFloorBeen();
            MyGrideView grideView = (MyGrideView) holder.findView(R.id.gv_mine_tool_menu);
            // Replaces the adapter from any earlier bind, so later setToolsInfo calls update this
            // new grid adapter.
            toolsAdapter = new MineToolsMenuAdapter((SuningActivity) activity, floorBeen);
            // The stored state is given to the adapter before it is attached to the grid.
            toolsAdapter.setAuthState(withdrawSummary);
            grideView.setAdapter(toolsAdapter);
        }
    }
}
