package com.mivaro.mobile.snsoda.category.bean;

import com.mivaro.mobile.base.task.bean.KeywordAd;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One hot search word: a CMS tag entry (elementName, linkUrl, pid) or a keyword ad put in its
 * place.
 */
public class HotWordModel implements Serializable {
    public String elementName;
    public String linkUrl;
    private String pid;
    private String apsClickUrl;
    private String impresssionId;
    private boolean isAd;

    public HotWordModel() {
    }

    public HotWordModel(JSONObject json) {
        elementName = json.optString("elementName");
        linkUrl = json.optString("linkUrl");
        pid = json.optString("pid");
    }

    /**
     * A keyword ad of an ad slot shown as a hot word. A click on it searches its word and reports
     * the ad's click url.
     */
    public static HotWordModel transToThis(KeywordAd ad, String slotId) {
        HotWordModel model = new HotWordModel();
        model.elementName = ad.getAdWord();
        model.linkUrl = "";
        model.pid = ad.getPid();
        model.apsClickUrl = ad.getApsClickUrl();
        model.impresssionId = slotId;
        model.isAd = true;
        return model;
    }

    public String getElementName() {
        return elementName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPid() {
        return pid;
    }

    public String getApsClickUrl() {
        return apsClickUrl;
    }

    public String getImpresssionId() {
        return impresssionId;
    }

    public boolean isAd2() {
        return isAd;
    }
}
