/*
 * Contract a floor adapter uses for each cell: getViewType picks the holder kind, createViewHolder
 * builds it, and bindViewHolder fills it for a position.
 */
package com.mivaro.mobile.snsoda.home.floorframe.base;

import android.view.ViewGroup;

import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;

public interface IItemCell {
    int getViewType();
    FloorViewHolder createViewHolder(ViewGroup parent, int position);
    void bindViewHolder(FloorViewHolder holder, int position);
    void getItemView();

}
