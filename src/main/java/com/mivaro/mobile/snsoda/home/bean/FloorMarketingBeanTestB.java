/*
 * Builds a map of display items in one constructor pass, from a CMS floor whose "nodes" array
 * holds one child per item. Each child needs non-empty "tag" and "nodes" arrays, and its own
 * "nodes" entries are sorted by their modelFullCode text. Codes containing "bqicon" give the
 * item's picture, codes containing "wa" give its title, subtitle and link, and any other code adds
 * every tag entry as a good. The floor's own first tag decides the earn flag returned by
 * isShowEarn. Items are keyed by the child's modelFullCode in insertion order.
 */
package com.mivaro.mobile.snsoda.home.bean;

import android.text.TextUtils;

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

public class FloorMarketingBeanTestB extends BaseBean {
    Map<String, FloorMarketingItemBean> map = new LinkedHashMap<>();
    /**
     * Stays false unless the floor's first tag has elementName exactly "1"; any other non-empty
     * name sets it to false.
     */
    private boolean isShowEarn = false;

    public FloorMarketingBeanTestB(JSONObject data) {
        if (data == null){
            return;
        }
        map.clear();
        JSONArray nodesArray = data.optJSONArray("nodes");
        if (nodesArray == null || nodesArray.length() == 0){
            return;
        }

        JSONArray arrayTag = data.optJSONArray("tag");
        if (arrayTag != null && arrayTag.length() > 0){
            JSONObject objectTag = arrayTag.optJSONObject(0);
            if (objectTag != null && !TextUtils.isEmpty(objectTag.optString("elementName"))){
                isShowEarn = TextUtils.equals("1",objectTag.optString("elementName"));
            }
        }

        for (int i =0;i < nodesArray.length(); i++){
            JSONObject taggNodes = nodesArray.optJSONObject(i);
            // The child's tag array is only checked for being non-empty; its content is never
            // read.
            JSONArray tagArray = taggNodes == null ? null : taggNodes.optJSONArray("tag");
            if (tagArray == null || tagArray.length() == 0){
                continue;
            }
            JSONArray currentNodes = taggNodes.optJSONArray("nodes");
            if (currentNodes == null || currentNodes.length() == 0){
                continue;
            }
            FloorMarketingItemBean itemBean = new FloorMarketingItemBean();
            // A child with no code gets the same empty key as every other such child, so a later
            // one replaces the earlier.
            String modelFullCode = taggNodes.optString("modelFullCode");
            for (int j = 0; j < currentNodes.length(); j++){
                JSONObject currentObj = currentNodes.optJSONObject(j);
                // Grandchildren that are not objects or have no code are skipped.
                String cModel = currentObj == null ? "" : currentObj.optString("modelFullCode");
                if (TextUtils.isEmpty(cModel)){
                    continue;
                }
                // The "bqicon" test runs first, so a code matching both substrings is treated as a
                // picture; a code such as "floor_wa_1" falls to the title branch.
                if (cModel.contains("bqicon")){ //图片
                    JSONArray cArray = currentObj.optJSONArray("tag");
                    if (cArray != null && cArray.length() > 0){
                        JSONObject cObj = cArray.optJSONObject(0);
                        if (cObj != null && !TextUtils.isEmpty(cObj.optString("picUrl"))){
                            itemBean.setTitleImg(CommonUtil.ensureHttpPrefix(cObj.optString("picUrl")));
                        }
                    }
                }else if (cModel.contains(("wa"))){ //名称，副标题
                    // Only the first tag entry is read. Each non-empty value overwrites what an
                    // earlier "wa" grandchild set, so the last one wins per field, while empty
                    // values leave earlier ones in place.
                    JSONArray cArray = currentObj.optJSONArray("tag");
                    if (cArray != null && cArray.length() > 0){
                        JSONObject cObj = cArray.optJSONObject(0);
                        if (cObj != null ){
                            if (!TextUtils.isEmpty(cObj.optString("elementName"))){
                                itemBean.setTitle(cObj.optString("elementName"));
                            }
                            if (!TextUtils.isEmpty(cObj.optString("elementDesc"))){
                                itemBean.setSubTitle(cObj.optString("elementDesc"));
                            }
                            if (!TextUtils.isEmpty(cObj.optString("linkUrl"))){
                                itemBean.setLinkUrl(cObj.optString("linkUrl"));
                            }
                        }
                    }
                }else {
                    // Goods from several grandchildren accumulate in order; entries are passed to
                    // FloorItemGoodBean as found, with no null check here.
                    JSONArray cArray = currentObj.optJSONArray("tag");
                    if (cArray != null && cArray.length() > 0){
                        List<FloorItemGoodBean> goodBeanList = new ArrayList<>();
                        for (int k = 0; k < cArray.length(); k++){
                           JSONObject cObj = cArray.optJSONObject(k);
                            FloorItemGoodBean goodBean = new FloorItemGoodBean(cObj,true);
                           goodBeanList.add(goodBean);
                        }
                        if (goodBeanList.size() > 0){
                            itemBean.goodList.addAll(goodBeanList);
                        }
                    }
                }
            }
            // The item is stored even when no grandchild matched, in which case all its fields
            // stay null and its good list is empty.
            map.put(modelFullCode,itemBean);
        }
    }

    /**
     * Plain holder filled through setters by the enclosing constructor; titleColor, postion and
     * postions are never set during parsing.
     */
    public class FloorMarketingItemBean {
        String title;
        String subTitle;
        String titleColor;
        String linkUrl;
        String titleImg;
        int[] postions;
        int postion;
        List<FloorItemGoodBean> goodList = new ArrayList<>();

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

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setTitleImg(String titleImg) {
            this.titleImg = titleImg;
        }
    }


    public Map<String, FloorMarketingItemBean> getMap() {
        return map;
    }

    public boolean isShowEarn() {
        return isShowEarn;
    }
}
