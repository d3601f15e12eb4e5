/*
 * Sends a POST request that sets a group's do-not-disturb value and turns the server reply into a
 * CommonNetResult. Callers must call setParams before execute, because getRequestBody reads the
 * three fields it fills. onNetResponse parses the reply's "body" string as JSON: a returnCode of
 * "Y" yields success with null data, and any other code yields failure carrying returnMsg. A null
 * reply or a parse error records a statistics failure (codes 2102 and 2101) with the group id and
 * returns null. Network errors also return null, which YXModifyGroupDisturbProcessor reports as a
 * failure with no message.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager.network;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设置群消息免打扰接口
 */
public class YXModifyGroupDisturbTask extends SuningJsonTask {
    private static final String TAG = "YXModifyGroupDisturbTask";
    /**
     * Needed for the config lookup in getUrl and for failure statistics, so it must outlive the
     * request.
     */
    private Context context;
    private String sessionId;
    private String groupId;
    private String disturb;


    public YXModifyGroupDisturbTask(Context context) {
        this.context = context;
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public String getUrl() {
        // Resolved on every call, so the request and the failure statistics use the same
        // configured URL.
        return YunxinChatConfig.getInstance(context).getModifyGroupDisturbUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("sessionId", sessionId));
        params.add(new BasicNameValuePair("groupId", groupId));
        params.add(new BasicNameValuePair("disturb", disturb));
        // The app code is read from the YunXinConfig singleton when the body is built.
        params.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        SuningLog.i(TAG, "_fun#onNetResponse");
        // A null reply is logged with code 2102 and yields a null result, not a failed
        // CommonNetResult.
        if (jsonObject == null) {
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信群聊页面", getUrl()
                    , LogStatisticsUtils.getLogCode("modifydisturb", "2102")
                    , "接口成功返回数据为空,群ID_" + groupId, getClass());
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            return null;
        }

        try {
            String body = jsonObject.optString("body");
            // The nested payload is a JSON string; if "body" is missing, optString gives "" and
            // the constructor throws, so the catch block handles it.
            JSONObject response = new JSONObject(body);
            String returnCode = response.optString("returnCode");
            // Only an exact "Y" means success; a missing code is read as "" and treated as a
            // failure.
            if (!"Y".equals(returnCode)) {
                SuningLog.d(TAG, "_fun#onNetResponse:code = " + returnCode);
                String errorMsg = response.optString("returnMsg");
                // The data holds returnMsg, which is "" when absent; the processor passes it on to
                // failed.
                return new CommonNetResult(false, errorMsg);
            }
            SuningLog.d(TAG, "_fun#onNetResponse:code = " + returnCode);
            return new CommonNetResult(true, null);

        } catch (Exception e) {
            SuningLog.w(TAG, "_fun#onNetResponse error: " + e);
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信群聊页面", getUrl()
                    , LogStatisticsUtils.getLogCode("modifydisturb", "2101")
                    , "消息免打扰设置异常,群ID_" + groupId, getClass());
            // Parse failures are recorded under code 2101 and surface as a null result.
            return null;
        }

    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        // Network errors give a null result, which the processor treats the same as an empty
        // reply.
        return null;
    }

    public void setParams(String sessionId, String groupId, String disturb) {
        // If any argument is null, the call is ignored and the fields keep their previous values,
        // which are null on a new task.
        if (sessionId == null || groupId == null || disturb == null)
            return;

        this.sessionId = TextUtils.isEmpty(sessionId) ? "" : sessionId;
        this.groupId = TextUtils.isEmpty(groupId) ? "" : groupId;
        this.disturb = TextUtils.isEmpty(disturb) ? "" : disturb;
    }

}
