/*
 * Posts four text values to the brand-follow URL. It returns a CommonNetResult<String> whose flag
 * is code == "0" and whose data is the "data" value read as text. A null answer and a network
 * error both give a failed result with null data. Callers must therefore handle a null payload as
 * well as an empty string.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * Follow a brand; the answer is the follow state. Posted to YunxinEnvConfig.getBrandFollowUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class BrandFollowTask extends YXBaseTask {
    private static final String TAG = "BrandFollowTask";

    private Context context;
    private String pppInfo;
    private String traceInfo;
    private String sourceCode;
    private String subscribeCode;

    public BrandFollowTask(Context context) {
        this.context = context;
    }

    /**
     * The values are only stored here; the body is built from them when the request is made, so
     * this must be called first.
     */
    public void setParams(String pppInfo, String traceInfo, String sourceCode, String subscribeCode) {
        this.pppInfo = pppInfo;
        this.traceInfo = traceInfo;
        this.sourceCode = sourceCode;
        this.subscribeCode = subscribeCode;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getBrandFollowUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        // The values go after the base body pairs in a fixed order, and null values pass through
        // unchanged.
        body.add(new BasicNameValuePair("pppInfo", pppInfo));
        body.add(new BasicNameValuePair("traceInfo", traceInfo));
        body.add(new BasicNameValuePair("sourceCode", sourceCode));
        body.add(new BasicNameValuePair("subscribeCode", subscribeCode));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // optString gives "" for a missing code, so only a code that reads "0" counts as success.
        boolean success = "0".equals(response.optString("code"));
        // optString turns any data value into text: a missing key gives "", the number 1 gives
        // "1", and an object gives its JSON text.
        return new CommonNetResult<String>(success, response.optString("data"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Only logged; the caller gets a failed result with null data rather than an empty string.
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
