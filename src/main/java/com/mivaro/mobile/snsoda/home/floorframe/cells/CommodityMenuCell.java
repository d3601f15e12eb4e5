/*
 * Renders a home-page floor as a five-column grid of menu entries laid over a background picture.
 * The adapter calls getViewType to key the view type, then createViewHolder to inflate the layout,
 * then bindViewHolder to fill it. Binding takes the FloorBean's item list for the grid, sets the
 * container height from the item count, and chooses the background from imageUrl. When the data is
 * not a usable FloorBean, binding hands the cell to dispatchData.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.snsoda.home.adapter.FloorMenuAdapter;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;

import java.util.List;

/**
 * 商品菜单模型
 */
public class CommodityMenuCell extends BaseFloorCell<BaseBean> {
	/**
	 * Static hook read by every PatchProxy.proxy call in this class; when it is non-null, an
	 * installed patch can replace those method bodies.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Reassigned on each bind to the grid inside the holder being bound.
	 */
	public GridView menuGrid;
	private int floorType;
	/**
	 * Background picture address; a null or empty value selects the bundled drawable instead.
	 */
	private String imageUrl;


	/**
	 * @param activity
	 * @param imageLoader
	 * @param data
	 */
	public CommodityMenuCell(SuningActivity activity, ImageLoader imageLoader,
                             BaseBean data, int floorType, FloorAdapter<BaseFloorCell> floorAdapter, String imageUrl) {
		super(data);
		this.imageLoader = imageLoader;
		this.activity = activity;
		this.floorType = floorType;
		this.floorAdapter = floorAdapter;
		this.imageUrl = imageUrl;
	}


	@Override
	public void getItemView() {
	}

	@Override
	public void onRefresh3() {

	}

	@Override
	public int getViewType() {
		// Scales the floor type by 1000 to get the adapter view type, so floorType 3 gives 3000;
		// cells built with the same floorType share holders.
		return floorType * 1000;
	}

	@Override
	public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
		// When a patch handles this call, its holder is returned and the code below is skipped.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18101, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
		if (result.isSupported) {
			return (FloorViewHolder) result.result;
		}
		// Inflating with a null parent means the root's XML layout_ attributes are not applied
		// here.
		View view =  LayoutInflater.from(parent.getContext()).inflate(
				R.layout.home_floor_menu_testb, null);
		return new FloorViewHolder(view);
	}

	@Override
	public void bindViewHolder(FloorViewHolder viewHolder, int position) {
		if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 18102, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// All three conditions must hold for the grid to be filled; otherwise control falls
		// through to dispatchData below.
		if (data != null && imageLoader != null && data instanceof FloorBean) {
			List<FloorItemBean> dataBeanList = ((FloorBean) data).getFloorBeen();
			menuGrid = (GridView) viewHolder.findView(R.id.gv_menu);
			// Five columns put five items in one row and six to ten items in two rows, which is
			// what the two heights below match.
			menuGrid.setNumColumns(5);
			menuGrid.setAdapter(new FloorMenuAdapter((SuningActivity) activity, dataBeanList, 1));
			CustomRoundAngleImageView bottomImg = (CustomRoundAngleImageView) viewHolder.findView(R.id.iv_menu_bg);
			// Five items give a 100dp container and more than five give 170dp; fewer than five
			// keep whatever height the layout has.
			if (dataBeanList.size() == 5) {
				RelativeLayout.LayoutParams height = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_100dp));
				viewHolder.findView(R.id.ll_floor_menu).setLayoutParams(height);
			}
			if (dataBeanList.size() > 5) {
				RelativeLayout.LayoutParams height = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_170dp));
				viewHolder.findView(R.id.ll_floor_menu).setLayoutParams(height);
			}
			// An empty URL uses the bundled background; otherwise Meteor loads the remote image
			// into the rounded view.
			if(TextUtils.isEmpty(imageUrl)){
				bottomImg.setImageResource(R.drawable.bg_home_floor_commodities_testb);
			}else {
				Meteor.with(activity).loadImage(imageUrl,bottomImg);
			}
			// Returning here keeps a successfully bound cell from reaching dispatchData.
			return;
		}
		dispatchData(this);
	}

}
