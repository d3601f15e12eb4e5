/*
 * Callbacks a RecyclerView item reports to its owner: selection, a click on one of its child
 * views, and a long press.
 */
package com.mivaro.mobile.snsoda.category.interf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * recycler列表项中相关监听抽象
 *
 */

public interface OnItemListener {
    void onItemSelected(RecyclerView.ViewHolder holder);

    void onItemChildClick(RecyclerView.ViewHolder holder, View view);

    void onItemLongClick(RecyclerView.ViewHolder holder);
}
