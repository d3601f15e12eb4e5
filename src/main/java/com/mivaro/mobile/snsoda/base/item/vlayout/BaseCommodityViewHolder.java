/*
 * Base row holder for the commodity adapter. Each widget getter returns null here, and
 * BaseCommodityItemAdapter skips the binding for any getter that returns null, so subclasses
 * override only the getters for widgets their layout has.
 */
package com.mivaro.mobile.snsoda.base.item.vlayout;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.base.item.ICommodityItemView;

public  abstract class BaseCommodityViewHolder extends RecyclerView.ViewHolder implements ICommodityItemView {
    public BaseCommodityViewHolder(View itemView) {
        super(itemView);
    }
    /**
     * Finds a child of the row by id, cast to whatever type the caller assigns it to; a mismatched
     * type fails with ClassCastException at the call site, and a missing id yields null.
     */
    public <T extends View> T getView(@IdRes int id){
        return itemView.findViewById(id);
    }

    public TextView getNameView() {
        return null;
    }

    public ImageView getImageView() {
        return null;
    }

    public TextView getPriceView() {
        return null;
    }

    public TextView getPriceType() {
        return null;
    }

    public TextView getCouponView() {
        return null;
    }

    public TextView getCommissionView() {
        return null;
    }

    public TextView getSalesAmountView() {
        return null;
    }

    public ImageView getSoldOutImageView() {
        return null;
    }

    public TextView getSoldOutTextView() {
        return null;
    }

    public View getNotPromoteView() {
        return null;
    }

    public View getCommissionLayout() {
        return null;
    }

    public View getCouponLayout() {
        return null;
    }

    public TextView getActivityView() {
        return null;
    }

    public TextView getMarkingPrice() {
        return null;
    }

    public View getRewardLabel() {
        return null;
    }
}
