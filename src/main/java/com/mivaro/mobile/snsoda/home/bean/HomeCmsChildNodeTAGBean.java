/*
 * Copies five string fields of one CMS node item out of JSON (name, part number, vendor code,
 * picture and link) and offers getters only.
 */
package com.mivaro.mobile.snsoda.home.bean;

import org.json.JSONObject;

/**
 * One item of a CMS node.
 */
public class HomeCmsChildNodeTAGBean extends BaseBean {
    private String elementName;
    private String partnumber;
    private String vendorCode;
    private String picUrl;
    private String linkUrl;

    public HomeCmsChildNodeTAGBean(JSONObject json) {
        // A null json leaves all five fields null; for a present object, optString turns each
        // missing key into an empty string, so readers should test for both.
        if (json == null) {
            return;
        }
        elementName = json.optString("elementName");
        partnumber = json.optString("partnumber");
        vendorCode = json.optString("vendorCode");
        picUrl = json.optString("picUrl");
        linkUrl = json.optString("linkUrl");
    }

    public String getElementName() {
        return elementName;
    }

    public String getPartnumber() {
        return partnumber;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

}
