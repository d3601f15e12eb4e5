/*
 * Wraps the reply of a share-link request, copying five strings from one JSON object in the
 * constructor. The three shop-facing link fields begin as copies but are separate fields
 * afterwards. A setter on one of a pair does not change its twin, so callers that update a link
 * must set both names if both are read.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

/**
 * Only flag, msg, promoteUrl, spPageUrl and spQrCodeUrl come from JSON. The shop share pages read
 * the same three links as shortShopUrl, shopUrl and wehChatSunCodeUrl.
 */
public class ShareGetLinkBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The three shop-facing links below start equal to promoteUrl, spPageUrl and spQrCodeUrl
     * respectively.
     */
    private String shortShopUrl;//短连接
    private String shopUrl;//PA分享的连接
    private String wehChatSunCodeUrl;//微信扫码短链

    public void setShortShopUrl(String shortShopUrl) {
        this.shortShopUrl = shortShopUrl;
    }

    public String getShortShopUrl(){
        return shortShopUrl;
    }

    private String promoteUrl; // 推广链接
    private String spPageUrl; // PA链接
    private String spQrCodeUrl; // 分享PA页-二维码地址
    private String flag;
    private String msg;

    /**
     * jsonObject must be non-null. A missing key gives "" through optString, so none of the five
     * fields is null after construction.
     */
    public ShareGetLinkBean(JSONObject jsonObject) {
        this.flag = jsonObject.optString("flag");
        this.msg = jsonObject.optString("msg");
        this.promoteUrl = jsonObject.optString("promoteUrl");
        this.spPageUrl = jsonObject.optString("spPageUrl");
        this.spQrCodeUrl = jsonObject.optString("spQrCodeUrl");
        // These copies must follow the three reads above; placed earlier they would copy nulls.
        this.shortShopUrl = promoteUrl;
        this.shopUrl = spPageUrl;
        this.wehChatSunCodeUrl = spQrCodeUrl;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String getWehChatSunCodeUrl() {
        return wehChatSunCodeUrl;
    }

    public void setWehChatSunCodeUrl(String wehChatSunCodeUrl) {
        this.wehChatSunCodeUrl = wehChatSunCodeUrl;
    }

    public String getPromoteUrl() {
        return promoteUrl;
    }

    public void setPromoteUrl(String promoteUrl) {
        this.promoteUrl = promoteUrl;
    }

    public String getSpPageUrl() {
        return spPageUrl;
    }

    public void setSpPageUrl(String spPageUrl) {
        this.spPageUrl = spPageUrl;
    }

    public String getSpQrCodeUrl() {
        return spQrCodeUrl;
    }

    public void setSpQrCodeUrl(String spQrCodeUrl) {
        this.spQrCodeUrl = spQrCodeUrl;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
