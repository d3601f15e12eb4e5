/*
 * Keeps the name text view of one POI address history row so a RecyclerView adapter can bind it
 * directly.
 */
package com.mivaro.mobile.smallshop.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.smallshop.R;

public class PoiAddressHistoryViewHolder extends RecyclerView.ViewHolder {

    public TextView historyNameText;

    public PoiAddressHistoryViewHolder(View itemView) {
        super(itemView);
        historyNameText = (TextView) itemView.findViewById(R.id.small_poi_address_history_name);
    }
}
