/*
 * Carries the share data returned after a red packet is created. The constructor reads promotion
 * links from spResult.data and the share link from shareResult.data, while the image, topic and
 * packet id are set later through setters. addObjType decides which pair of spResult keys is read.
 * getId, getQrFlag and getSpQrCode return empty strings for this share.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * 红包创建成功分享
 */
public class RedPacketsCreateShareBean extends ToShareInfoAbs {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String shareUrl;// shareUrl 分享跳转的Url
    private String spPageUrl;// spPageUrl分享推客推广语的url
    private String imgUrl;//商品的图片
    private String topic;
    private String redPacketsID;
    private String miniShareFileInSdCard;
    private String miniShareUrl;
    /**
     * Defaults to "0" and is never set by parsing; only setMiniShareType changes it.
     */
    private String miniShareType = "0";
    private String isPgShiftEgo;

    /**
     * A null obj returns at once, leaving every field null except miniShareType. spResult and
     * shareResult are parsed on their own, so either may be missing without affecting the other.
     */
    public RedPacketsCreateShareBean(JSONObject obj, String addObjType) {
        if (obj == null) {
            return;
        }
        parseSpResult(obj, addObjType);
        parseShareResult(obj);
    }

    private void parseSpResult(JSONObject obj, String addObjType) {
        if (PatchProxy.proxy(new Object[]{obj, addObjType}, this, changeQuickRedirect, false, 22108, new Class[]{JSONObject.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject spResultObj = obj.optJSONObject("spResult");
        if (spResultObj == null) {
            return;
        }
        JSONObject spResultDataObj = spResultObj.optJSONObject("data");
        if (spResultDataObj == null) {
            return;
        }
        // Only the exact text "0" picks the spYg keys; any other value, including null, picks the
        // spPg keys and also reads isPgShiftEgo. For example "1" sets miniShareUrl from spPgQRCode
        // and spPageUrl from spPgUrl.
        if ("0".equals(addObjType)) {
            this.miniShareUrl = spResultDataObj.optString("spYgQRCode");
            this.spPageUrl = spResultDataObj.optString("spYgUrl");
        } else {
            this.miniShareUrl = spResultDataObj.optString("spPgQRCode");
            this.spPageUrl = spResultDataObj.optString("spPgUrl");
            this.isPgShiftEgo = spResultDataObj.optString("isPgShiftEgo");
        }
    }

    private void parseShareResult(JSONObject obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 22109, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject shareObj = obj.optJSONObject("shareResult");
        if (shareObj == null) {
            return;
        }
        JSONObject shareDataObj = shareObj.optJSONObject("data");
        if (shareDataObj == null) {
            return;
        }
        // The key is the upper-case "URL"; a missing key gives "" rather than null.
        this.shareUrl = shareDataObj.optString("URL");
    }

    public void setImgUrl(String imgUrl){
        this.imgUrl = imgUrl;
    }

    @Override
    public String getImg() {
        return imgUrl;
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    public void setTopic(String topic){
        this.topic = topic;
    }

    @Override
    public String getTopic() {
        return topic;
    }


    @Override
    public String getId() {
        // Returns "" rather than null, so callers that concatenate or compare this value do not
        // meet a null.
        return "";
    }



    @Override
    public String getQrFlag() {
        return "";
    }

    @Override
    public String getSpQrCode() {
        return "";
    }

    public String getRedPacketsID() {
        return redPacketsID;
    }

    public void setRedPacketsID(String redPacketsID) {
        this.redPacketsID = redPacketsID;
    }

    public String getMiniShareFileInSdCard() {
        return miniShareFileInSdCard;
    }

    public void setMiniShareFileInSdCard(String miniShareFileInSdCard) {
        this.miniShareFileInSdCard = miniShareFileInSdCard;
    }

    public String getMiniShareUrl() {
        return miniShareUrl;
    }

    public String getSpPageUrl() {
        return spPageUrl;
    }

    public String getMiniShareType() {
        return miniShareType;
    }

    public void setMiniShareType(String miniShareType) {
        this.miniShareType = miniShareType;
    }

    public String getIsPgShiftEgo() {
        return isPgShiftEgo;
    }

    public void setIsPgShiftEgo(String isPgShiftEgo) {
        this.isPgShiftEgo = isPgShiftEgo;
    }
}
