/*
 * Reads shortUrl, spQRCode, spPageUrl and imgCount from a flat JSON object, without the data
 * wrapper that CommodityShareBean unwraps. Each field is set only when its key is present and
 * otherwise stays null.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * 解析自制短链接信息
 */
public class CreateShareInternalCLinkBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String shortUrl;//短链接
    private String spQRCode;//二维码
    private String spPageUrl;//长链接
    private String imgCount;//图片数量


    public CreateShareInternalCLinkBean(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        // A null object returns before parsing, so every field stays null.
        parseCommandShare(jsonObject);
    }

    private void parseCommandShare(JSONObject jsonData) {
        // When PatchProxy reports the call as supported, the field reads below are skipped.
        if (PatchProxy.proxy(new Object[]{jsonData}, this, changeQuickRedirect, false, 22070, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // has() checks keep missing keys at null. For example, {shortUrl:"s", imgCount:3} sets
        // shortUrl to "s" and imgCount to "3", leaving spQRCode and spPageUrl null.
        if (jsonData.has("shortUrl")) {
            shortUrl = jsonData.optString("shortUrl");
        }
        if (jsonData.has("spQRCode")) {
            spQRCode = jsonData.optString("spQRCode");
        }
        if (jsonData.has("spPageUrl")) {
            spPageUrl = jsonData.optString("spPageUrl");
        }
        if (jsonData.has("imgCount")) {
            imgCount = jsonData.optString("imgCount");
        }

    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getSpQRCode() {
        return spQRCode;
    }

    public void setSpQRCode(String spQRCode) {
        this.spQRCode = spQRCode;
    }

    public String getSpPageUrl() {
        return spPageUrl;
    }

    public void setSpPageUrl(String spPageUrl) {
        this.spPageUrl = spPageUrl;
    }

    public String getImgCount() {
        return imgCount;
    }

    public void setImgCount(String imgCount) {
        this.imgCount = imgCount;
    }
}
