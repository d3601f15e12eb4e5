/*
 * Adapts a combo item and a coupon into display getters whose names differ from the fields they
 * read. Price comes from the item's color, original price from picUrl and tag from linkUrl. Image,
 * status and label come from the coupon's scope, end time and rule.
 */
package com.mivaro.mobile.snsoda.snsoda.home.model;

import android.support.annotation.NonNull;

import com.mivaro.mobile.snsoda.bean.CouponInfo;

public class ProductViewModel {
    private final ComboSection.ComboItem data;
    private final CouponInfo product;

    public ProductViewModel(@NonNull ComboSection.ComboItem data, @NonNull CouponInfo product) {
        this.data = data;
        this.product = product;
    }

    public String getTitle() {
        return data.name;
    }

    public String getSubtitle() {
        return data.desc;
    }

    public String getImageUrl() {
        return product.getScope();
    }

    public String getPrice() {
        return data.color;
    }

    public String getOriginalPrice() {
        return data.picUrl;
    }

    public String getTag() {
        return data.linkUrl;
    }

    public String getStatus() {
        return product.getEndTime();
    }

    public String getLabel() {
        return product.getRule();
    }

    public CouponInfo getProduct() {
        return product;
    }
}
