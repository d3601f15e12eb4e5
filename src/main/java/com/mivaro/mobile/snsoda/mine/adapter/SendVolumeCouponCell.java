/*
 * Binds one row of the coupons the member can give to fans. It shows the name, the amount with its
 * usage threshold, and the remaining count with the deadline, each filled into a formatted string.
 * The give button opens the coupon-giving screen, with the coupon code as the give_coupon_code
 * extra. The cell keeps no state of its own between taps.
 */
package com.mivaro.mobile.snsoda.mine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.mine.bean.SendVolumeCouponBean;
import com.mivaro.mobile.snsoda.mine.ui.GivingCouponsActivity;

/**
 * A coupon the member holds for fans: amount, threshold, how many are left and until when; "give"
 * opens the fan list to give it to.
 */
public class SendVolumeCouponCell extends BaseFloorCell<SendVolumeCouponBean> {
    /**
     * Set by the caller and returned by getViewType for holder pooling.
     */
    private final int viewType;

    public SendVolumeCouponCell(Activity activity, SendVolumeCouponBean data, int viewType) {
        super(data);
        this.activity = activity;
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int position) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.member_send_volume_item, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        ((TextView) holder.findView(R.id.tv_send_volume_name)).setText(data.getCouponName());
        ((TextView) holder.findView(R.id.tv_send_volume_amount)).setText(activity.getString(R.string.member_send_volume_amount,
                data.getBounsAmount(), data.getBounslimit()));
        ((TextView) holder.findView(R.id.tv_send_volume_count)).setText(activity.getString(R.string.member_send_volume_count,
                data.getWorkableCount(), data.getDeadlineDate()));
        // The listener is set again on every bind, so a reused holder opens the coupon of the row
        // it currently shows.
        holder.findView(R.id.tv_send_volume_give).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GivingCouponsActivity.class);
                // Only the code travels in the intent; no other coupon detail is passed to the
                // giving screen.
                intent.putExtra("give_coupon_code", data.getCouponCode());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public void getItemView() {
    }
}
