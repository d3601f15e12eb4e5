/*
 * Reads one child module of a CMS node: its "modelFullCode" and the objects of its "tag" array,
 * each becoming a HomeCmsChildNodeTAGBean in array order.
 */
package com.mivaro.mobile.snsoda.home.bean;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A child module of a CMS node: its code and items.
 */
public class HomeCmsChildNodeBean extends BaseBean {
    private String modelFullCode;
    /**
     * Starts empty, so a null json, a missing "tag" array or entries that are not objects leave an
     * empty list, never null.
     */
    private List<HomeCmsChildNodeTAGBean> tag = new ArrayList<>();

    public HomeCmsChildNodeBean(JSONObject json) {
        if (json == null) {
            return;
        }
        modelFullCode = json.optString("modelFullCode");
        JSONArray tagArray = json.optJSONArray("tag");
        if (tagArray != null) {
            for (int i = 0; i < tagArray.length(); i++) {
                JSONObject item = tagArray.optJSONObject(i);
                if (item != null) {
                    tag.add(new HomeCmsChildNodeTAGBean(item));
                }
            }
        }
    }

    public String getModelFullCode() {
        return modelFullCode;
    }

    public List<HomeCmsChildNodeTAGBean> getTag() {
        return tag;
    }

}
