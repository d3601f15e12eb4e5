/*
 * Caches the widgets of one shop-window card so an adapter can bind it without repeated lookups:
 * an editable name with its edit icon, a switch, add-goods and close areas, a title and add label,
 * and a nested RecyclerView for the card's items.
 */
package com.mivaro.mobile.snsoda.suxiaopu.holder;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;

public class ShopWindowViewHolder extends RecyclerView.ViewHolder {

    public EditText nameEdit;
    public ImageView editImage;
    public SwitchCompat switchView;
    public LinearLayout addGoodsLayout;
    public LinearLayout closeLayout;
    public RecyclerView itemList;
    public TextView addText;
    public TextView titleText;

    /**
     * Each lookup runs once here; an id absent from the inflated layout leaves its field null, and
     * a widget of another type fails its cast during construction.
     */
    public ShopWindowViewHolder(View view){
        super(view);
        nameEdit = (EditText) view.findViewById(R.id.shop_window_edit_name);
        editImage = (ImageView) view.findViewById(R.id.shop_window_img_edit);
        switchView = (SwitchCompat) view.findViewById(R.id.shop_window_switch);
        addGoodsLayout = (LinearLayout) view.findViewById(R.id.shop_window_add_goods);
        closeLayout = (LinearLayout) view.findViewById(R.id.shop_windows_close);
        itemList = (RecyclerView) view.findViewById(R.id.shop_window_item_recyclerview);
        addText = (TextView) view.findViewById(R.id.shopwindow_add);
        titleText = (TextView) view.findViewById(R.id.shop_window_title);
    }
}
