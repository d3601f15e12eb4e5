package com.mivaro.mobile.snsoda.home.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The head of an advertised-goods page: its title, head picture and category tabs. The page
 * type (1 advertisement template, 2 coupon categories, 3 ad goods) only names the answer read.
 */
public class HomeAdCommoditiesBean extends BaseBean {
    private String pageTitle;
    private String headImg;
    private List<HomeAdCommoditiesTabBean> tabList = new ArrayList<>();

    public HomeAdCommoditiesBean(JSONObject json, int type) {
        if (json == null) {
            return;
        }
        pageTitle = json.optString("pageTitle");
        headImg = json.optString("headImg");
        JSONArray array = json.optJSONArray("tabList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    tabList.add(new HomeAdCommoditiesTabBean(item));
                }
            }
        }
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getHeadImg() {
        return headImg;
    }

    public List<HomeAdCommoditiesTabBean> getTabList() {
        return tabList;
    }

    /**
     * One category tab of the page.
     */
    public static class HomeAdCommoditiesTabBean implements Serializable {
        private String id;
        private String name;

        public HomeAdCommoditiesTabBean(JSONObject json) {
            id = json.optString("id");
            name = json.optString("name");
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
