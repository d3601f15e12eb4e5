/*
 * Contract an adapter uses to create, bind, type and release the row view of each cell.
 */
package com.mivaro.mobile.smallshop.adapter.base;

import android.view.ViewGroup;

import com.mivaro.mobile.smallshop.adapter.ItemViewHolder;

public interface IItemCell {
    ItemViewHolder createViewHolder(ViewGroup parent, int viewType);

    void release();

    void bindViewHolder(ItemViewHolder holder, int position);

    int getViewType();
}
