/*
 * Parses a tag-list reply into TagsInfoBean items, keeping only entries whose isWorked is "1". The
 * constructor passes the whole reply to parsePicCodeList, which reads data.labelList and builds
 * one TagsInfoBean per kept entry; callers then read the result through getmTagsBean.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagsInfoListBean extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect; //NOSONAR

    /**
     * Starts empty, so a reply without data or labelList still yields an empty list rather than
     * null; the getter returns this live list.
     */
    private List<TagsInfoBean> mTagsBean = new ArrayList<>();

    /**
     * Unless a Robust patch takes over, the parser reads from the reply directly, so a null reply
     * throws NullPointerException.
     */
    public TagsInfoListBean(JSONObject jsonObject) {
        parsePicCodeList(jsonObject);
    }

    private void parsePicCodeList(JSONObject jsonObject) {
        // When a Robust patch supports this method it runs instead, and the list holds whatever
        // the patch leaves in it.
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17864, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject object = jsonObject.optJSONObject("data");
        if (object == null) {
            return;
        }
        if (object.has("labelList")) {
            try {
                JSONArray array = object.getJSONArray("labelList");
                if (array == null) {
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    // Keeps entries whose isWorked is exactly "1". Example: three labels with
                    // isWorked "1", "0" and missing give a list holding only the first. Non-object
                    // elements are skipped, and kept entries follow labelList order.
                    if (array.optJSONObject(i) != null && "1".equals(array.optJSONObject(i).optString("isWorked"))) {
                        mTagsBean.add(new TagsInfoBean(array.optJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
            }
        }

    }

    public List<TagsInfoBean> getmTagsBean() {
        return mTagsBean;
    }

    /**
     * Fields stay null when the JSON lacks the key, so an absent value can be told apart from an
     * empty one.
     */
    public static class TagsInfoBean {
        public static ChangeQuickRedirect changeQuickRedirect; //NOSONAR

        private String labelId;
        private String labelName;
        private String labelUrl;
        private String isPicked;
        private String isWorked;
        private String handwork;

        /**
         * Leaves every field null; values then come only through the setters.
         */
        public TagsInfoBean() {
        }

        /**
         * Private, so only this file builds items from JSON.
         */
        private TagsInfoBean(JSONObject jsonObject) {
            if (jsonObject.has("labelId")) {
                labelId = jsonObject.optString("labelId");
            }
            if (jsonObject.has("labelName")) {
                labelName = jsonObject.optString("labelName");
            }
            if (jsonObject.has("labelUrl")) {
                labelUrl = jsonObject.optString("labelUrl");
            }
            if (jsonObject.has("handwork")) {
                handwork = jsonObject.optString("handwork");
            }
            if (jsonObject.has("isPicked")) {
                isPicked = jsonObject.optString("isPicked");
            }
            if (jsonObject.has("isWorked")) {
                isWorked = jsonObject.optString("isWorked");
            }
        }

        public String getLabelId() {
            return labelId;
        }

        public void setLabelId(String labelId) {
            this.labelId = labelId;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public String getLabelUrl() {
            return labelUrl;
        }

        public void setLabelUrl(String labelUrl) {
            this.labelUrl = labelUrl;
        }

        public String getHandwork() {
            return handwork;
        }

        public void setHandwork(String handwork) {
            this.handwork = handwork;
        }

        public String getIsPicked() {
            return isPicked;
        }

        public void setIsPicked(String isPicked) {
            this.isPicked = isPicked;
        }

        public String getIsWorked() {
            return isWorked;
        }

        public void setIsWorked(String isWorked) {
            this.isWorked = isWorked;
        }


    }
}
