/*
 * Parses a small-shop share response into a mini-program page URL and a QR code URL. The
 * constructor runs two parsers over the same JSON: one reads storeSpPromotionLink for spPageUrl,
 * the other storeSpPromotionLinkQrc for spQRCode. Each requires head.successFlg "1" and a data
 * object, and otherwise silently leaves its field null. No failure is reported, and
 * spQrFileInSdcard changes only through its setter.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * 小店分享链接
 */

public class CreateSmallShopShareLinkBean extends BaseBean {
    /**
     * Static redirect target for the PatchProxy.proxy calls; when a call is reported as supported,
     * the method skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String spQRCode;
    private String spPageUrl;
    /**
     * 图片保存在sdcard的地址
     */
    private String spQrFileInSdcard;

    /**
     * A null object leaves both fields null. The two parsers write different fields, so their
     * order does not matter.
     */
    public CreateSmallShopShareLinkBean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        parseStoreSpPromotionLink(jsonObject);
        parseSpPromotionLink(jsonObject);
    }

    private void parseStoreSpPromotionLink(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 22080, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (jsonObject.has("storeSpPromotionLink")) {
            JSONObject commPromotionLinkObject = jsonObject.optJSONObject("storeSpPromotionLink");
            if (commPromotionLinkObject == null) {
                return;
            }
            JSONObject headObject = commPromotionLinkObject.optJSONObject("head");
            if (headObject == null) {
                return;
            }
            if (!"1".equals(headObject.optString("successFlg"))) {
                return;

            }
            JSONObject data = commPromotionLinkObject.optJSONObject("data");
            if (data == null) {
               return;
            }

            // isNull is true for a missing key and also for an explicit JSON null, so either case
            // leaves spPageUrl unset.
            if (!data.isNull("spPageUrl")) {
                spPageUrl = data.optString("spPageUrl");
            }

        }
    }

    private void parseSpPromotionLink(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 22081, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (jsonObject.has("storeSpPromotionLinkQrc")) {
            JSONObject commPromotionLinkObject = jsonObject.optJSONObject("storeSpPromotionLinkQrc");
            if (commPromotionLinkObject == null) {
                return;
            }
            JSONObject headObject = commPromotionLinkObject.optJSONObject("head");
            if (headObject == null) {
                return;
            }
            if (!"1".equals(headObject.optString("successFlg"))) {
                return;

            }
            JSONObject data = commPromotionLinkObject.optJSONObject("data");
            if (data == null) {
                return;
            }
            // This second successFlg sits inside data and is checked in addition to the head flag.
            // Starting from "" makes a missing flag count as failure, so a head of "1" with data
            // lacking successFlg yields no QR code.
            String success="";
            if (data.has("successFlg")) {
                success = data.optString("successFlg");
            }
            if (!TextUtils.equals(success, "1")) {
                return;
            }

            // qrCodeUrl is stored under spQRCode, which callers read through getSpQRCode.
            if (data.has("qrCodeUrl")) {
                //小程序qrCode
                spQRCode = data.optString("qrCodeUrl");
            }
        }
    }

    public String getSpPageUrl() {
        return spPageUrl;
    }

    public String getSpQRCode() {
        return spQRCode;
    }

    public String getSpQrFileInSdcard() {
        return spQrFileInSdcard;
    }

    public void setSpQrFileInSdcard(String spQrFileInSdcard) {
        this.spQrFileInSdcard = spQrFileInSdcard;
    }
}
