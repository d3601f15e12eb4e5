/*
 * Reads the pop-up's picture and link from a JSON object once, in the constructor, and exposes
 * them read-only through getters.
 */
package com.mivaro.mobile.snsoda.home.bean;

import org.json.JSONObject;

/**
 * The new-user pop-up: its picture and link.
 */
public class NewUserDiaLogBean extends BaseBean {
    private String img;
    private String newUserDialogUrl;

    public NewUserDiaLogBean(JSONObject json) {
        // On null input both getters return null; missing keys give empty strings.
        if (json == null) {
            return;
        }
        img = json.optString("img");
        newUserDialogUrl = json.optString("newUserDialogUrl");
    }

    public String getImg() {
        return img;
    }

    public String getNewUserDialogUrl() {
        return newUserDialogUrl;
    }

}
