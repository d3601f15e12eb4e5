/*
 * Binds one LimitSaleCommodity into a row of the floor framework. createViewHolder inflates the
 * row layout, and bindViewHolder fills it from the data given to the superclass constructor. The
 * row's views are looked up again on each bind. The click listener is also replaced on each bind,
 * so a tap opens the commodity bound last.
 */
package com.mivaro.mobile.snsoda.limitsale.cells;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.limitsale.bean.LimitSaleCommodity;

/**
 * One commodity of the limited-time sale tabs (rushing or about to start): picture, name, sale
 * price, commission, start time and a mark once it is in the member's selection. A click opens
 * the commodity's detail page.
 */
public class PreparingGoodsCell extends BaseFloorCell<BaseBean> {
    private HomeProductController productController;
    private String pageId;
    private int index;

    /**
     * The commodity goes to the superclass as its data; bindViewHolder reads it back from the data
     * field and casts it.
     */
    public PreparingGoodsCell(Activity activity, LimitSaleCommodity commodity, HomeProductController productController, FloorAdapter floorAdapter,
                              String pageId, int index) {
        super(commodity);
        this.activity = activity;
        this.productController = productController;
        this.floorAdapter = floorAdapter;
        this.pageId = pageId;
        this.index = index;
    }

    @Override
    public int getViewType() {
        return 21700;
    }

    @Override
    public void getItemView() {
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int position) {
        // With attachToRoot false, the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_limit_sale_goods, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // This check guards the cast below. Data of another bean type leaves the row untouched, so
        // a recycled row may still show an earlier commodity.
        if (!(data instanceof LimitSaleCommodity)) {
            return;
        }
        final LimitSaleCommodity commodity = (LimitSaleCommodity) data;
        // Every field is set on each bind, empty cases included, so a recycled row does not keep
        // the previous commodity's text. An empty price or commission becomes an empty string
        // instead of the format string filled with a blank value.
        Meteor.with(activity).loadImage(commodity.getPictureUrl(), (ImageView) holder.itemView.findViewById(R.id.iv_limit_sale_image));
        ((TextView) holder.itemView.findViewById(R.id.tv_limit_sale_name)).setText(commodity.getCommodityName());
        ((TextView) holder.itemView.findViewById(R.id.tv_limit_sale_price)).setText(TextUtils.isEmpty(commodity.getPrice())
                ? "" : activity.getString(R.string.limit_sale_price, commodity.getPrice()));
        ((TextView) holder.itemView.findViewById(R.id.tv_limit_sale_commission)).setText(TextUtils.isEmpty(commodity.getCommission())
                ? "" : activity.getString(R.string.limit_sale_commission, commodity.getCommission()));
        ((TextView) holder.itemView.findViewById(R.id.tv_limit_sale_time)).setText(commodity.getStartTime());
        // GONE rather than INVISIBLE, so an unselected row gives up the mark's space.
        holder.itemView.findViewById(R.id.tv_limit_sale_selected).setVisibility(commodity.isSelected() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the commodity captured when the row was bound; a new navigator is made
                // on each tap and given the commodity and supplier codes.
                new ActivityNavigator(activity).goToCommodityDetailWithLogin(commodity.getCommodityCode(), commodity.getSupplierCode());
            }
        });
    }
}
