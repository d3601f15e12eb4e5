/*
 * Fetches the coupon commodity categories with no request parameters and parses the reply into a
 * HomeAdCommoditiesBean. onNetResponse hands the JSONObject to parseResult, which checks the head
 * block before it reads data.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.HomeAdCommoditiesBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 优惠券分类商品查询接口
 */
public class CouponCategoryTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object bean) {
        return parseResult((JSONObject) bean);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "startpage/queryCouponCommodityCategory";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No fields are sent; the URL alone describes the request.
        return null;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {

        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = jsonObject.optJSONObject("head");
        // A reply without a head object is treated as a failure with no message.
        if (head == null) {
            return new BasicNetResult(false);
        }

        // Only a successFlg of "1" counts as success. Anything else, including a missing flag,
        // returns errorMsg, or "" when that is absent.
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }

        JSONObject data = jsonObject.optJSONObject("data");
        // The 2 is passed as-is to the bean's constructor.
        HomeAdCommoditiesBean homeBean = new HomeAdCommoditiesBean(data, 2);
        return new BasicNetResult(true, homeBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
