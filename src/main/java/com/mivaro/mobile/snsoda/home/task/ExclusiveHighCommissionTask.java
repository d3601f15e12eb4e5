/*
 * Fetches the exclusive high-commission activity info with a GET that has no body, and wraps the
 * reply's data object in a bean stamped with the customer number. setCustNum must run before the
 * reply is parsed, since parseResponse copies the field onto the bean. The number is not sent in
 * the request.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.ExclusiveHighCommissionBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 独家高佣金
 *
 */
public class ExclusiveHighCommissionTask extends SuningJsonTask {

    private String custNum;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl+"mechanism/private/activiteInfo.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResponse(JSONObject result) {
        // Success depends only on a data object being present. No code field is checked, so any
        // reply that carries a data object counts as success.
        JSONObject data = result.optJSONObject("data");
        if (data==null){
            return new BasicNetResult(false, "");
        }
        ExclusiveHighCommissionBean bean = new ExclusiveHighCommissionBean(data);
        bean.setCustNum(custNum);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }


}
