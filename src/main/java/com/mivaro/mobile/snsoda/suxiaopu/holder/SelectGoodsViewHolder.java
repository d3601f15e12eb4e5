/*
 * Caches the three image views of one selected-goods row (delete icon, product picture and sold
 * marker) so an adapter binding that row reuses them instead of searching the view tree each time.
 */
package com.mivaro.mobile.snsoda.suxiaopu.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.snsoda.R;

/**
 * 已选商品ViewHolder
 */

public class SelectGoodsViewHolder extends RecyclerView.ViewHolder {

    public ImageView deleteIcon;
    public ImageView productImage;
    public ImageView soldIcon;

    public SelectGoodsViewHolder(View view){
        super(view);
        deleteIcon = (ImageView) view.findViewById(R.id.item_choose_select_goods_delete);
        productImage = (ImageView) view.findViewById(R.id.item_choose_select_goods_product);
        soldIcon = (ImageView) view.findViewById(R.id.item_choose_select_goods_sold);
    }
}
