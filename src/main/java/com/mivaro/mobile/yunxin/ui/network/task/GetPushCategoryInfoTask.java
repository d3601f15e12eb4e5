/*
 * Asks the server for information about a push category or an activity. It POSTs a brand code, an
 * activity name and an activity code, plus an isActivity flag, and parses the reply's "data" into
 * a PushCategoryInfoEntity. The flag is fixed when the task is built, while the other three values
 * come from setParams, which has to run before the body is built. The result is a CommonNetResult
 * whose success follows the reply's "code".
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.PushCategoryInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * A push category's or an activity's information. Posted to YunxinEnvConfig.getGetPushCategoryInfoUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class GetPushCategoryInfoTask extends YXBaseTask {
    private static final String TAG = "GetPushCategoryInfoTask";

    private Context context;
    /**
     * Set once in the constructor and sent with every request this task makes.
     */
    private boolean isActivity;
    private String brandCode;
    private String activityName;
    private String activityCode;

    public GetPushCategoryInfoTask(Context context, boolean isActivity) {
        this.context = context;
        this.isActivity = isActivity;
    }

    /**
     * Any value not passed here is still null when getRequestBody reads it.
     */
    public void setParams(String brandCode, String activityName, String activityCode) {
        this.brandCode = brandCode;
        this.activityName = activityName;
        this.activityCode = activityCode;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getGetPushCategoryInfoUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        // String.valueOf turns the flag into the text "true" or "false".
        body.add(new BasicNameValuePair("isActivity", String.valueOf(isActivity)));
        body.add(new BasicNameValuePair("brandCode", brandCode));
        body.add(new BasicNameValuePair("activityName", activityName));
        body.add(new BasicNameValuePair("activityCode", activityCode));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // An absent "code" reads as "", so only a reply whose code is the text "0" counts as a
        // success.
        boolean success = "0".equals(response.optString("code"));
        Object data = response.opt("data");
        // When "data" is missing or JSON null, the entity is null. Otherwise Gson parses the JSON
        // text of the value. Success and entity are set separately.
        PushCategoryInfoEntity entity = data == null || data == JSONObject.NULL ? null : new Gson().fromJson(data.toString(), PushCategoryInfoEntity.class);
        return new CommonNetResult<PushCategoryInfoEntity>(success, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network failure gives a failed result with no data, the same shape as the empty-reply
        // case above.
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
