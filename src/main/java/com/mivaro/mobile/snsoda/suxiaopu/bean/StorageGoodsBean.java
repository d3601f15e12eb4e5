/*
 * Holds one shop-window commodity built from its JSON object with the flag "1", plus a coupon that
 * no constructor sets: couponInfoBean stays null until other code assigns the public field.
 */
package com.mivaro.mobile.snsoda.suxiaopu.bean;

import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;

import org.json.JSONObject;

/**
 * One commodity of the shop window: the commodity itself and, once queried, its coupon.
 */
public class StorageGoodsBean extends BaseBean {
    public FloorItemGoodBean itemGoodBean;
    public HomeCouponItemInfoBean couponInfoBean;

    public StorageGoodsBean(JSONObject json) {
        itemGoodBean = new FloorItemGoodBean(json, "1");
    }

    public FloorItemGoodBean getItemGoodBean() {
        return itemGoodBean;
    }

    public HomeCouponItemInfoBean getCouponInfoBean() {
        return couponInfoBean;
    }
}
