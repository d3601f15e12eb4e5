/*
 * Builds a product card for a batch share. The constructors inflate the item layout into this
 * LinearLayout and keep its child views, and bindGoods then fills them from one
 * MicroCommodityGroupInfoBean. The price follows a fixed fallback order, and isHaveQuan toggles
 * the coupon label. Each call to bindGoods sets every bound field again, so a card can be rebound
 * to another bean.
 */
package com.mivaro.mobile.snsoda.popularize.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.snsoda.home.bean.MicroCommodityGroupInfoBean;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;

public class ShopShareBatchGoodsView extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;
    private View rootView;
    private CustomRoundAngleImageView goodsImage;
    private Context context;
    private TextView shopDetailsText;
    private TextView couponText;
    private TextView priceText;
    private TextView reasonText;
    private LinearLayout rootLayout;

    public ShopShareBatchGoodsView(Context context) {
        super(context);
        setContext(context);
    }

    public ShopShareBatchGoodsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    /**
     * Shared by both constructors. Inflating with this view as root attaches the layout's children
     * to it, so findViewById on rootView finds them.
     */
    private void setContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 22598, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        rootView= LayoutInflater.from(context).inflate(R.layout.shop_share_goods_item,this);
        goodsImage=  rootView.findViewById(R.id.goods_img);
        shopDetailsText=rootView.findViewById(R.id.tv_shop_details);
        couponText=rootView.findViewById(R.id.tv_quan);
        priceText=rootView.findViewById(R.id.tv_price);
        reasonText=rootView.findViewById(R.id.tv_reason);
        rootLayout=  rootView.findViewById(R.id.root);
    }
    public void bindGoods( MicroCommodityGroupInfoBean microCommodityGroupInfoBean){
        if (PatchProxy.proxy(new Object[]{microCommodityGroupInfoBean}, this, patchRedirect, false, 22599, new Class[]{MicroCommodityGroupInfoBean.class}, Void.TYPE).isSupported) {
            return;
        }
        Meteor.with(context).loadImage(microCommodityGroupInfoBean.getCmmdtyUrl(), goodsImage);
        // This plain name is replaced further down by the tagged text from createCommodityTags.
        shopDetailsText.setText(microCommodityGroupInfoBean.getCommodityName());
        // Only null falls back to the fixed default text. An empty message is shown as empty.
        reasonText.setText(microCommodityGroupInfoBean.getRecommendMessage()==null?"热销爆款，店主推荐":microCommodityGroupInfoBean.getRecommendMessage());
        // The price comes first from the after price, then from the group price when both
        // pgActionId and pgPrice are non-empty, then from the commodity price, and otherwise stays
        // the empty string. For example, an empty after price with pgActionId set and pgPrice 9.9
        // gives 9.9, even if the commodity price is 12.
        String price = "";
        if (!TextUtils.isEmpty(microCommodityGroupInfoBean.getAfterPrice())) {
            price = microCommodityGroupInfoBean.getAfterPrice();
        } else if (!TextUtils.isEmpty(microCommodityGroupInfoBean.getPgActionId()) && !TextUtils.isEmpty(microCommodityGroupInfoBean.getPgPrice())) {
            price = microCommodityGroupInfoBean.getPgPrice();
        } else if (!TextUtils.isEmpty(microCommodityGroupInfoBean.getCommodityPrice())) {
            price = microCommodityGroupInfoBean.getCommodityPrice();
        }
        priceText.setText(PriceSpanUtils.createYuanPrefixed(context,price));
        shopDetailsText.setText(PriceSpanUtils.createCommodityTags(context,microCommodityGroupInfoBean,false,false,false));
        // INVISIBLE rather than GONE keeps the label's space in the layout either way.
        if (microCommodityGroupInfoBean.isHaveQuan()) {
            couponText.setVisibility(VISIBLE);
        } else {
            couponText.setVisibility(INVISIBLE);
        }
    }

}
