/*
 * Pulls the majorList array out of a JSON object and delegates to MajorBean.parseMajorList to
 * build the list that getMajorList returns.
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

/**
 * @title 专业列表
 * 
 */
public class MajorListBean extends BaseBean{
    public static ChangeQuickRedirect changeQuickRedirect;    
    /**
     * Starts as an empty list so getMajorList is non-null when the key is missing or parsing stops
     * early.
     */
    private List<MajorBean> mList = new ArrayList<MajorBean>();

    public MajorListBean(JSONObject jsob){
        parseMajorList(jsob);
    }

    public void parseMajorList(JSONObject jsob) {
        if (PatchProxy.proxy(new Object[]{jsob}, this, changeQuickRedirect, false, 19968, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (jsob == null) {
            return;
        }
        // A majorList value that is not an array makes getJSONArray throw; the exception is
        // dropped and the empty list stays.
        if (jsob.has("majorList")) {
            try {
                JSONArray array = jsob.getJSONArray("majorList");
                if (array == null) {
                    return;
                }
                this.mList = MajorBean.parseMajorList(array);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 获取专业列表
     * 
     * @return
     */
    public List<MajorBean> getMajorList() {
        return mList;
    }
}
