/*
 * Reads commission rate, commission price, image count, a share URL and baoyou from one JSON
 * object into strings. A no-arg constructor and setters allow building it by hand.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * 创建分享，短链接
 */
public class CreateShareBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String myCommissionRate;//我的佣金比例
    private String myCommissionPrice;//返利金额
    private String imgCount;//素材数量
    private String shareUrl;//短链接
    //包邮标识
    private String baoyou = "0";

    public CreateShareBean() {

    }

    public CreateShareBean(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        // There are no has() checks here, so each missing key becomes optString's empty string.
        // For example, {} gives baoyou "" rather than "0".
        myCommissionRate = jsonObject.optString("myCommissionRate");
        myCommissionPrice = jsonObject.optString("myCommissionPrice");
        // imgCount stays text; any numeric use is up to the caller.
        imgCount = jsonObject.optString("imgCount");
        shareUrl = jsonObject.optString("shareUrl");
        baoyou = jsonObject.optString("baoyou");

    }

    public String getMyCommissionRate() {
        return myCommissionRate;
    }

    public void setMyCommissionRate(String myCommissionRate) {
        this.myCommissionRate = myCommissionRate;
    }

    public String getMyCommissionPrice() {
        return myCommissionPrice;
    }

    public void setMyCommissionPrice(String myCommissionPrice) {
        this.myCommissionPrice = myCommissionPrice;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImgCount() {
        return imgCount;
    }

    public void setImgCount(String imgCount) {
        this.imgCount = imgCount;
    }

    public String getBaoyou() {
        return baoyou;
    }

    public void setBaoyou(String baoyou) {
        this.baoyou = baoyou;
    }
}
