/*
 * Reads a picture address, name and link from a JSON object into public fields.
 */
package com.mivaro.mobile.snsoda.home.bean;

import org.json.JSONObject;

/**
 * The new-customer entry floor: its picture, name and link.
 */
public class NewCustomBean extends BaseBean {
    public String picUrl;
    public String elementName;
    public String linkUrl;

    public NewCustomBean(JSONObject json) {
        // A null object leaves all three fields null, while a missing key gives an empty string
        // instead.
        if (json == null) {
            return;
        }
        picUrl = json.optString("picUrl");
        elementName = json.optString("elementName");
        linkUrl = json.optString("linkUrl");
    }

}
