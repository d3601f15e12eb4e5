/*
 * Fetches the sale counts for one group-buy item. Both ids are placed in the URL path rather than
 * sent as parameters, so setParams must run before the task is executed. A reply counts as success
 * only when its code is the string "0", and its data array is then handed to
 * GrppurSaleCounttBean.parse.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import android.text.TextUtils;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.popularize.bean.GrppurSaleCounttBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupSaleCountTask extends SuningJsonTask {
    private String grppurId;
    private String commodityId;

    @Override
    public String getUrl() {
        // With grppurId "g1" and commodityId "c2", the path ends in
        // queryGrppurSaleCount_g1_c2_.html; an id left unset is concatenated as "null".
        return UrlConfig.juUrl + "/api/groupbuy/v2/queryGrppurSaleCount_" + grppurId + "_" + commodityId + "_.html";
    }

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }

    public void setParams(String grppurId, String commodityId) {
        this.grppurId = grppurId;
        this.commodityId = commodityId;
    }

    public SuningNetResult parseResponse(JSONObject resultObj) {
        if (resultObj == null) {
            return new BasicNetResult(false);
        }
        // A missing code reads as "" through optString and fails this comparison.
        if (!TextUtils.equals(resultObj.optString("code"), "0")) {
            return new BasicNetResult(false);
        }
        // If data is absent, null is passed to the bean parser and the result is still marked
        // successful.
        JSONArray countArray = resultObj.optJSONArray("data");
        return new BasicNetResult(true, GrppurSaleCounttBean.parse(countArray));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // There are no body parameters, because the ids travel in the URL.
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
