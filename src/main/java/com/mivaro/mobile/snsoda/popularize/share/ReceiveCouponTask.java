/*
 * Asks the server to issue a coupon for an activity. setParams stores the activity id, its secret
 * key and the store code, which getRequestBody sends along with a fixed terminalId. parseResponse
 * checks the reply in order: head, then successFlg, then data, then resultFlag. It returns a
 * failed result at the first step whose value is missing. When successFlg is not "1", the failure
 * carries the head's errorMsg.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReceiveCouponTask extends SuningJsonTask {

    private String channelCode;
    private String activityId;
    private String activitySecretKey;
    private String storeCode;


    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "coupon/receiveCoupon.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("activityId", activityId));
        params.add(new BasicNameValuePair("activitySecretKey", activitySecretKey));
        params.add(new BasicNameValuePair("terminalId", "32"));
        // The store code goes out under the name cStoreCode.
        params.add(new BasicNameValuePair("cStoreCode", storeCode));
        return params;
    }

    public void setParams(String channelCode, String activityId, String activitySecretKey, String storeCode){
        this.channelCode = channelCode;
        this.activityId = activityId;
        this.activitySecretKey = activitySecretKey;
        this.storeCode = storeCode;
    }

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }

    public SuningNetResult parseResponse(JSONObject resultObj) {
        if (resultObj == null) {
            return new BasicNetResult(false);
        }
        JSONObject headJson = resultObj.optJSONObject("head");
        if (headJson == null) {
            return new BasicNetResult(false);
        }
        String successFlg = headJson.optString("successFlg");
        // The flag is compared as a string. "0", or a missing flag that optString reads as "",
        // fails and returns errorMsg, which may itself be an empty string.
        if (!"1".equals(successFlg)) {
            String errorMsg = headJson.optString("errorMsg");
            return new BasicNetResult(false, errorMsg);
        }

        JSONObject bodyJson = resultObj.optJSONObject("data");
        if (bodyJson == null) {
            return new BasicNetResult(false);
        }
        // isNull is true both for a missing key and for JSON null, so either case fails. Any other
        // value, even false or 0, is returned in its string form; for example true becomes "true".
        if (!bodyJson.isNull("resultFlag")) {
            String resultFlag = bodyJson.optString("resultFlag");
            return new BasicNetResult(true, resultFlag);
        }

        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error carries an empty string payload, while the parse failures above that
        // lack errorMsg carry none.
        return new BasicNetResult(false, "");
    }
}
