/*
 * Renders the home-page left/right menu floor as a five-column grid of FloorBean items. The grid's
 * container has a fixed 155dp height and 20dp side padding. The flow matches the commodity menu
 * cell. getViewType keys the adapter type from floorType, and createViewHolder inflates
 * home_floor_menu. bindViewHolder fills the grid, or calls dispatchData when the data is not a
 * usable FloorBean.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.adapter.FloorMenuAdapter;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;

import java.util.ArrayList;

/**
 * File Description:首页左右菜单模型
 */
public class MenuCell extends BaseFloorCell<BaseBean> {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Reassigned on every bind to the grid in the current holder.
	 */
	private GridView menuGrid;
	private int floorType;

	/**
	* @param activity
	* @param imageLoader
	* @param data
	*/      
	public MenuCell(SuningActivity activity, ImageLoader imageLoader, BaseBean data, int floorType, FloorAdapter<BaseFloorCell> floorAdapter) {
		super(data);
		this.imageLoader = imageLoader;
		this.activity = activity;
		this.floorType = floorType;
		this.floorAdapter = floorAdapter;
	}


	@Override
	public void getItemView() {
	}

	@Override
	public void onRefresh3() {

	}

	@Override
	public int getViewType() {
		// Floor type times 1000, e.g. 2000 for floorType 2.
		return floorType * 1000;
	}

	@Override
	public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
		// A handled patch supplies the holder and skips the inflation below.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18099, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
		if (result.isSupported) {
			return (FloorViewHolder) result.result;
		}
		// Inflating with a null parent drops the root's XML layout params; bind sets the
		// container's params explicitly.
		View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_menu, null);
		return new FloorViewHolder(view);
	}

	@Override
	public void bindViewHolder(FloorViewHolder viewHolder, int position) {
		if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 18100, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// Needs non-null data, a non-null imageLoader and a FloorBean; if any check fails, binding
		// goes to dispatchData.
		if (data != null && imageLoader != null && data instanceof FloorBean) {
			ArrayList<FloorItemBean> dataBeanList = ((FloorBean) data).getFloorBeen();
			menuGrid = (GridView) viewHolder.findView(R.id.gv_menu);
            menuGrid.setNumColumns(5);
            // The adapter's third argument is 0 here, where the commodity menu cell passes 1.
            menuGrid.setAdapter(new FloorMenuAdapter((SuningActivity) activity, dataBeanList, 0));
            // The height is fixed at 155dp whatever the item count, unlike the count-based heights
            // of the commodity menu.
            LinearLayout.LayoutParams height = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_155dp));
            View adviewsLayout = viewHolder.findView(R.id.ll_floor_menu);
            // Sets 20dp left and right padding and zero top and bottom padding on the menu
            // container.
            adviewsLayout.setPadding(activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_20dp), 0, activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_20dp), 0);
            viewHolder.findView(R.id.ll_floor_menu).setLayoutParams(height);
			return;
		}
		dispatchData(this);
	}
}
