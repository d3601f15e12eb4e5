/*
 * Binds the header row of the micro shop list from the store bean: the owner's picture, nickname,
 * introduction and goods count. The picture falls back to a default head image when the bean has
 * none, and the take-all-off button is hidden when there are zero goods. A tap on that button
 * passes the clicked view to the listener, which decides what to do. The cell itself changes no
 * data.
 */
package com.mivaro.mobile.snsoda.microshop.cells;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.microshop.bean.MicroshopStoreBean;

/**
 * The head of the micro shop list: the owner's picture and name, the shop introduction, the goods
 * count and the button that takes every goods item off the shelf.
 */
public class MicroShopHead extends BaseFloorCell<MicroshopStoreBean> {
    private final int viewType;
    /**
     * May be null; then the button still shows but does nothing.
     */
    private final onUnderCarrigeListener listener;

    public interface onUnderCarrigeListener {
        void onUnderCarriage(View view);
    }

    public MicroShopHead(Activity activity, MicroshopStoreBean data, int viewType, HomeProductController productController,
                         onUnderCarrigeListener listener) {
        super(data);
        this.activity = activity;
        this.viewType = viewType;
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int position) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.microshop_cell_head, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // An empty picture URL sets the default image directly instead of giving the loader an
        // empty address; the same default also serves as the loader's placeholder while it
        // fetches.
        if (!TextUtils.isEmpty(data.getHeadPic())) {
            Meteor.with(activity).loadImage(data.getHeadPic(), (ImageView) holder.findView(R.id.ms_head_picture), R.mipmap.micro_shop_default_head);
        } else {
            ((ImageView) holder.findView(R.id.ms_head_picture)).setImageResource(R.mipmap.micro_shop_default_head);
        }
        holder.findTextView(R.id.ms_head_name).setText(data.getNickName());
        holder.findTextView(R.id.ms_head_introduce).setText(data.getIntroduce());
        holder.findTextView(R.id.ms_head_goods_count).setText(activity.getString(R.string.microshop_goods_count, data.getGoodsCount()));
        // The take-all-off button is offered only while the shop holds goods.
        View undercarriage = holder.findView(R.id.ms_head_undercarriage);
        // GONE rather than INVISIBLE also removes the button's space from the header layout when
        // there are no goods.
        undercarriage.setVisibility(data.getGoodsCount() > 0 ? View.VISIBLE : View.GONE);
        undercarriage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUnderCarriage(v);
                }
            }
        });
    }

    @Override
    public void getItemView() {
    }
}
