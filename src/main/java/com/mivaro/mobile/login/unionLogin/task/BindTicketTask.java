/*
 * POSTs the phone, the SMS code and both tickets to the union bind endpoint, adding a risk check
 * when one is given. It sorts the JSON answer into three outcomes: success with no data, a refusal
 * carrying the server's "sms..." error code as a String, or any other refusal carrying the whole
 * response object.
 */
package com.mivaro.mobile.login.unionLogin.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.newlogin.module.Risk;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the union account of a bind ticket to the member of a phone number, proven by the SMS
 * code sent under smsTicket, and logs that member in. A refusal answers the server's error code
 * (a String) for a wrong or used-up code, else the response.
 */
public class BindTicketTask extends SuningJsonTask {

    private final String phone;
    private final String verifyCode;
    private final String smsTicket;
    private final String bindTicket;
    /**
     * May be null; then no risk fields are sent.
     */
    private final Risk risk;

    public BindTicketTask(String phone, String verifyCode, String smsTicket, String bindTicket, Risk risk) {
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.smsTicket = smsTicket;
        this.bindTicket = bindTicket;
        this.risk = risk;
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/union/bindTicket.do";
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phoneNumber", phone));
        params.add(new BasicNameValuePair("smsCode", verifyCode));
        params.add(new BasicNameValuePair("smsTicket", smsTicket));
        params.add(new BasicNameValuePair("bindTicket", bindTicket));
        if (risk != null) {
            // The enum constant's name is sent as the type, and the risk value goes under
            // verifyCode, a field separate from smsCode.
            params.add(new BasicNameValuePair("verifyCodeType", risk.getType().name()));
            params.add(new BasicNameValuePair("verifyCode", risk.getValue()));
        }
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if ("success".equals(response.optString("code"))) {
            // Success carries no data; this task reads nothing more from the response.
            return new BasicNetResult(true);
        }
        String errorCode = response.optString("errorCode");
        // optString gives "" for a missing errorCode, which fails this test and falls through to
        // the whole response. An errorCode beginning with "sms" comes back as a String and
        // anything else as the JSONObject, so callers must check the data's type.
        if (errorCode.startsWith("sms")) {
            return new BasicNetResult(false, errorCode);
        }
        return new BasicNetResult(false, response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A transport error carries no data at all.
        return new BasicNetResult(false);
    }
}
