/*
 * Holds one page of live-stream listings. The constructor hands the response object to parseData,
 * which stores the paging strings and builds a LiveVideoItemBean for each object entry of two
 * arrays. Entries from "horizontalLiveList" go to bannerList and entries from "verticalLiveList"
 * go to verticalLiveList, in array order.
 */
package com.mivaro.mobile.snsoda.found.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveVideoBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both lists are created at declaration, so they are never null and simply stay empty when the
     * input is null or lacks the arrays.
     */
    public List<LiveVideoItemBean> bannerList = new ArrayList<>();
    public List<LiveVideoItemBean> verticalLiveList = new ArrayList<>();
    public String pageCount;
    public String pageTag;

    public LiveVideoBean(JSONObject result) {
        parseData(result);
    }

    private void parseData(JSONObject result) {
        // A supported PatchProxy result ends the call before any field is touched.
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 16345, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (result == null) {
            return;
        }
        // One catch covers all the parsing. If getJSONArray throws because a key holds something
        // other than an array, items added so far stay, and the remaining keys, including
        // verticalLiveList, are skipped silently.
        try {
            if (result.has("pageCount")) {
                pageCount = result.optString("pageCount");
            }
            if (result.has("pageTag")) {
                pageTag = result.optString("pageTag");
            }
            if (result.has("horizontalLiveList")) {
                JSONArray list = result.getJSONArray("horizontalLiveList");
                for (int index = 0; index < list.length(); index++) {
                    if (list.optJSONObject(index) != null) {
                        LiveVideoItemBean bean = new LiveVideoItemBean(list.optJSONObject(index));
                        if(bean != null) {
                            bannerList.add(bean);
                        }
                    }
                }
            }
            if (result.has("verticalLiveList")) {
                JSONArray list = result.getJSONArray("verticalLiveList");
                for (int index = 0; index < list.length(); index++) {
                    if (list.optJSONObject(index) != null) {
                        LiveVideoItemBean bean = new LiveVideoItemBean(list.optJSONObject(index));
                        if(bean != null) {
                            verticalLiveList.add(bean);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * pageCount is updated only after the value under "result" is cast to LiveVideoBean and found
     * non-null. A JSONException from getString is swallowed, leaving pageCount unchanged.
     */
    private void parseMaterialList(JSONObject result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 16346, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (result == null) {
            return;
        }
        try {
            if (result.has("result")) {
                LiveVideoBean bean = (LiveVideoBean) result.get("result");
                if (bean == null) {
                    return;
                }
                if (result.has("pageCount")) {
                    pageCount = result.getString("pageCount");
                }
            }
        } catch (JSONException e) {
        }
    }

}
