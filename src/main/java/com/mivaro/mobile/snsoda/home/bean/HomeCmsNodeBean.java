/*
 * Reads a CMS node: its "modelFullCode" and each object of its "nodes" array as a
 * HomeCmsChildNodeBean, so a node holds child modules, which in turn hold their tag items.
 */
package com.mivaro.mobile.snsoda.home.bean;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A CMS node grouping child modules.
 */
public class HomeCmsNodeBean extends BaseBean {
    private String modelFullCode;
    /**
     * Starts empty, so a null json or a missing "nodes" array gives an empty list rather than
     * null.
     */
    private List<HomeCmsChildNodeBean> nodes = new ArrayList<>();

    public HomeCmsNodeBean(JSONObject json) {
        if (json == null) {
            return;
        }
        modelFullCode = json.optString("modelFullCode");
        JSONArray nodesArray = json.optJSONArray("nodes");
        if (nodesArray != null) {
            for (int i = 0; i < nodesArray.length(); i++) {
                JSONObject item = nodesArray.optJSONObject(i);
                if (item != null) {
                    nodes.add(new HomeCmsChildNodeBean(item));
                }
            }
        }
    }

    public String getModelFullCode() {
        return modelFullCode;
    }

    public List<HomeCmsChildNodeBean> getNodes() {
        return nodes;
    }

}
