/*
 * Shows an empty-state placeholder floor from a FloorNoMoreBean. On each bind the holder's item
 * view is wrapped in a NoDataViewHolder, which looks up the image, title and subtitle views. The
 * bean's image resource and title are then applied to the layout_custom_no_data view when they are
 * present. When either is absent, the layout keeps its own image or text.
 */
package com.mivaro.mobile.snsoda.mine.adapter;

import android.app.Activity;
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
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.mine.bean.FloorNoMoreBean;

/**
 * Description：暂无数据占位
 */
public class NoDataFloorAdapter extends BaseFloorCell<FloorNoMoreBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int floorType;

    /**
     * Unlike the other floors, this one is built without a FloorAdapter.
     */
    public NoDataFloorAdapter(Activity activity, FloorNoMoreBean data, int floorType) {
        super(data);
        this.activity = activity;
        this.floorType = floorType;
    }

    @Override
    public void getItemView() {

    }

    @Override
    public int getViewType() {
        // The view type is floorType times 1000, so floor type 2 gives 2000.
        return floorType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 19920, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        // Passing parent with attachToRoot false lets the layout's own layout params apply, while
        // the list still adds the view itself.
        return proxy.isSupported ? (FloorViewHolder) proxy.result : new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_custom_no_data, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 19921, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        // A new wrapper is made on every bind, so the three findViewById lookups run again each
        // time.
        NoDataViewHolder noDataViewHolder = new NoDataViewHolder(holder.itemView);
        //设置图片
        if (data.getmNoDataImgRes() != 0) {
            // Reached only for a non-zero resource id. With 0, the image from the layout stays.
            noDataViewHolder.noDataImage.setImageResource(data.getmNoDataImgRes());
        }
        //设置主标题
        if (!TextUtils.isEmpty(data.getmIitle())) {
            // Reached only for a non-empty title. Otherwise the layout's title text stays.
            noDataViewHolder.titleText.setText(data.getmIitle());
        }

    }

    /**
     * Holds the three views of the placeholder layout, found in the view passed to the
     * constructor.
     */
    public class NoDataViewHolder extends RecyclerView.ViewHolder {
        public ImageView noDataImage;
        public TextView titleText;
        public TextView subTitleText;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImage = (ImageView) view.findViewById(R.id.iv_no_data);
            titleText = (TextView) view.findViewById(R.id.tv_no_data_title);
            subTitleText = (TextView) view.findViewById(R.id.tv_no_data_sub_title);
        }


    }
}
