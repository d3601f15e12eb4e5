/*
 * Turns each goods bean of a shared list into one row of a single vertical section.
 * onBindViewHolder takes the picture, price and commission from the bean; the commission comes
 * from the product controller's rate map when that map holds a rate for the good's commodity code
 * plus supplier code. The bean's flags decide which action views show. Every tap goes to the
 * GoodsItemClickListener with the bean and the position bound when the row was drawn. Selection
 * lives in each bean's selectFlag, which the checkbox and, in batch mode, a tap on the row flip in
 * place.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.MicroCommodityGroupInfoBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.List;

/**
 * The goods of the shop, one row each: picture, name, price and commission, the checkbox of the
 * batch mode and the row's actions (top, group, share, off shelf, recommend reason). The list is
 * the presenter's own; it changes the list and calls notifyDataSetChanged().
 */
public class ShopGoodsAdapter extends DelegateAdapter.Adapter<ShopGoodsAdapter.GoodsHolder> {

    /**
     * Used to inflate rows, format the price and commission strings and load pictures.
     */
    private Context context;
    /**
     * Kept as passed, so the owner's later changes to this list show after a notify; a null list
     * counts as zero rows.
     */
    private List<MicroCommodityGroupInfoBean> goods;
    /**
     * May be null, in which case every row shows the commission its bean came with.
     */
    private HomeProductController productController;
    /**
     * Each click handler calls this without a null check, so it must be set before any row is
     * tapped.
     */
    private GoodsItemClickListener listener;

    /**
     * Each callback gets the tapped bean and the adapter position captured when the row was bound,
     * not the position at tap time.
     */
    public interface GoodsItemClickListener {
        void onItemClick(MicroCommodityGroupInfoBean goodBean, int position);

        void onTopClick(MicroCommodityGroupInfoBean goodBean, int position);

        /**
         * The coupon detail passed here is the bean's own getCouponInfo().
         */
        void onShareClick(MicroCommodityGroupInfoBean goodBean, CouponDetail tecentCouponDetail, int position);

        void onClassifyClick(MicroCommodityGroupInfoBean goodBean, int position);

        void onRecommendReasonClick(MicroCommodityGroupInfoBean goodBean, int position);

        /**
         * Called after the bean's selectFlag has already been flipped, so the listener sees the
         * new state.
         */
        void onSelectChanged(MicroCommodityGroupInfoBean goodBean, int position);

        /**
         * The same view reads off shelf or remove from group, depending on
         * isRevisionClassificationOrDeleteFlag().
         */
        void onDeleteClick(MicroCommodityGroupInfoBean goodBean, int position);
    }

    public ShopGoodsAdapter(Context context, List<MicroCommodityGroupInfoBean> goods,
                            HomeProductController productController, GoodsItemClickListener listener) {
        this.context = context;
        this.goods = goods;
        this.productController = productController;
        this.listener = listener;
    }

