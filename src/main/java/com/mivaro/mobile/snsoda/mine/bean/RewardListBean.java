/*
 * Wraps a reward query response: it keeps the top-level resultCode and the RewardBean list parsed
 * from the nested data.data array. The constructor delegates to parseRewardList, which is public
 * and can be called again on the same instance.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardListBean extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts empty and stays empty when data.data is absent or not an array; a successful parse
     * replaces the whole list.
     */
    private ArrayList<RewardBean> mList = new ArrayList<>();

    /**
     * 返回码,4001 身份证过期,4002 实名信息不一致,4003 实名账号不存在,4004 未实名认证
     */
    private String resultCode;


    public RewardListBean(JSONObject object) {
        parseRewardList(object);
    }

    public void parseRewardList(JSONObject object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 19988, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        if (object == null) {
            return;
        }
        // resultCode stays null when the key is absent; it is stored even when no reward list
        // follows.
        if (object.has("resultCode")) {
            resultCode = object.optString("resultCode");
        }
        if (object.has("data")) {
            JSONObject dataOb = object.optJSONObject("data");

            // The array is nested twice under data, e.g.
            // {"resultCode":"...","data":{"data":[{...}]}}.
            if (dataOb != null && !dataOb.isNull("data")) {
                JSONArray array = dataOb.optJSONArray("data");
                if (array == null) {
                    return;
                }
                // Assigns a new list instead of appending, so calling parseRewardList again
                // discards the previous entries.
                mList = RewardBean.parseRewardBeanList(array);
            }
        }

    }

    public String getResultCode() {
        return resultCode;
    }

    public ArrayList<RewardBean> getRewardList() {
        return mList;
    }


}
