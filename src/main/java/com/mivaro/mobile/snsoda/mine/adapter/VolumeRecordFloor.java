/*
 * Binds one row of the coupon-giving record list: the receiving fan's nickname, a formatted line
 * with the coupon type and amount, and the receive date exactly as the bean gives it. The view
 * type is the layout resource id itself, so every record row shares one holder pool. The row has
 * no click handling.
 */
package com.mivaro.mobile.snsoda.mine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.mine.bean.VolumeRecordItemBean;

/**
 * One giving record: the fan, the coupon's type and amount, and when it was received.
 */
public class VolumeRecordFloor extends BaseFloorCell<VolumeRecordItemBean> {

    public VolumeRecordFloor(Activity activity, VolumeRecordItemBean data, FloorAdapter floorAdapter, int index) {
        super(data);
        this.activity = activity;
        this.floorAdapter = floorAdapter;
    }

    @Override
    public int getViewType() {
        // The layout id doubles as the view type and matches the layout inflated in
        // createViewHolder.
        return R.layout.member_volume_record_item;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int position) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.member_volume_record_item, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        ((TextView) holder.findView(R.id.tv_volume_record_name)).setText(data.getNickName());
        ((TextView) holder.findView(R.id.tv_volume_record_coupon)).setText(activity.getString(R.string.member_volume_record_coupon,
                data.getCouponType(), data.getBounsAmount()));
        ((TextView) holder.findView(R.id.tv_volume_record_date)).setText(data.getRecevieDate());
    }

    @Override
    public void getItemView() {
    }
}
