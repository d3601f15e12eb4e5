/*
 * Shows an empty-state block with an optional image, title, subtitle and a go-home button, all
 * taken from a FloorNoMoreBean. Each bind wraps the item view in a NoDataHolder to look up its
 * views. It then fills only the fields the bean provides and shows the button only when the tag is
 * "1". Tapping the button posts a ToHomeEvent on the default EventBus.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.event.ToHomeEvent;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;

/**
 * 没有更多数据
 */
public class NoDataCell extends BaseFloorCell<FloorNoMoreBean> {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Multiplied by 1000 in getViewType, e.g. 9 gives 9000.
	 */
	private int floorType;

	public NoDataCell(FloorNoMoreBean data, int floorType) {
		super(data);
		this.floorType = floorType;
	}

	@Override
	public void getItemView() {

	}

	@Override
	public int getViewType() {
		return floorType * 1000;
	}

	@Override
	public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18103, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
		if (result.isSupported) {
			return (FloorViewHolder) result.result;
		}
		// Inflated with the parent so the root's layout params apply, without attaching the view.
		View view =  LayoutInflater.from(parent.getContext()).inflate(
				R.layout.floor_no_data, parent, false);
		return new FloorViewHolder(view);
	}

	@Override
	public void bindViewHolder(FloorViewHolder viewHolder, int position) {
		if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 18104, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// A fresh NoDataHolder is made on every bind, so the four view lookups repeat each time.
		NoDataHolder noDataHolder = new NoDataHolder(viewHolder.itemView);
		// An image resource of 0 means none, and the layout's own image stays.
		if (data.getmNoDataImgRes() != 0) {
			noDataHolder.noDataImage.setImageResource(data.getmNoDataImgRes());
		}
		// Empty or null title and description leave the layout's text in place.
		if (!TextUtils.isEmpty(data.getmIitle())) {
            noDataHolder.titleView.setText(data.getmIitle());
		}
        if (!TextUtils.isEmpty(data.getmDec())) {
            noDataHolder.subTitleView.setText(data.getmDec());
        }
		// Only the tag "1" shows the button. A null, empty or other tag hides it with GONE, and
		// each branch sets visibility explicitly, so a recycled view is always reset.
		if(!TextUtils.isEmpty(data.getTag())){
			if("1".equals(data.getTag())){
				noDataHolder.toHomeView.setVisibility(View.VISIBLE);
			}else{
				noDataHolder.toHomeView.setVisibility(View.GONE);
			}
		}else{
			noDataHolder.toHomeView.setVisibility(View.GONE);
		}
        // The listener is set even while the button is hidden, so it is ready if the view is later
        // shown.
        noDataHolder.toHomeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18105, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				// Posts a ToHomeEvent with a fixed numeric code; what happens next is up to its
				// subscribers.
				EventBus.getDefault().post(new ToHomeEvent(900312));
            }
        });
	}

	/**
	 * A plain RecyclerView.ViewHolder used only to group the four views found in the item view.
	 */
	public class NoDataHolder extends RecyclerView.ViewHolder {

		public ImageView noDataImage;

        public TextView titleView;

        public TextView subTitleView;

        public TextView toHomeView;
		public NoDataHolder(View itemView) {
			super(itemView);
			noDataImage = (ImageView) itemView.findViewById(R.id.iv_no_data);
            titleView = (TextView) itemView.findViewById(R.id.tv_no_data_title);
            subTitleView = (TextView) itemView.findViewById(R.id.tv_no_data_sub_title);
            toHomeView = (TextView) itemView.findViewById(R.id.tv_to_home);
		}
	}
}
