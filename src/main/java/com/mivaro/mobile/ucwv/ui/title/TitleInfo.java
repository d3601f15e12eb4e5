package com.mivaro.mobile.ucwv.ui.title;

import org.json.JSONObject;

/**
 * A title a page sets through its script: {"title": text}.
 */
public class TitleInfo {
    public String title;

    public TitleInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            title = jsonObject.optString("title");
        }
    }
}
