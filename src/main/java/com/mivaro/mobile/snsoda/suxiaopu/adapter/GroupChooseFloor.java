/*
 * Presents one commodity as a selectable row in a floor list, loading its picture, name and price
 * and drawing a tick from the bean's selected flag. The bean alone holds the tick state. The
 * constructor seeds it from the shared selection helper, and each click flips it, redraws the tick
 * and reports the bean and its row position to the optional listener.
 */
package com.mivaro.mobile.snsoda.suxiaopu.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.suxiaopu.bean.ChooseSelectHelper;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

/**
 * One commodity row of the shop-window chooser: picture, name, price and a tick. A click toggles
 * the tick and tells the listener; a commodity already in the selection starts ticked.
 */
public class GroupChooseFloor extends BaseFloorCell<FloorItemGoodBean> {
    private SuningBaseFragment fragment;
    private int floorType;
    private HomeProductController productController;
    private MicroShopItemSelectListener selectListener;
    private ChooseSelectHelper selectHelper;

    public GroupChooseFloor(SuningBaseFragment fragment, FloorItemGoodBean data, int floorType, FloorAdapter floorAdapter,
                            HomeProductController productController, MicroShopItemSelectListener selectListener,
                            ChooseSelectHelper selectHelper) {
        super(data);
        this.fragment = fragment;
        this.floorType = floorType;
        this.floorAdapter = floorAdapter;
        this.productController = productController;
        this.selectListener = selectListener;
        this.selectHelper = selectHelper;
        // The helper's group map decides the starting tick by commodity code, overwriting whatever
        // selected flag the bean carried. With no helper or no bean, the flag is left as it is.
        if (selectHelper != null && data != null) {
            data.setSelected(selectHelper.getGroupMap().containsKey(data.getCommodityCode()));
        }
    }

    @Override
    public int getViewType() {
        // The view type is the floor type times 1000; for example, floor type 3 gives 3000, so
        // cells of one floor type share a view type and their holders.
        return floorType * 1000;
    }

    @Override
    public void getItemView() {
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int position) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_choose_goods, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {
        final FloorItemGoodBean bean = data;
        if (bean == null) {
            return;
        }
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_group_choose_image);
        TextView nameView = (TextView) holder.itemView.findViewById(R.id.tv_group_choose_name);
        TextView priceView = (TextView) holder.itemView.findViewById(R.id.tv_group_choose_price);
        final ImageView checkView = (ImageView) holder.itemView.findViewById(R.id.iv_group_choose_check);
        // A picture url on the bean is used first; if it is empty, an url is built from the
        // commodity code, supplier code and image version.
        String imageUrl = !TextUtils.isEmpty(bean.getCmmdtyUrl()) ? bean.getCmmdtyUrl()
                : ImageUrlBuilder.buildImgMoreURI(bean.getCommodityCode(), bean.getSupplierCode(), 1, 200, bean.getImgVersion());
        Meteor.with(holder.itemView.getContext()).loadImage(imageUrl, imageView);
        nameView.setText(bean.getCommodityName());
        // An empty price leaves the text blank instead of formatting the price string resource
        // with nothing.
        priceView.setText(TextUtils.isEmpty(bean.getCommodityPrice()) ? ""
                : holder.itemView.getContext().getString(R.string.suxiaopu_choose_goods_price, bean.getCommodityPrice()));
        // The tick is redrawn from the bean on each bind, so a recycled row shows this commodity's
        // state and not the previous one's.
        checkView.setSelected(bean.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is flipped before the view and the listener, so the listener reads the
                // new state from the bean; the position is the one captured at bind time.
                bean.setSelected(!bean.isSelected());
                checkView.setSelected(bean.isSelected());
                if (selectListener != null) {
                    selectListener.onItemSelect(bean, position);
                }
            }
        });
    }

    /**
     * Told of every tick change, with the bean's new state and its row.
     */
    public interface MicroShopItemSelectListener {
        void onItemSelect(FloorItemGoodBean bean, int position);
    }
}
