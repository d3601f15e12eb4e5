/*
 * Switches pushes of one category on or off. It POSTs the caller's info and flag values and
 * reports only whether the reply's "code" was "0". setParams must run before getRequestBody builds
 * the form, or both fields are still null.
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
 * Switch pushes of a category on or off. Posted to YunxinEnvConfig.getPushSwitchUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class PushSwitchTask extends YXBaseTask {
    private static final String TAG = "PushSwitchTask";

    private Context context;
    private String info;
    private String flag;

    public PushSwitchTask(Context context) {
        this.context = context;
    }

    /**
     * Both values are sent exactly as given, with no check here.
     */
    public void setParams(String info, String flag) {
        this.info = info;
        this.flag = flag;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getPushSwitchUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        // info is added before flag, after the base task's entries.
        body.add(new BasicNameValuePair("info", info));
        body.add(new BasicNameValuePair("flag", flag));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // optString gives "" for a missing code, so only an explicit "0" is success.
        boolean success = "0".equals(response.optString("code"));
        // The reply's "data" is never read, so the result's data is null even on success.
        return new CommonNetResult<Object>(success, null);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        // A network failure is logged and gives the same failed, data-free result as a missing
        // reply.
        return new CommonNetResult<Object>(false, null);
    }
}
