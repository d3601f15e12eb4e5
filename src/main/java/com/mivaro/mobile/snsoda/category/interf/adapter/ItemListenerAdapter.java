/*
 * Gives OnItemListener empty child-click and long-press handlers, so a subclass must write only
 * onItemSelected and overrides the other two only when it needs them.
 */
package com.mivaro.mobile.snsoda.category.interf.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.mobile.snsoda.category.interf.OnItemListener;

/**
 * 列表项用于写部分监听监听
 *
 */

public abstract class ItemListenerAdapter implements OnItemListener {
    @Override
    public void onItemChildClick(RecyclerView.ViewHolder holder, View view) {

    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder) {

    }
}
