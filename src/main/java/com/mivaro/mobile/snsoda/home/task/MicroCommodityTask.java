/*
 * Requests one page of commodities in a shop group for the current shop and city, and parses the
 * reply into a MicroCommodityBean with Gson. setPageParams stores the paging values.
 * getRequestBody converts them to strings next to fixed version and picture parameters.
 * onNetResponse passes the reply to parseResponse, which fails on a null body or a code other than
 * "1", using the reply's msg as the message.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.home.bean.MicroCommodityBean;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 微官网商品清单列表接口
 */
public class MicroCommodityTask extends SuningJsonTask {

    /**
     * All four default to 0, so a task used without setPageParams asks for page 0 of size 0 in
     * group 0.
     */
    private int page;
    private int size;
    private int sortOrder;
    private int groupId;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        JSONObject response = (JSONObject) o;
        SuningNetResult result = parseResponse(response);
        return result;
    }

    @Override
    public String getUrl() {
        return UrlConfig.xiaopuUaUrl + "api/xiaopu/public/queryShopGroupCommodity.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * Sets the paging fields together; page, size and groupId are read later by getRequestBody.
     */
    public void setPageParams(int page, int size, int sortOrder, int groupId) {
        this.page = page;
        this.size = size;
        this.sortOrder = sortOrder;
        this.groupId = groupId;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBody = new ArrayList<NameValuePair>();
        requestBody.add(new BasicNameValuePair("shopCode", ShopCodeManager.getShopCode()));
        requestBody.add(new BasicNameValuePair("groupId", String.valueOf(groupId)));
        requestBody.add(new BasicNameValuePair("version", "v1"));

        // Ints are sent as decimal strings, for example page 2 and size 20 become "2" and "20".
        requestBody.add(new BasicNameValuePair("page", String.valueOf(page)));
        requestBody.add(new BasicNameValuePair("size", String.valueOf(size)));

        requestBody.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));

        // These picture parameters are constant: every item is requested at 600 by 600, whatever
        // the paging values are.
        requestBody.add(new BasicNameValuePair("picType", "0"));
        requestBody.add(new BasicNameValuePair("picWidth", "600"));
        requestBody.add(new BasicNameValuePair("picHeight", "600"));
        requestBody.add(new BasicNameValuePair("picLocation", "1"));
        return requestBody;
    }

    //解析数据
    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null){
            return new BasicNetResult(false);
        }
        // A missing code reads as "" through optString and therefore fails here.
        if (!("1".equals(jsonObject.optString("code")))) {   // 1：成功，其他失败
            return new BasicNetResult(false, jsonObject.optString("msg"));
        }

        JSONObject jsonObjectData = jsonObject.optJSONObject("data");
        // Gson maps the data object onto MicroCommodityBean by field name.
        MicroCommodityBean bean = new Gson().fromJson( jsonObjectData.toString(), MicroCommodityBean.class);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false,"");
    }
}
