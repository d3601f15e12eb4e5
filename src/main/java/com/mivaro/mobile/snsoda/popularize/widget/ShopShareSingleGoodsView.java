/*
 * Builds a product card for a single-goods share in the same way as the batch card. The
 * constructors inflate the layout into this LinearLayout, and bindGoods fills it from one
 * MicroCommodityGroupInfoBean. A baoyou value of -1 hides the whole card and skips binding. Unlike
 * the batch card, the recommendation text is only replaced when it is non-empty; otherwise the
 * text already in the view stays.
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

public class ShopShareSingleGoodsView extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;
    private View rootView;
    private Context context;
    private CustomRoundAngleImageView goodsImage;
    private TextView shopDetailsText;
    private TextView couponText;
    private TextView priceText;
    private TextView reasonText;
    private LinearLayout rootLayout;

    public ShopShareSingleGoodsView(Context context) {
        super(context);
        setContext(context);
    }

    public ShopShareSingleGoodsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    /**
     * Shared by both constructors. Inflating with this view as root attaches the layout's children
     * to it, so the lookups on rootView find them.
     */
    private void setContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 22600, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        rootView= LayoutInflater.from(context).inflate(R.layout.shop_share_single_goods_item,this);
        goodsImage=  rootView.findViewById(R.id.goods_img);
        shopDetailsText=rootView.findViewById(R.id.tv_shop_details);
        couponText=rootView.findViewById(R.id.tv_quan);
        priceText=rootView.findViewById(R.id.tv_price);
        reasonText=rootView.findViewById(R.id.tv_reason);
        rootLayout=  rootView.findViewById(R.id.root);
    }
    public void bindGoods( MicroCommodityGroupInfoBean microCommodityGroupInfoBean){
        if (PatchProxy.proxy(new Object[]{microCommodityGroupInfoBean}, this, patchRedirect, false, 22601, new Class[]{MicroCommodityGroupInfoBean.class}, Void.TYPE).isSupported) {
            return;
        }
        int baoyou=microCommodityGroupInfoBean.getBaoyou();
        // With -1 the root layout turns INVISIBLE, which keeps its space, and no other field is
        // bound.
        if(baoyou==-1){
            rootLayout.setVisibility(INVISIBLE);
            return;
        }
        Meteor.with(context).loadImage(microCommodityGroupInfoBean.getCmmdtyUrl(), goodsImage);
        // Overwritten further down by the tagged text from createCommodityTags.
        shopDetailsText.setText(microCommodityGroupInfoBean.getCommodityName());
        // A null or empty message leaves the current text in place, unlike the batch card's
        // default.
        if(!TextUtils.isEmpty(microCommodityGroupInfoBean.getRecommendMessage())){
            reasonText.setText(microCommodityGroupInfoBean.getRecommendMessage());
        }
        // The fallback order is the after price, then the group price when pgActionId and pgPrice
        // are both non-empty, then the commodity price. For example, after price 15 wins over
        // pgPrice 9.9, and with all three empty the empty string goes to createYuanPrefixed.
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
        // INVISIBLE rather than GONE keeps the label's space whether or not there is a coupon.
        if (microCommodityGroupInfoBean.isHaveQuan()) {
            couponText.setVisibility(VISIBLE);
        } else {
            couponText.setVisibility(INVISIBLE);
        }
    }
}