    /**
     * A linear helper stacks this adapter's rows one per line inside its section of the delegate
     * layout.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets layout params from it, while attachToRoot is false
        // because RecyclerView attaches the view itself.
        return new GoodsHolder(LayoutInflater.from(context).inflate(R.layout.shop_goods_manage_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, final int position) {
        // Position stays below goods.size() because getItemCount reports that size.
        final MicroCommodityGroupInfoBean good = goods.get(position);
        // A non-empty cmmdtyUrl wins; otherwise the URL is built from the commodity code, supplier
        // code and image version, with the builder's fixed arguments 1 and 200.
        String imageUrl = !TextUtils.isEmpty(good.getCmmdtyUrl()) ? good.getCmmdtyUrl()
                : ImageUrlBuilder.buildImgMoreURI(good.getCommodityCode(), good.getSupplierCode(), 1, 200, good.getImgVersion());
        Meteor.with(context).loadImage(imageUrl, holder.goodsImage);
        holder.titleText.setText(good.getCommodityName());
        // The pgPrice is used only when isPinGouCommodity() is true and pgPrice is non-empty. For
        // example, a bean with isPinGouCommodity() true and pgPrice "" shows commodityPrice.
        holder.priceText.setText(context.getString(R.string.shop_goods_price, good.isPinGouCommodity() && !TextUtils.isEmpty(good.getPgPrice()) ? good.getPgPrice() : good.getCommodityPrice()));
        String commission = getCommission(good);
        // An empty commission from getCommission hides the view.
        holder.commissionText.setVisibility(TextUtils.isEmpty(commission) ? View.GONE : View.VISIBLE);
        holder.commissionText.setText(context.getString(R.string.shop_goods_commission, commission));
        holder.recommendText.setVisibility(TextUtils.isEmpty(good.getRecommendMessage()) ? View.GONE : View.VISIBLE);
        holder.recommendText.setText(good.getRecommendMessage());

        // Every visibility is set in both branches because holders are recycled, and a view hidden
        // for an earlier bean would otherwise stay hidden.
        holder.selectBox.setVisibility(good.isShowCheckBoxFlag() ? View.VISIBLE : View.GONE);
        // The checkbox state is restored from the bean, since the adapter keeps no selection of
        // its own.
        holder.selectBox.setChecked(good.isSelectFlag());
        holder.topText.setVisibility(good.isShowRoofPlacementFlag() ? View.VISIBLE : View.GONE);
        holder.classifyText.setVisibility(good.isShowRevisionClassificationFlag() ? View.VISIBLE : View.GONE);
        holder.shareText.setVisibility(good.isShowPosterToPopularizeFlag() ? View.VISIBLE : View.GONE);
        holder.reasonText.setVisibility(good.isShowSellingPointFlag() ? View.VISIBLE : View.GONE);
        // Off shelf on the all-group tab, out of the group inside a group; hidden in batch mode.
        holder.deleteText.setVisibility(good.isShowCheckBoxFlag() ? View.GONE : View.VISIBLE);
        // The label is set on every bind because a recycled view may hold the other label.
        holder.deleteText.setText(good.isRevisionClassificationOrDeleteFlag() ? R.string.shop_goods_off_shelf : R.string.shop_goods_remove_group);

        // Listeners are replaced on every bind so they capture this row's bean and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In batch mode a tap on the row ticks it, as the checkbox does.
                if (good.isShowCheckBoxFlag()) {
                    // The full notify redraws the checkbox from the new flag. The listener then
                    // hears onItemClick, not onSelectChanged.
                    good.setSelectFlag(!good.isSelectFlag());
                    notifyDataSetChanged();
                }
                listener.onItemClick(good, position);
            }
        });
        holder.selectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles its own checked state on click, so flipping the bean keeps
                // the two equal without a notify.
                good.setSelectFlag(!good.isSelectFlag());
                listener.onSelectChanged(good, position);
            }
        });
        holder.topText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTopClick(good, position);
            }
        });
        holder.classifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClassifyClick(good, position);
            }
        });
        holder.shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareClick(good, good.getCouponInfo(), position);
            }
        });
        holder.reasonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRecommendReasonClick(good, position);
            }
        });
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClick(good, position);
            }
        });
    }

    /**
     * The commission the rate query answered for the good, else the one it came with.
     */
    private String getCommission(MicroCommodityGroupInfoBean good) {
        // The key is the two codes joined, e.g. commodity "A12" and supplier "S9" give "A12S9". A
        // null controller means no rated entry.
        FloorItemGoodBean rated = productController == null ? null
                : productController.getRateGoodsMap().get(good.getCommodityCode() + good.getSupplierCode());
        // A rated entry with an empty commission falls back to the good's own value.
        if (rated != null && !TextUtils.isEmpty(rated.getCommissionPrice())) {
            return rated.getCommissionPrice();
        }
        return good.getCommissionPrice();
    }

    @Override
    public int getItemCount() {
        // Zero for a null list keeps binding from being asked for any row.
        return goods == null ? 0 : goods.size();
    }

    /**
     * Returns null instead of throwing; e.g. position -1, or position equal to the size, gives
     * null.
     */
    public MicroCommodityGroupInfoBean getItemBean(int position) {
        if (goods == null || position < 0 || position >= goods.size()) {
            return null;
        }
        return goods.get(position);
    }

    /**
     * Looks up the row's views once at creation, so binding does not search the view tree again.
     */
    static class GoodsHolder extends RecyclerView.ViewHolder {
        CheckBox selectBox;
        ImageView goodsImage;
        TextView titleText;
        TextView priceText;
        TextView commissionText;
        TextView recommendText;
        TextView topText;
        TextView classifyText;
        TextView shareText;
        TextView reasonText;
        TextView deleteText;

        GoodsHolder(View itemView) {
            super(itemView);
            selectBox = (CheckBox) itemView.findViewById(R.id.cb_shop_goods_select);
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_shop_goods_img);
            titleText = (TextView) itemView.findViewById(R.id.tv_shop_goods_title);
            priceText = (TextView) itemView.findViewById(R.id.tv_shop_goods_price);
            commissionText = (TextView) itemView.findViewById(R.id.tv_shop_goods_commission);
            recommendText = (TextView) itemView.findViewById(R.id.tv_shop_goods_recommend);
            topText = (TextView) itemView.findViewById(R.id.tv_shop_goods_top);
            classifyText = (TextView) itemView.findViewById(R.id.tv_shop_goods_classify);
            shareText = (TextView) itemView.findViewById(R.id.tv_shop_goods_share);
            reasonText = (TextView) itemView.findViewById(R.id.tv_shop_goods_reason);
            deleteText = (TextView) itemView.findViewById(R.id.tv_shop_goods_delete);
        }
    }
}
