/*
 * Fetches the coupon list. The request carries no parameters, and the JSON reply passes from
 * onNetResponse to parseResponse, which wraps the whole object in a GetVolumeItemListBean inside a
 * successful result.
 */
package com.mivaro.mobile.snsoda.mine.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.mine.bean.GetVolumeItemListBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取优惠券列表
 */

public class CouponListTask extends SuningJsonTask {


    @Override
    public SuningNetResult onNetResponse(Object obj) {
        // The reply is cast to JSONObject. A null passes the cast and is turned into a failure by
        // parseResponse.
        return parseResponse((JSONObject) obj);
    }


    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/memberMarket/queryCouponList.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Returns null rather than an empty list: no parameters are supplied for this request.
        return null;
    }

    /**
     * Any non-null reply counts as success, and the reply's own status fields are not inspected
     * here.
     */
    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        GetVolumeItemListBean itemListBean = new GetVolumeItemListBean(json);
        return new BasicNetResult(true, itemListBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error gives a failed result with an empty message, so the error details are
        // dropped.
        return new BasicNetResult(false, "");
    }
}
