/*
 * Turns a response object into a list of coupon items. The constructor hands the JSON to
 * parseCoupon, which checks the head success flag, reads data.couponList and builds one
 * SendVolumeCouponBean for each object entry, and getCouponList then exposes the result. Every
 * failed check returns early and leaves the list empty rather than throwing.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发券bean
 */
public class SendVolumeBean implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts empty, so a rejected or malformed response still gives an empty list from
     * getCouponList rather than null, unless setCouponList replaces it.
     */
    private List<SendVolumeCouponBean> couponList = new ArrayList<SendVolumeCouponBean>();

    public SendVolumeBean(JSONObject obj) {
        parseCoupon(obj);
    }

    private void parseCoupon(JSONObject obj) {
        if(PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 19989, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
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
        // Only a flag that reads as "1" passes. A numeric 1 also passes because optString renders
        // it as "1", while "0" or a missing flag, read as "", ends parsing.
        if (!"1".equals(errorCode)) {
            return;
        }
        JSONObject dataJson = obj.optJSONObject("data");

        if (dataJson == null) {
            return;
        }

        if (dataJson.has("couponList")) {

            try {
                JSONArray couponJSON = dataJson.getJSONArray("couponList");
                if (couponJSON == null) {
                    return;
                }

                for (int i = 0; i < couponJSON.length(); i++) {
                    if (couponJSON.optJSONObject(i) == null) {
                        continue;
                    }
                    couponList.add(new SendVolumeCouponBean(couponJSON.optJSONObject(i)));
                }

            } catch (JSONException e) {
            }

        }

    }

    public List<SendVolumeCouponBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<SendVolumeCouponBean> couponList) {
        this.couponList = couponList;
    }
}
