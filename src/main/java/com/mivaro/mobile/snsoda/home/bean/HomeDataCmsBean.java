/*
 * Reads the "nodes" array of a marketing-area module into HomeCmsNodeBean items in array order;
 * HomeCMSBeanTestB builds it for the tk_yxqx module.
 */
package com.mivaro.mobile.snsoda.home.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The marketing-area floor: its CMS nodes.
 */
public class HomeDataCmsBean extends BaseBean {
    private List<HomeCmsNodeBean> nodes = new ArrayList<>();

    public HomeDataCmsBean() {
    }

    public HomeDataCmsBean(JSONObject module) {
        // A null module or a missing array stops the loop at once, leaving the list empty, as the
        // no-argument constructor does.
        JSONArray array = module == null ? null : module.optJSONArray("nodes");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject node = array.optJSONObject(i);
            if (node != null) {
                nodes.add(new HomeCmsNodeBean(node));
            }
        }
    }

    public List<HomeCmsNodeBean> getNodes() {
        return nodes;
    }
}
