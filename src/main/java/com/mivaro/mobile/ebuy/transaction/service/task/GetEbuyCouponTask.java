/*
 * Posts a coupon claim and turns the answer into a GetEbuyCouponResult. getRequestBody sends the
 * six claim fields plus the source's enum name, onNetResponse reads the code, message and mobile
 * number from the JSON, and onNetErrorResponse builds a result from the error type. On both paths
 * the net result carries a GetEbuyCouponResult, so callers can cast its data.
 */
package com.mivaro.mobile.ebuy.transaction.service.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponParams;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponResult;
import com.mivaro.mobile.ebuy.transaction.service.model.TSInjectSource;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Claims a coupon for the logged-in member; the data of the result is a GetEbuyCouponResult.
 */
public class GetEbuyCouponTask extends SuningJsonTask {
    private final TSInjectSource source;
    private final GetEbuyCouponParams params;

    public GetEbuyCouponTask(TSInjectSource source, GetEbuyCouponParams params) {
        this.source = source;
        this.params = params;
    }

    @Override
    public String getUrl() {
        return SuningUrl.MY_API_SUNING_COM + "api/coupon/getEbuyCoupon.do";
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<NameValuePair>();
        body.add(new BasicNameValuePair("actId", params.getActId()));
        body.add(new BasicNameValuePair("actKey", params.getActKey()));
        body.add(new BasicNameValuePair("cityId", params.getCityId()));
        body.add(new BasicNameValuePair("modeClassName", params.getModeClassName()));
        body.add(new BasicNameValuePair("sourceId", params.getSourceId()));
        body.add(new BasicNameValuePair("callerId", params.getCallerId()));
        // The enum constant's name, so CHAT is sent as the text CHAT.
        body.add(new BasicNameValuePair("source", source.name()));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // optString gives an empty string for a missing key, so a code absent from the answer
        // reads as empty rather than null and counts as failure.
        GetEbuyCouponResult result = new GetEbuyCouponResult(response.optString("resultCode"),
                response.optString("resultMsg"), response.optString("mobileNum"), response);
        // Success means only the code "0". Codes such as "4" or "4003" fail but still carry their
        // message and the whole answer to the caller.
        return new BasicNetResult("0".equals(result.getResultCode()), result);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The error type becomes the result code, the mobile number is empty and no response
        // object is kept, so callers must handle a null getResponseObject.
        return new BasicNetResult(false, new GetEbuyCouponResult(String.valueOf(error.errorType),
                "network error, please try again", "", null));
    }
}
