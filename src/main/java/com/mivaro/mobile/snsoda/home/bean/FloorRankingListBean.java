/*
 * Parses a ranking floor whose "nodes" array holds one child per ranked entry, mapping each
 * child's modelFullCode to an item in insertion order. A child's header (title, subtitle, colour,
 * link) comes from the first entry of its "tag" array. Its good comes from the first tag entry of
 * its first own child node, so each item carries at most one good. Non-object children are skipped
 * rather than ending the parse.
 */
package com.mivaro.mobile.snsoda.home.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:一层cms返回的bean
 */

public class FloorRankingListBean extends BaseBean {

    /**
     * Keeps the order in which codes are first put; a repeated code replaces the value but keeps
     * its place.
     */
    Map<String,FloorRankingListItemBean> map = new LinkedHashMap<>();

    public class FloorRankingListItemBean {
        String title;
        String subTitle;
        String titleColor;
        String linkUrl;
        int postion;
        List<FloorItemGoodBean> goodList = new ArrayList<>();

        public FloorRankingListItemBean() {
        }

        /**
         * Each field is set only when its key exists and is not JSON null; a null object leaves
         * every field null.
         */
        public FloorRankingListItemBean(JSONObject json) {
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
            if (!json.isNull("linkUrl")) {
                this.linkUrl = json.optString("linkUrl");
            }
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public int getPostion() {
            return postion;
        }

        public void setPostion(int postion) {
            this.postion = postion;
        }

        public List<FloorItemGoodBean> getGoodList() {
            return goodList;
        }

        /**
         * Replaces the list itself, while the constructor appends to the existing one.
         */
        public void setGoodList(List<FloorItemGoodBean> goodList) {
            this.goodList = goodList;
        }
    }

    public FloorRankingListBean(JSONObject data) {
        if (data == null) {
            return;
        }
        map.clear();
        JSONArray nodesArray = data.optJSONArray("nodes");
        if (nodesArray == null || nodesArray.length() == 0) {
            return;
        }
        FloorRankingListItemBean itemBean = new FloorRankingListItemBean();
        for (int i = 0; i < nodesArray.length(); ++i) {
            JSONObject nodesObject = nodesArray.optJSONObject(i);
            if (nodesObject == null) {
                continue;
            }
            // A fresh item per child is needed. Without it, a child whose first tag is not an
            // object would reuse the previous child's item, adding its good to that list and
            // storing the same object under two codes.
            itemBean = new FloorRankingListItemBean();
            // A missing code yields an empty key shared by every such child, so the last of them
            // wins.
            String modeFullCode = nodesObject.optString("modelFullCode");
            JSONArray nodesTagArray = nodesObject.optJSONArray("tag");
            if (nodesTagArray != null && nodesTagArray.length() > 0) {
                // If the first tag is not an object, the empty item from above is kept and may
                // still receive a good.
                JSONObject tagObject = nodesTagArray.optJSONObject(0);
                if (tagObject != null) {
                    itemBean = new FloorRankingListItemBean(tagObject);
                }
            }

            JSONArray childNodesArray = nodesObject.optJSONArray("nodes");
            if (childNodesArray != null && childNodesArray.length() > 0) {
                // Only the first grandchild and its first tag entry are read, so a child listing
                // three goods yields one.
                JSONObject cNodesObject = childNodesArray.optJSONObject(0);
                if (cNodesObject != null) {
                    JSONArray cNodesTagArray = cNodesObject.optJSONArray("tag");

                    if (cNodesTagArray != null && cNodesTagArray.length() > 0) {
                        JSONObject cTagObject = cNodesTagArray.optJSONObject(0);
                        if (cTagObject != null) {
                            List<FloorItemGoodBean> goodBeanList = new ArrayList<>();
                            FloorItemGoodBean goodBean = new FloorItemGoodBean(cTagObject, true);
                            goodBeanList.add(goodBean);
                            itemBean.goodList.addAll(goodBeanList);
                        }
                    }
                }
            }
            map.put(modeFullCode,itemBean);
        }
    }

    public Map<String, FloorRankingListItemBean> getMap() {
        return map;
    }

}
