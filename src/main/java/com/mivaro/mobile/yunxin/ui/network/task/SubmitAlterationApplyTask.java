/*
 * Submits an after-sale change request. Gson serializes an AlterationApplyParm into the single
 * "applyParm" form field, which is posted by POST to the URL from YunxinChatConfig. setParams has
 * to come before the body is built, or the field is sent empty. A "code" of "0" in the answer
 * marks success, and "data" comes back as a string. No answer, or a network error, gives a failed
 * result with null data.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.robot.AlterationApplyParm;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * Submit an after-sale change request. Posted to YunxinEnvConfig.getSubmitAlterationApplyUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class SubmitAlterationApplyTask extends YXBaseTask {
    private static final String TAG = "SubmitAlterationApplyTask";

    private Context context;
    /**
     * The whole object becomes JSON under Gson's field names. It is null until setParams is
     * called.
     */
    private AlterationApplyParm applyParm;

    public SubmitAlterationApplyTask(Context context) {
        this.context = context;
    }

    public void setParams(AlterationApplyParm applyParm) {
        this.applyParm = applyParm;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getSubmitAlterationApplyUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        // When no parameters were set, the field is an empty string rather than the text "null".
        body.add(new BasicNameValuePair("applyParm", applyParm == null ? "" : new Gson().toJson(applyParm)));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        boolean success = "0".equals(response.optString("code"));
        // optString turns a "data" object or number into its text and gives "" when it is absent.
        // A successful result can therefore carry an empty string but never null.
        return new CommonNetResult<String>(success, response.optString("data"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
