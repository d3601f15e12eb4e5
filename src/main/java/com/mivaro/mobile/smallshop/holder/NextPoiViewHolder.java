/*
 * Caches the icon, name, distance and address views of a next-address POI row for a RecyclerView
 * adapter.
 */
package com.mivaro.mobile.smallshop.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.smallshop.R;

public class NextPoiViewHolder extends RecyclerView.ViewHolder {

    public ImageView nextAddressIcon;
    public TextView nameText;
    public TextView distanceText;
    public TextView addressText;

    /**
     * Each lookup runs once per holder. If the inflated layout lacks one of these IDs,
     * findViewById returns null for that field.
     */
    public NextPoiViewHolder(View itemView) {
        super(itemView);
        nextAddressIcon = (ImageView) itemView.findViewById(R.id.small_img_next_address_poi);
        nameText = (TextView) itemView.findViewById(R.id.small_tv_next_poi_name);
        distanceText = (TextView) itemView.findViewById(R.id.small_tv_poi_distance);
        addressText = (TextView) itemView.findViewById(R.id.small_tv_next_poi_address);
    }
}
