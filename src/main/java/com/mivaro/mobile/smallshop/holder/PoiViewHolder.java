/*
 * Caches the name, distance and address views of a POI row. It uses the same view IDs as
 * NextPoiViewHolder but has no icon field.
 */
package com.mivaro.mobile.smallshop.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.smallshop.R;

public class PoiViewHolder extends RecyclerView.ViewHolder {

    public TextView nameText;
    public TextView distanceText;
    public TextView addressText;

    public PoiViewHolder(View itemView) {
        super(itemView);

        nameText = (TextView) itemView.findViewById(R.id.small_tv_next_poi_name);
        distanceText = (TextView) itemView.findViewById(R.id.small_tv_poi_distance);
        addressText = (TextView) itemView.findViewById(R.id.small_tv_next_poi_address);
    }
}
