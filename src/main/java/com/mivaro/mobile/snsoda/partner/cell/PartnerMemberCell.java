/*
 * Renders one partner member as a floor cell. The constructor keeps the member and a view type
 * chosen by the caller, createViewHolder inflates the member row layout, and bindViewHolder fills
 * in name, join time and amount and loads the head picture.
 */
package com.mivaro.mobile.snsoda.partner.cell;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.partner.bean.PartnerMemberListResult;

/**
 * One row of the partner's member list: head picture, nickname, join time, order amount.
 */
public class PartnerMemberCell extends BaseFloorCell<PartnerMemberListResult.PartnerMemberListItem> {
    private final int viewType;

    public PartnerMemberCell(Activity activity, PartnerMemberListResult.PartnerMemberListItem data, int viewType) {
        super(data);
        this.activity = activity;
        // The type comes from the caller rather than a constant, so the caller decides which cells
        // share a view type.
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int position) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.partner_member_item, parent, false));
    }

    /**
     * The amount gets a yuan sign in front: 12.50 shows as ¥12.50, and an empty amount shows just
     * ¥.
     */
    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        ((TextView) holder.findView(R.id.partner_member_name)).setText(data.getNickName());
        ((TextView) holder.findView(R.id.partner_member_time)).setText(data.getJoinTime());
        ((TextView) holder.findView(R.id.partner_member_amount)).setText(String.format("¥%s", data.getOrderAmount()));
        // The head picture is loaded through Meteor with the activity given to the constructor.
        Meteor.with(activity).loadImage(data.getHeadPic(), (ImageView) holder.findView(R.id.partner_member_avatar));
    }

    @Override
    public void getItemView() {
    }
}
