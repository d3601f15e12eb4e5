package com.mivaro.mobile.base.widget;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * Item animator of the refresh lists: items that only change their content are redrawn in
 * place instead of cross-fading, so pictures do not flash when a list reloads.
 */
public class RecycleItemAnimator extends DefaultItemAnimator {

    public RecycleItemAnimator() {
        setSupportsChangeAnimations(false);
    }

    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
        return true;
    }
}
