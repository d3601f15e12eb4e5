/*
 * Holds big-promotion items from two sources. The JSON constructor reads picUrl, linkUrl and color
 * for each non-null item. transferToThis builds an advertisement item with isAd2 set. The list can
 * be replaced wholesale through setDacuList.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.mivaro.mobile.base.task.bean.FeedAd;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The big-promotion floor: its items, from the CMS or from advertisements.
 */
public class FloorDaCuBean extends BaseBean {
    private List<FloorDaCuItemBean> dacuList = new ArrayList<>();

    public FloorDaCuBean() {
    }

    public FloorDaCuBean(JSONArray items) {
        // A null array leaves the list empty.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                FloorDaCuItemBean bean = new FloorDaCuItemBean();
                // The outer class may write the nested class's private fields directly.
                bean.picUrl = item.optString("picUrl");
                bean.linkUrl = item.optString("linkUrl");
                bean.color = item.optString("color");
                dacuList.add(bean);
            }
        }
    }

    public List<FloorDaCuItemBean> getDacuList() {
        return dacuList;
    }

    public void setDacuList(List<FloorDaCuItemBean> dacuList) {
        this.dacuList = dacuList;
    }

    /**
     * One big-promotion item: picture, link and background colour.
     */
    public static class FloorDaCuItemBean implements Serializable {
        private String picUrl;
        private String linkUrl;
        private String color;
        /**
         * False for CMS items, true only for items made by transferToThis.
         */
        private boolean isAd2;
        private String adApsUrl;
        private String impressionId;

        /** An advertisement shown as an item: its picture, click address and exposure address. */
        public static FloorDaCuItemBean transferToThis(FeedAd item, String impressionId) {
            // Ad items get no colour, so getColor returns null for them, and they keep the APS
            // click URL and impression id.
            FloorDaCuItemBean bean = new FloorDaCuItemBean();
            bean.isAd2 = true;
            bean.picUrl = item.getAdSrc();
            bean.linkUrl = item.getClickUrl();
            bean.adApsUrl = item.getApsClickUrl();
            bean.impressionId = impressionId;
            return bean;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getColor() {
            return color;
        }

        public boolean isAd2() {
            return isAd2;
        }

        public String getAdApsUrl() {
            return adApsUrl;
        }

        public String getImpressionId() {
            return impressionId;
        }
    }
}
