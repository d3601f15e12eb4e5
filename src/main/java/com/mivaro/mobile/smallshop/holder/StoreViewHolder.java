/*
 * Caches the top container, image, name, address and distance views of a store row, so a
 * RecyclerView adapter can bind store data without looking them up again.
 */
package com.mivaro.mobile.smallshop.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.smallshop.R;

public class StoreViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout storeTopLayout;
    public ImageView storeImage;
    public TextView storeNameText;
    public TextView storeAddressText;
    public TextView storeDistanceText;

    public StoreViewHolder(View itemView) {
        super(itemView);
        // The cast requires the ll_store_top view to be a LinearLayout. Any other view type makes
        // the constructor throw.
        storeTopLayout = (LinearLayout) itemView.findViewById(R.id.ll_store_top);
        storeImage = (ImageView) itemView.findViewById(R.id.img_store);
        storeNameText = (TextView) itemView.findViewById(R.id.tv_store_name);
        storeAddressText = (TextView) itemView.findViewById(R.id.tv_store_addr);
        storeDistanceText = (TextView) itemView.findViewById(R.id.tv_store_distance);
    }
}
