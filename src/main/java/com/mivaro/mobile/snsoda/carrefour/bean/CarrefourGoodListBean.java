/*
 * Parses one page of goods results. It reads "isLastPage", then turns each object in
 * "commodityInfoDtoList" into a CarrefourGoodBean whose unionCommodity is a CouponInfo built
 * through CommodityBeanFactory. Each item is built inline, the same way CarrefourGoodBean.parse
 * does it. The presenter receives this type as the data for its search requests.
 */
package com.mivaro.mobile.snsoda.carrefour.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.bean.CommodityBeanFactory;
import com.mivaro.mobile.snsoda.bean.CouponInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarrefourGoodListBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 1 marks the last page; the value is 0 when the key is missing.
     */
    private int isLastPage;

    /**
     * Starts empty and parse only appends to it, so a missing or empty array gives an empty,
     * non-null list.
     */
    private List<CarrefourGoodBean> goodBeanList = new ArrayList<>();

    public int getIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(int isLastPage) {
        this.isLastPage = isLastPage;
    }

    public List<CarrefourGoodBean> getGoodBeanList() {
        return goodBeanList;
    }

    public void setGoodBeanList(List<CarrefourGoodBean> goodBeanList) {
        this.goodBeanList = goodBeanList;
    }

    public static CarrefourGoodListBean parse(@NonNull JSONObject object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 14431, new Class[]{JSONObject.class}, CarrefourGoodListBean.class);
        if (proxyResult.isSupported) {
            return (CarrefourGoodListBean) proxyResult.result;
        }
        CarrefourGoodListBean bean = new CarrefourGoodListBean();
        bean.isLastPage = object.optInt("isLastPage");
        JSONArray jxArray = object.optJSONArray("commodityInfoDtoList");
        // This early return still keeps the isLastPage value read above.
        if (jxArray == null || jxArray.length() == 0) return bean;
        for (int i = 0; i < jxArray.length(); i++) {
            JSONObject jsonObject = jxArray.optJSONObject(i);
            // Array entries that are not JSON objects are skipped.
            if (jsonObject == null) continue;
            CarrefourGoodBean goodBean = new CarrefourGoodBean();
            // A new factory is created for every item. This produces the same wrapping
            // CarrefourGoodBean.parse gives.
            CouponInfo couponInfo = new CouponInfo(new CommodityBeanFactory().createInfo(jsonObject));
            goodBean.setUnionCommodity(couponInfo);
            bean.goodBeanList.add(goodBean);
        }
        return bean;
    }
}
