package com.mivaro.mobile.snsoda.home.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The head of a ranking list page, from its CMS page: the first module's first item gives the
 * title (elementName), the subtitle (elementDesc) and the background picture (picUrl); its next
 * three items give the flag pictures of places 1 to 3.
 */
public class PresidentListCMSBean extends BaseBean {
    private String title;
    private String subTitle;
    private String topBgImg;
    private String[] rankFlags = new String[3];

    public PresidentListCMSBean(JSONObject json) {
        JSONArray modules = json == null ? null : json.optJSONArray("data");
        JSONObject module = modules == null ? null : modules.optJSONObject(0);
        JSONArray items = module == null ? null : module.optJSONArray("tag");
        JSONObject item = items == null ? null : items.optJSONObject(0);
        if (item == null) {
            return;
        }
        title = item.optString("elementName");
        subTitle = item.optString("elementDesc");
        topBgImg = item.optString("picUrl");
        for (int i = 0; i < rankFlags.length; i++) {
            JSONObject flag = items.optJSONObject(i + 1);
            rankFlags[i] = flag == null ? "" : flag.optString("picUrl");
        }
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTopBgImg() {
        return topBgImg;
    }

    public String[] getRankFlags() {
        return rankFlags;
    }
}
