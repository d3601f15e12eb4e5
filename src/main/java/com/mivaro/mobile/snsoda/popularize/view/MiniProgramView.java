/*
 * Builds a fixed-size product card with an image, a price, an optional coupon badge, a price label
 * and an optional commodity badge. The setters only store values, except setImageUrl, which starts
 * loading the image at once. render() writes the stored values into the inflated child views, then
 * measures and lays the card out at 210×168 dp. That gives the view a size even when it has no
 * parent layout.
 */
package com.mivaro.mobile.snsoda.popularize.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.service.ebuy.utils.DimenUtils;

/**
 * @类名 MiniProgramView
 */

public class MiniProgramView extends FrameLayout {
    private Context context;

    private ImageView productImage;
    private TextView specialPriceText; // 【现价】【券后】【拼】
    private TextView priceValue; // 价格
    private TextView couponTypeText; // 券
    private TextView commodityTypeText;

    private String imageUrl;
    private int priceType;
    private String price;
    private String coupon;
    private boolean showCommodityType;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        // The load goes through the context that the constructor stored, so the image request
        // starts here, not in render().
        Meteor.with(context).loadImage(imageUrl, productImage);
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setShowCommodityType(boolean showCommodityType) {
        this.showCommodityType = showCommodityType;
    }

    public MiniProgramView(@NonNull Context context) {
        this(context, null);
        this.context = context;
    }

    public MiniProgramView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated with a null root, so any layout_ attributes on its root element
        // are ignored and addView gives it the default FrameLayout params.
        addView(LayoutInflater.from(context).inflate(R.layout.mini_program_layout, null));
        productImage = (ImageView) findViewById(R.id.iv_product);
        specialPriceText = (TextView) findViewById(R.id.tv_special_price_text);
        priceValue = (TextView) findViewById(R.id.tv_price_value);
        couponTypeText = (TextView) findViewById(R.id.iv_coupon_type);
        commodityTypeText = (TextView) findViewById(R.id.iv_commodity_type);
    }

    public void render() {
        priceValue.setText(context.getString(R.string.home_price, price));
        // This only ever switches the badge on. If coupon is null or empty, the badge keeps
        // whatever visibility the layout file gave it.
        if (!TextUtils.isEmpty(coupon)) {
            couponTypeText.setVisibility(VISIBLE);
            couponTypeText.setText(context.getString(R.string.wx_mini_yuan, coupon));
        }
        // priceType defaults to 0, so a card whose price type was never set shows the price_new
        // label. Any value other than 0, 1 or 2 leaves the label exactly as the layout defines it.
        if (priceType == 0) {
            specialPriceText.setVisibility(VISIBLE);
            specialPriceText.setText(R.string.price_new);
        } else if (priceType == 1) {
            specialPriceText.setVisibility(VISIBLE);
            specialPriceText.setText(R.string.price_after_coupon);
        } else if (priceType == 2) {
            specialPriceText.setVisibility(VISIBLE);
            specialPriceText.setText(R.string.price_pg);
        }
        if (showCommodityType) {
            commodityTypeText.setVisibility(VISIBLE);
        }

        // Both specs are EXACTLY, so the card is always 210×168 dp (converted to pixels by
        // DimenUtils.dip2px), whatever size the children ask for.
        measure(MeasureSpec.makeMeasureSpec(DimenUtils.dip2px(getContext(), 210), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(DimenUtils.dip2px(getContext(), 168), MeasureSpec.EXACTLY));
        // Placing the card at the origin with its measured size gives every child its final
        // bounds. Without this, the card would have no positions to draw with until a parent laid
        // it out.
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
