/*
 * Fetches after-sale channel navigation data for one user and department. It POSTs both values as
 * form fields to the URL held by YunxinChatConfig and wraps the reply's "data" in a
 * CommonNetResult as a ChannelNavEntity. Call setParams before the request runs, because
 * getRequestBody reads the fields only when it builds the form. The base task then hands the
 * outcome to onNetResponse or onNetErrorResponse.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelNavEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * The after-sale service channel navigation. Posted to YunxinEnvConfig.getGetNewNavChannelUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class GetNewNavChannelTask extends YXBaseTask {
    private static final String TAG = "GetNewNavChannelTask";

    private Context context;
    private String userId;
    private String dept;

    public GetNewNavChannelTask(Context context) {
        this.context = context;
    }

    /**
     * Both values stay null until this runs, and only getRequestBody reads them.
     */
    public void setParams(String userId, String dept) {
        this.userId = userId;
        this.dept = dept;
    }

    @Override
    public String getUrl() {
        // The URL is looked up from the config on each call and is not kept in a field.
        return YunxinChatConfig.getInstance(context).getGetNewNavChannelUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The two entries are added to the list the base task returns, after whatever it already
        // holds.
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("userId", userId));
        body.add(new BasicNameValuePair("dept", dept));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // optString gives "" when "code" is absent, so a missing code counts as failure; only the
        // text "0" means success.
        boolean success = "0".equals(response.optString("code"));
        Object data = response.opt("data");
        // A missing or JSON-null "data" leaves the entity null. Any other value is turned back
        // into JSON text and parsed by Gson. The success flag is set separately, so a failed code
        // can still carry a parsed entity.
        ChannelNavEntity entity = data == null || data == JSONObject.NULL ? null : new Gson().fromJson(data.toString(), ChannelNavEntity.class);
        return new CommonNetResult<ChannelNavEntity>(success, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
