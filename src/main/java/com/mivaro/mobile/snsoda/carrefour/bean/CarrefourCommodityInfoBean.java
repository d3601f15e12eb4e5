/*
 * Holds one commodity's details, copied from an Android Bundle by parseFromRouter. The constructor
 * is private, so that method is the only way to create an instance. After parsing, every field is
 * read-only except commandUrl, which has a setter. Implementing Serializable lets the whole object
 * be put into a Bundle or Intent.
 */
package com.mivaro.mobile.snsoda.carrefour.bean;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class CarrefourCommodityInfoBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Commission values are kept as the strings found in the bundle, with no numeric parsing, so
     * any formatting or arithmetic is up to the caller.
     */
    private String commissionPrice;
    private String commissionRate;

    private String commodityCode;
    private String commodityName;
    private String commodityPrice;
    private String commodityPicUrl;

    /**
     * The mini-program user name and path are stored exactly as given, and are null when their
     * keys are absent.
     */
    private String wxMiniProgramUserName;
    private String wxMiniProgramPath;

    private String commandUrl;

    /**
     * Private, so no caller can create an empty instance directly.
     */
    private CarrefourCommodityInfoBean() {

    }

    /**
     * Returns null for a null bundle, so callers must check for it. Otherwise each key is copied
     * only when present, and an absent key leaves its field null. getString also returns null when
     * a key holds a value that is not a string.
     */
    public static CarrefourCommodityInfoBean parseFromRouter(Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, 14429, new Class[]{Bundle.class}, CarrefourCommodityInfoBean.class);
        if (proxyResult.isSupported) {
            return (CarrefourCommodityInfoBean) proxyResult.result;
        }
        if (bundle == null) return null;
        CarrefourCommodityInfoBean carrefourCommodityInfoBean = new CarrefourCommodityInfoBean();
        if (bundle.containsKey("commissionPrice"))
            carrefourCommodityInfoBean.commissionPrice = bundle.getString("commissionPrice");
        if (bundle.containsKey("commissionRate"))
            carrefourCommodityInfoBean.commissionRate = bundle.getString("commissionRate");
        if (bundle.containsKey("commodityCode"))
            carrefourCommodityInfoBean.commodityCode = bundle.getString("commodityCode");
        if (bundle.containsKey("commodityName"))
            carrefourCommodityInfoBean.commodityName = bundle.getString("commodityName");
        if (bundle.containsKey("commodityPrice"))
            carrefourCommodityInfoBean.commodityPrice = bundle.getString("commodityPrice");
        if (bundle.containsKey("commodityPicUrl"))
            carrefourCommodityInfoBean.commodityPicUrl = bundle.getString("commodityPicUrl");
        if (bundle.containsKey("wxMiniProgramUserName"))
            carrefourCommodityInfoBean.wxMiniProgramUserName = bundle.getString("wxMiniProgramUserName");
        if (bundle.containsKey("wxMiniProgramPath"))
            carrefourCommodityInfoBean.wxMiniProgramPath = bundle.getString("wxMiniProgramPath");
        if (bundle.containsKey("commandUrl"))
            carrefourCommodityInfoBean.commandUrl = bundle.getString("commandUrl");
        return carrefourCommodityInfoBean;
    }

    public String getCommissionPrice() {
        return commissionPrice;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public String getCommodityPicUrl() {
        return commodityPicUrl;
    }

    public String getWxMiniProgramUserName() {
        return wxMiniProgramUserName;
    }

    public String getWxMiniProgramPath() {
        return wxMiniProgramPath;
    }

    public String getCommandUrl() {
        return commandUrl;
    }

    /**
     * commandUrl is the only field that can change once parsing is done.
     */
    public void setCommandUrl(String commandUrl) {
        this.commandUrl = commandUrl;
    }
}
