/*
 * Holds a RecyclerView row, keeping the inflated item view as rootView next to an initially empty
 * SparseArray of views.
 */
package com.mivaro.mobile.smallshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class ItemViewHolder extends RecyclerView.ViewHolder{
    private SparseArray<View> views = new SparseArray<>();
    private View rootView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;

    }


}
