/*
 * Sends the customer number, set beforehand, as the only body parameter and reads the member id
 * from the top level of the response. The answer counts as a success only when its code is exactly
 * the string success. Otherwise the result carries the response's msg. A network error fails with
 * the error's own message.
 */
package com.mivaro.mobile.snsoda.mine.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.bean.MemberIdBean;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Looks up the member id (union id) of a customer number; the data is a MemberIdBean.
 */
public class MemberIdTask extends SuningJsonTask {
    private String custNo;

    public void setCustNo(String custNo) {
        // Must be set before the task runs; if it is left unset, the pair carries a null value.
        this.custNo = custNo;
    }

    @Override
    public String getUrl() {
        return SuningUrl.MY_API_SUNING_COM + "api/member/queryMemberId.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<>();
        body.add(new BasicNameValuePair("custNo", custNo));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // optString gives an empty string for a missing code, so a response without a code fails
        // as well.
        if (!"success".equals(response.optString("code"))) {
            return new BasicNetResult(false, response.optString("msg"));
        }
        MemberIdBean bean = new MemberIdBean();
        // A missing memberId becomes an empty string and is still reported as a success.
        bean.setMemberId(response.optString("memberId"));
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, error.getMessage());
    }
}
