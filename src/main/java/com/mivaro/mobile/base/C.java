/*
 * Groups empty nested interfaces for commodity, price, coupon types and task ids.
 */
package com.mivaro.mobile.base;

public interface C {
    /**
     * 商品类型
     */
    interface CommodityType {
    }

    /**
     * 商品价格类型
     */
    interface PriceType {
    }

    /**
     * 优惠券类型
     */
    interface CouponType {
    }

    interface TaskId {
    }
}
