/*
 * Saves a floor's name, together with an optional list of commodities, for the current shop.
 * setFloorAndCommodities fills both fields. getRequestBody sends the shop code from
 * ShopCodeManager and the name, and adds the list as JSON text only when it is non-null.
 * parseResponse treats codes "1" and "1036" as true results, storing the code as the BaseBean
 * success flag and, for "1036", also the server message; any other code fails with an empty
 * message.
 */
package com.mivaro.mobile.snsoda.suxiaopu.network;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述: 编辑楼层名称及商品
 */
public class EditFloorTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String floorName;
    /**
     * Serialized only when the body is built, so changes made to the array after
     * setFloorAndCommodities are still sent.
     */
    public JSONArray commodityList;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    /**
     * Passing null for commodityList leaves it out of the request entirely.
     */
    public void setFloorAndCommodities(String floorName, JSONArray commodityList) {
        this.floorName = floorName;
        this.commodityList = commodityList;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24951, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return UrlConfig.xiaopuUrl + "xiaopu/private/editFloor.do";
        }
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24952, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            List<NameValuePair> list = new ArrayList<>();
            list.add(new BasicNameValuePair("shopCode", ShopCodeManager.getShopCode()));
            list.add(new BasicNameValuePair("floorName", floorName));
            if (commodityList != null) {
                // toString gives compact JSON; for example, a one-element array holding {"id":"7"}
                // is sent as [{"id":"7"}].
                list.add(new BasicNameValuePair("commodityList", commodityList.toString()));
            }
            return list;
        }
    }


    public SuningNetResult parseResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 24953, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            // Expects a non-null reply; null would throw NullPointerException here.
            String code = response.optString("code");
            String msg = response.optString("msg");
            BaseBean bean = new BaseBean();
            if ("1".equals(code)) {
                bean.setSuccessFlg(code);
                return new BasicNetResult(true, bean);
            }
            // "1036" also yields true, so the bean's flag and error message are the only way to
            // tell it apart from "1".
            if (TextUtils.equals(code, "1036")) {
                bean.setSuccessFlg(code);
                bean.setErrorMsg(msg);
                return new BasicNetResult(true, bean);
            }
            // Other codes fail with an empty message, discarding msg.
            return new BasicNetResult(false, "");
        }
    }


    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 24954, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            // A transport error becomes a failure with an empty message.
            return new BasicNetResult(false, "");
        }
    }
}
