/*
 * Holds the text view of a hot-city row so a RecyclerView adapter can fill it without repeating
 * the lookup.
 */
package com.mivaro.mobile.smallshop.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.smallshop.R;

public class HotCityViewHolder extends RecyclerView.ViewHolder {

    public TextView hotCityText;

    public HotCityViewHolder(View itemView) {
        super(itemView);
        hotCityText = (TextView) itemView.findViewById(R.id.item_tv_small_hot_city);
    }
}
