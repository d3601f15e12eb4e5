/*
 * Reads the label list from a response's data object and splits it into two lists by each entry's
 * isWorked value, building a nested TagsInfoBean for each object entry. Parsing runs once from the
 * constructor, and the two getters return the filled lists. Unlike the coupon and record parsers,
 * this one checks no head success flag.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagsInfoListBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds entries whose isWorked reads as "1". Both lists start empty, so the getters never
     * return null.
     */
    private List<TagsInfoBean> mTagsWorkBean = new ArrayList<>();
    private List<TagsInfoBean> mTagsUselessBean = new ArrayList<>();

    public TagsInfoListBean(final JSONObject obj) {
        parsePicCodeList(obj);
    }

    private void parsePicCodeList(final JSONObject obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 19990, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // obj must not be null here, because optJSONObject is called on it without a prior check.
        // A missing or non-object data value ends parsing with both lists empty.
        JSONObject dataJson = obj.optJSONObject("data");
        if (dataJson == null) {
            return;
        }
        if (dataJson.has("labelList")) {
            try {
                // getJSONArray throws JSONException when labelList is not an array, and the empty
                // catch then leaves both lists empty.
                JSONArray chainAreaJSON = dataJson.getJSONArray("labelList");
                if (chainAreaJSON == null) {
                    return;
                }
                for (int i = 0; i < chainAreaJSON.length(); i++) {
                    // Entries that are not JSON objects, such as strings, numbers or nulls, are
                    // skipped and land in neither list.
                    if (chainAreaJSON.optJSONObject(i) == null) {
                        continue;
                    }
                    // For example, isWorked "1" or a numeric 1 goes to the worked list, while "0",
                    // "2" or a missing key (read as "") goes to the useless list.
                    if ("1".equals(chainAreaJSON.optJSONObject(i).optString("isWorked"))) {
                        mTagsWorkBean.add(new TagsInfoBean(chainAreaJSON.optJSONObject(i)));
                    } else {
                        mTagsUselessBean.add(new TagsInfoBean(chainAreaJSON.optJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    public List<TagsInfoBean> getWorkedTagsBean() {
        return mTagsWorkBean;
    }

    public List<TagsInfoBean> getUselessTagsBean() {
        return mTagsUselessBean;
    }

    /**
     * One label with six string fields. The public no-arg constructor leaves them null for filling
     * by setters, while the private JSON constructor is reachable only from the enclosing class.
     */
    public static class TagsInfoBean {
        private String labelId;
        private String labelName;
        private String labelUrl;
        private String handwork;
        private String isPicked;
        private String isWorked;
        public static ChangeQuickRedirect changeQuickRedirect;

        public TagsInfoBean() {
        }

        private TagsInfoBean(JSONObject obj) {
            // has() is true even when the value is JSON null, so a key is copied whenever it is
            // present; only an absent key leaves its field null.
            if (obj.has("labelId")) {
                labelId = obj.optString("labelId");
            }
            if (obj.has("labelName")) {
                labelName = obj.optString("labelName");
            }
            if (obj.has("labelUrl")) {
                labelUrl = obj.optString("labelUrl");
            }
            if (obj.has("handwork")) {
                handwork = obj.optString("handwork");
            }
            if (obj.has("isPicked")) {
                isPicked = obj.optString("isPicked");
            }
            if (obj.has("isWorked")) {
                isWorked = obj.optString("isWorked");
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
