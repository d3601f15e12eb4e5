/*
 * Wraps one product for list display: a CouponInfo built from JSON, an image URL, and a layoutType
 * that defaults to 0. parse builds the CouponInfo by passing the JSON object to
 * CommodityBeanFactory.createInfo. parse never sets imageUrl, so it stays null until setImageUrl
 * is called.
 */
package com.mivaro.mobile.snsoda.carrefour.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.bean.CommodityBeanFactory;
import com.mivaro.mobile.snsoda.bean.CouponInfo;

import org.json.JSONObject;

public class CarrefourGoodBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String imageUrl;
    /**
     * Holds the CouponInfo wrapper that parse or setUnionCommodity assigns. It is null on an
     * instance created with new and never given one.
     */
    private CouponInfo unionCommodity;
    //自定义场景字段
    private int layoutType = 0;

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Unless a patch handles the call, this returns a new bean whose unionCommodity wraps whatever
     * createInfo produces for this object. layoutType stays 0.
     */
    public static CarrefourGoodBean parse(@NonNull JSONObject jsonObject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 14430, new Class[]{JSONObject.class}, CarrefourGoodBean.class);
        if (proxyResult.isSupported) {
            return (CarrefourGoodBean) proxyResult.result;
        }
        CarrefourGoodBean bean = new CarrefourGoodBean();
        bean.unionCommodity = new CouponInfo(new CommodityBeanFactory().createInfo(jsonObject));
        return bean;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public CouponInfo getUnionCommodity() {
        return unionCommodity;
    }

    public void setUnionCommodity(CouponInfo unionCommodity) {
        this.unionCommodity = unionCommodity;
    }
}
