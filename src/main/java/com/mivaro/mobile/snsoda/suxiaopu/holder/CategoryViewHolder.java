/*
 * Holds the name TextView of one shop-category row, looked up once when the row view is created.
 */
package com.mivaro.mobile.snsoda.suxiaopu.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;

/**
 * 店铺分类ViewHolder
 */

public class CategoryViewHolder extends RecyclerView.ViewHolder {

    public TextView nameText;
    public CategoryViewHolder(View view){
        super(view);
        nameText = (TextView) view.findViewById(R.id.item_choose_category_tv_name);
    }
}
