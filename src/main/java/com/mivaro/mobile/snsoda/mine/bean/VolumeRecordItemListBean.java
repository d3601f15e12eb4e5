/*
 * Turns a response object into a list of usage records. The constructor runs parseRecordList,
 * which checks head.successFlg, reads data.usedList and wraps each object entry in a
 * VolumeRecordItemBean for getRecordList to return. Any failed check returns early and leaves the
 * list empty.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolumeRecordItemListBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ArrayList<VolumeRecordItemBean> mData = new ArrayList<>();

    public VolumeRecordItemListBean(final JSONObject obj) {
        parseRecordList(obj);
    }

    private void parseRecordList(JSONObject obj) {
        // When PatchProxy reports the call as supported, the parsing below is skipped and mData
        // stays empty.
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 19991, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (obj == null) {
            return;
        }
        JSONObject body = obj.optJSONObject("head");
        if (body == null) {
            return;
        }

        String errorCode = body.optString("successFlg");
        // Only a flag that reads as "1" continues; "0" or a missing flag, read as "", ends
        // parsing.
        if (!"1".equals(errorCode)) {
            return;
        }
        JSONObject dataJson = obj.optJSONObject("data");

        if (dataJson == null) {
            return;
        }

        if(dataJson.has("usedList")){

            try {
                JSONArray couponJSON = dataJson.getJSONArray("usedList");
                if(couponJSON == null){
                    return;
                }

                for(int i = 0; i < couponJSON.length(); i++){
                    // Non-object entries are skipped, so [{...}, "x", {...}] yields two records.
                    if(couponJSON.optJSONObject(i) == null){
                        continue;
                    }
                    mData.add(new VolumeRecordItemBean(couponJSON.optJSONObject(i)));
                }

            } catch (JSONException e) {
            }

        }

    }

    public ArrayList<VolumeRecordItemBean> getRecordList() {
        return mData;
    }

    public void setRecordList(ArrayList<VolumeRecordItemBean> data) {
        this.mData = data;
    }

}
