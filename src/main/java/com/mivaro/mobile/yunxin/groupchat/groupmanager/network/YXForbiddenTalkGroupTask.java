/*
 * Sends a POST request that sets a group's forbidden-talk state and turns the server reply into a
 * CommonNetResult. Callers must call setParams before the task runs, because getRequestBody reads
 * the three fields it fills. onNetResponse parses the reply's "body" string as JSON: a returnCode
 * of "Y" yields success, and any other code yields failure carrying returnMsg. A null reply or a
 * parse error records a statistics failure (codes 2102 and 2101) and returns null, and a network
 * error also returns null.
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
 * 群禁言接口
 *
 */
public class YXForbiddenTalkGroupTask extends SuningJsonTask {
    private static final String TAG = "YXForbiddenTalkGroupTask";
    /**
     * Used for the URL lookup and for failure statistics, so it must stay valid until the response
     * has been handled.
     */
    private Context context;
    private String sessionId;
    private String groupId;
    private String isForbiddenTalk;

    public YXForbiddenTalkGroupTask(Context context) {
        this.context = context;
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public String getUrl() {
        // The URL is resolved on every call, so the request and the failure statistics both use
        // the value configured at that moment.
        return YunxinChatConfig.getInstance(context).getForbiddenTalkGroupUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sessionId", sessionId));
        params.add(new BasicNameValuePair("groupId", groupId));
        params.add(new BasicNameValuePair("isForbiddenTalk", isForbiddenTalk));
        // The app code is read from the YunXinConfig singleton when the body is built, not when
        // the task is created.
        params.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        SuningLog.i(TAG, "_fun#onNetResponse");
        // A null reply is logged as code 2102 together with the group id, and the listener then
        // receives a null result rather than a failed CommonNetResult.
        if (jsonObject == null) {
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信群聊页面", getUrl()
                    , LogStatisticsUtils.getLogCode("groupspeakingnotallowed", "2102")
                    , "接口成功数据为空,群ID_" + groupId, getClass());
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            return null;
        }
        try {
            String body = jsonObject.optString("body");
            // The payload is a JSON string nested inside the "body" field; if that field is
            // missing, optString gives "" and new JSONObject("") throws, which lands in the catch
            // block.
            JSONObject response = new JSONObject(body);
            String returnCode = response.optString("returnCode");
            // Only an exact "Y" counts as success, so a missing returnCode (read as "") is treated
            // as a failure.
            if (!"Y".equals(returnCode)) {
                SuningLog.d(TAG, "_fun#onNetResponse:code = " + returnCode);
                String errorMsg = response.optString("returnMsg");
                // The data carries returnMsg, which is "" when the server sends none.
                return new CommonNetResult(false, errorMsg);
            }
            SuningLog.d(TAG, "_fun#onNetResponse:code = " + returnCode);
            return new CommonNetResult(true, null);
        } catch (Exception e) {
            SuningLog.w(TAG, "_fun#onNetResponse error: " + e);
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信群聊页面", getUrl()
                    , LogStatisticsUtils.getLogCode("groupspeakingnotallowed", "2101")
                    , "群禁言异常,群ID_" + groupId, getClass());
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            return null;
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        // Network errors produce a null result, which the listener cannot tell apart from an empty
        // reply.
        return null;
    }

    public void setParams(String sessionId, String groupId, String isForbiddenTalk) {
        // If any argument is null, the call is ignored and the earlier values stay in place; on a
        // fresh task those values are null.
        if (sessionId == null || groupId == null || isForbiddenTalk == null) {
            return;
        }
        this.sessionId = TextUtils.isEmpty(sessionId) ? "" : sessionId;
        this.groupId = TextUtils.isEmpty(groupId) ? "" : groupId;
        this.isForbiddenTalk = TextUtils.isEmpty(isForbiddenTalk) ? "" : isForbiddenTalk;
    }

}
