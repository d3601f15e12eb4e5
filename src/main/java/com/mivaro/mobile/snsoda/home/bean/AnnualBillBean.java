/*
 * Takes the first entry of a JSON array and keeps its picture URL, link URL and element name; only
 * the first two have getters.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 年报实体类
 */
public class AnnualBillBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String mPicUrl;
    private String mLinkUrl;
    private String mElementName;

    /**
     * A null array leaves all three fields null; an empty array makes getJSONObject(0) throw
     * JSONException, which is caught, with the same result.
     */
    public AnnualBillBean(JSONArray datas) {
        if (datas == null)
            return;
        try {
            JSONObject item = datas.getJSONObject(0);
            if (item != null) {
                mPicUrl = CommonUtil.ensureHttpPrefix(item.optString("picUrl"));
                mLinkUrl = item.optString("linkUrl");
                mElementName = item.optString("elementName");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getPicUrl() {
        return mPicUrl;
    }


    public String getLinkUrl() {
        return mLinkUrl;
    }
}
