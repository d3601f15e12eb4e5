/*
 * Builds one request for applet share information and turns its JSON reply into a result. Callers
 * set the optional hot-data, commodity-list and recommendation fields first. getUrl, getMethod and
 * getRequestBody then describe the request, with shop code and city code looked up at build time.
 * onNetResponse hands the reply to parseResponse, which fails on a null body or a code other than
 * "1" and otherwise maps the data object onto an AppletInfoBean with Gson.
 */
package com.mivaro.mobile.snsoda.home.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.home.bean.AppletInfoBean;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取子小程序分享信息
 */
public class AppletInfoTask extends SuningJsonTask {

    /**
     * Set only through the setters below and read when getRequestBody builds the pairs, so set
     * them before the request body is built.
     */
    private String hotData;
    private String commodityListStr;
    private String noRecommend;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        JSONObject response = (JSONObject) o;
        SuningNetResult result = parseResponse(response);
        return result;
    }

    @Override
    public String getUrl() {
        return UrlConfig.xiaopuUrl + "xiaopu/private/share/queryAppletInfo.do";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBody = new ArrayList<NameValuePair>();
        requestBody.add(new BasicNameValuePair("shopCode", ShopCodeManager.getShopCode()));
        requestBody.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        requestBody.add(new BasicNameValuePair("channelCode", "12902"));
        // Both null and "" leave the commodityListStr pair out of the body entirely.
        if( !TextUtils.isEmpty(commodityListStr))
            requestBody.add(new BasicNameValuePair("commodityListStr", commodityListStr));
        requestBody.add(new BasicNameValuePair("env", "5"));
        if( !TextUtils.isEmpty(hotData))
            requestBody.add(new BasicNameValuePair("hotData", hotData));

        // Unlike the two optional pairs, noRecommend is always added, so an unset field still
        // produces the pair, with a null value.
        requestBody.add(new BasicNameValuePair("noRecommend", noRecommend));
        return requestBody;
    }

    public void setHotData(String hotData) {
        this.hotData = hotData;
    }

    public void setCommodityListStr(String commodityListStr) {
        this.commodityListStr = commodityListStr;
    }

    public void setNoRecommend(String noRecommend) {
        this.noRecommend = noRecommend;
    }

    //解析数据
    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null){
            return new BasicNetResult(false);
        }
        // optString gives "" for a missing code, so a reply without a code counts as a failure,
        // and its msg (or "") is passed up.
        if (!("1".equals(jsonObject.optString("code")))) {   // 1：成功，其他失败
            return new BasicNetResult(false, jsonObject.optString("msg"));
        }

        JSONObject jsonObjectData = jsonObject.optJSONObject("data");
        // Gson maps the data object's fields onto AppletInfoBean by name.
        AppletInfoBean appletInfoBean = new Gson().fromJson( jsonObjectData.toString(), AppletInfoBean.class);
        return new BasicNetResult(true, appletInfoBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Transport errors become a failed result with an empty message, the same shape the parse
        // failures use.
        return new BasicNetResult(false,"");
    }
}
