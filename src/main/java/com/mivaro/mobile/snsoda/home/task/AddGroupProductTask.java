/*
 * Sends the current shop code, a group id string and a list of products to the xiaopu
 * addGroupProd2.do endpoint, then turns the JSON reply into a success or failure result. Callers
 * set the products and the group ids before the task runs, because getRequestBody reads both
 * fields when it builds the parameters. A reply counts as success only when its code field equals
 * the string 1; otherwise the reply's msg becomes the failure message.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.suxiaopu.bean.ChangeProGroupBean;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 给分组添加商品
 */

public class AddGroupProductTask extends SuningJsonTask {

    private List<ChangeProGroupBean> groups;

    /**
     * Sent unchanged as groupIdArr, in whatever format the caller built; if the setter was never
     * called, null is added as the value.
     */
    private String groupIds;

    public void setGroupIds(String groupIds){
        this.groupIds = groupIds;
    }

    public void setGroups(List<ChangeProGroupBean> groups) {
        this.groups = groups;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public String getUrl() {
        return UrlConfig.xiaopuUrl + "xiaopu/private/addGroupProd2.do";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        Gson gson = new Gson();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("shopCode", ShopCodeManager.getShopCode()));
        params.add(new BasicNameValuePair("groupIdArr", groupIds));
        // Gson serialises the product beans into one JSON array string, so the whole list travels
        // as a single form value; a null list becomes the string null.
        String list = gson.toJson(groups);
        params.add(new BasicNameValuePair("commodityList", list));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        String code = json.optString("code");
        // Putting the constant first keeps a missing code on the failure path, since optString
        // returns an empty string for it.
        if (!"1".equals(code)) {
            return new BasicNetResult(false, json.optString("msg"));
        }
        return new BasicNetResult(true, null);
    }

}
