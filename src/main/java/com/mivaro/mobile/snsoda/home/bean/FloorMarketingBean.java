/*
 * Parses CMS floor JSON into display items, each stored in an insertion-ordered map under the
 * floor's modelFullCode. Each parseData call reads one floor object. The item's title, subtitle,
 * colour, earn flag, link and picture come from the first entry of its "tag" array. Its goods come
 * from every entry of the "tag" array of the first object in "nodes". Calls can be repeated on one
 * instance to collect several floors, and a later call with a code already used replaces that
 * entry.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:一层cms返回的bean
 */

public class FloorMarketingBean extends BaseBean {

    /**
     * Order follows the first time each modelFullCode is put; replacing an existing key keeps its
     * original position.
     */
    Map<String, FloorMarketingItemBean> map = new LinkedHashMap<>();

    public class FloorMarketingItemBean {
        String title;
        String subTitle;
        String titleColor;
        String isShowEarn;
        String linkUrl;
        String titleImg;
        /**
         * Neither postions nor postion is filled by parsing; they hold only what the setters put
         * in.
         */
        int[] postions;
        int postion;
        List<FloorItemGoodBean> goodList = new ArrayList<>();

        public FloorMarketingItemBean() {
        }

        /**
         * Each field is assigned only when its key exists and is not JSON null, so absent keys
         * leave the field null; the picture URL goes through CommonUtil.ensureHttpPrefix before it
         * is kept.
         */
        public FloorMarketingItemBean(JSONObject json) {
            if (json == null) {
                return;
            }
            if (!json.isNull("elementName")) {
                this.title = json.optString("elementName");
            }
            if (!json.isNull("elementDesc")) {
                this.subTitle = json.optString("elementDesc");
            }
            if (!json.isNull("color")) {
                this.titleColor = json.optString("color");
            }
            if (!json.isNull("productSpecialFlag")) {
                this.isShowEarn = json.optString("productSpecialFlag");
            }
            if (!json.isNull("linkUrl")) {
                this.linkUrl = json.optString("linkUrl");
            }
            if (!json.isNull("picUrl")) {
                this.titleImg = CommonUtil.ensureHttpPrefix(json.optString("picUrl"));
            }
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public List<FloorItemGoodBean> getGoodList() {
            return goodList;
        }

        public int getPostion() {
            return postion;
        }

        public void setPostion(int postion) {
            this.postion = postion;
        }

        public String getIsShowEarn() {
            return isShowEarn;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public int[] getPostions() {
            return postions;
        }

        public void setPostions(int[] postions) {
            this.postions = postions;
        }

        public String getTitleImg() {
            return titleImg;
        }
    }

    public FloorMarketingBean() {
        map.clear();
    }

    public void parseData(JSONObject data) {
        if (data == null || data.isNull("modelFullCode")) {
            return;
        }
        String modelFullCode = data.optString("modelFullCode");
        // Fallback item with all fields null, used when the floor has no "tag" array, so a floor
        // with goods but no header is still stored.
        FloorMarketingItemBean itemBean = new FloorMarketingItemBean();
        JSONArray tagArray = data.optJSONArray("tag");
        if (tagArray != null && tagArray.length() > 0) {
            // Only the first tag entry is read; if it is not an object, the JSON constructor
            // returns early and the item stays empty.
            JSONObject tagObject = tagArray.optJSONObject(0);
            itemBean = new FloorMarketingItemBean(tagObject);
        }

        JSONArray nodesArray = data.optJSONArray("nodes");
        List<FloorItemGoodBean> goodBeanList = new ArrayList<>();
        if (nodesArray != null && nodesArray.length() > 0) {
            JSONObject nodesObject = nodesArray.optJSONObject(0);
            // A non-object first node ends the call before map.put, so that floor is not stored at
            // all.
            if (nodesObject == null) {
                return;
            }
            JSONArray nodesTagArray = nodesObject.optJSONArray("tag");
            if (nodesTagArray != null && nodesTagArray.length() > 0) {
                for (int i = 0; i < nodesTagArray.length(); ++i) {
                    // One non-object tag entry aborts the whole call: goods already collected are
                    // dropped and nothing is stored for this code. For example, tags [good, null,
                    // good] store nothing.
                    if (nodesTagArray.optJSONObject(i) == null) {
                        return;
                    }
                    FloorItemGoodBean goodBean = new FloorItemGoodBean(nodesTagArray.optJSONObject(i), true);
                    goodBeanList.add(goodBean);
                }
            }
        }
        if (goodBeanList.size() > 0) {
            itemBean.goodList.addAll(goodBeanList);
        }
        map.put(modelFullCode, itemBean);
    }

    public Map<String, FloorMarketingItemBean> getMap() {
        return map;
    }

}
