/*
 * Reads the server's group chat switch and stores it locally. The GET request carries only the app
 * code. The reply's "body" field holds a JSON string that is parsed again. When its returnCode is
 * "Y", groupSwitch "1" turns the switch on and any other value turns it off. The value is saved in
 * YxSwitchManager and also returned in a CommonNetResult. Failures return null or an unsuccessful
 * result and leave the stored switch unchanged.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager.degrade;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊降级开关：查询服务端的群聊开关并保存，groupSwitch 为 "1" 时群聊入口打开
 */
public class YXGroupChatDegradeTask extends SuningJsonTask {

    private static final String TAG = "YXGroupChatDegradeTask";
    private Context context;

    public YXGroupChatDegradeTask(Context context) {
        this.context = context;
    }

    @Override
    public int getMethod() {
        // Sent as GET, so the app code travels as a query parameter.
        return METHOD_GET;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getGroupChatDegradeUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // The app code is the only parameter; no session id is needed.
        params.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        // A null reply returns null, and the stored switch is left as it was.
        if (jsonObject == null) {
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            return null;
        }
        try {
            // "body" is itself a JSON string; if it is missing, optString gives an empty string,
            // the JSONObject constructor throws, and the catch below returns null.
            JSONObject body = new JSONObject(jsonObject.optString("body"));
            // Any returnCode other than "Y", including a missing one, gives a failed result
            // carrying returnMsg, and nothing is saved.
            if (!"Y".equals(body.optString("returnCode"))) {
                return new CommonNetResult(false, body.optString("returnMsg"));
            }
            // A missing or unexpected groupSwitch counts as off, and that off state is saved.
            boolean isOn = "1".equals(body.optString("groupSwitch"));
            // Saved before returning, so the switch is stored even when nobody listens for the
            // result.
            YxSwitchManager.getInstance().setGroupChatSwitch(context, isOn);
            // The result data is the Boolean switch state.
            return new CommonNetResult(true, isOn);
        } catch (Exception e) {
            SuningLog.w(TAG, "_fun#onNetResponse error: " + e);
        }
        // Reached only after a parse error.
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors return null and leave the stored switch unchanged.
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return null;
    }
}
