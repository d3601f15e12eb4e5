/*
 * Binds one goods cell of the micro shop list: picture, name, price with a currency prefix, and a
 * check box for picking goods to share. The ticked state lives on the goods bean. On each bind it
 * is also set when the product controller's ordered-goods map holds the commodity code, so a
 * selection made elsewhere shows here. A tap flips that state and reports it, with the adapter
 * position, to the select listener. A long press hands the goods, position and commodity code to
 * the long-click listener and always consumes the event.
 */
package com.mivaro.mobile.snsoda.microshop.cells;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;

/**
 * One goods item of the micro shop. A tap ticks or unticks it for sharing (the selection lives in
 * the product controller's ordered goods map); a long press asks to take it off the shelf.
 */
public class MicroShopCommodityItem extends BaseFloorCell<FloorItemGoodBean> {
    /**
     * Returned by getViewType, so the adapter can reuse holders among cells built with the same
     * value.
     */
    private final int viewType;
    private final onMicroShopItemSelectListener selectListener;
    private final onItemLongClickListener longClickListener;
    /**
     * May be null; then only the bean's own flag decides the ticked state.
     */
    private final HomeProductController productController;

    public interface onMicroShopItemSelectListener {
        void onItemSelected(FloorItemGoodBean data, int itemPosition);
    }

    public interface onItemLongClickListener {
        void onItemLongClick(FloorItemGoodBean data, int index, String commodityCode);
    }

    public MicroShopCommodityItem(Activity activity, FloorItemGoodBean data, int viewType, onMicroShopItemSelectListener selectListener,
                                  onItemLongClickListener longClickListener, HomeProductController productController) {
        super(data);
        this.activity = activity;
        this.viewType = viewType;
        this.selectListener = selectListener;
        this.longClickListener = longClickListener;
        this.productController = productController;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int position) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.microshop_cell_commodity, parent, false));
    }

    @Override
    public void bindViewHolder(final FloorViewHolder holder, int position) {
        // Prefers the item image and falls back to the main picture when the item image is null or
        // empty.
        String imageUrl = !TextUtils.isEmpty(data.getImgUrl()) ? data.getImgUrl() : data.getMainPicUrl();
        Meteor.with(activity).loadImage(imageUrl, (ImageView) holder.findView(R.id.ms_goods_image), R.mipmap.icon_default_img);
        holder.findTextView(R.id.ms_goods_name).setText(data.getCommodityName());
        // Without a price the text is cleared, rather than showing the currency sign on its own.
        holder.findTextView(R.id.ms_goods_price).setText(TextUtils.isEmpty(data.getCommodityPrice()) ? ""
                : activity.getString(R.string.home_global_yuan) + data.getCommodityPrice());
        // A goods item counts as ticked when its bean says so or the controller's selection holds it.
        boolean selected = data.isSelected() || (productController != null
                && productController.getOrderedGoodsMap().containsKey(data.getCommodityCode()));
        // Writing the merged state back makes the next tap flip from what the user sees. The merge
        // can only add, so a ticked bean stays ticked across rebinds until a tap clears it.
        data.setSelected(selected);
        ((CheckBox) holder.findView(R.id.ms_goods_check)).setChecked(selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is flipped before the listener runs, so the listener reads the new
                // state.
                data.setSelected(!data.isSelected());
                ((CheckBox) holder.findView(R.id.ms_goods_check)).setChecked(data.isSelected());
                if (selectListener != null) {
                    // The position is read at tap time rather than at bind time, so it follows
                    // rows that have moved since binding.
                    selectListener.onItemSelected(data, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(data, holder.getAdapterPosition(), data.getCommodityCode());
                }
                // Returning true consumes the long press so that the click listener does not also
                // fire, even when no long-click listener is set.
                return true;
            }
        });
    }

    /**
     * Left empty; all view work happens in createViewHolder and bindViewHolder.
     */
    @Override
    public void getItemView() {
    }
}
