/*
 * Sends a GET request to the configured open-group URL, carrying the session id, group id and app
 * code. setParams must run before execute, since it fills the fields that getRequestBody reads;
 * without it both are sent as empty strings. A success reply stores the current time as the
 * group's entry time through YXGroupChatMsgHelper. A null or unparseable reply is logged to
 * statistics, and every response path returns null.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UploadOpenGroupTask extends SuningJsonTask {
    private static final String TAG = "UploadOpenGroupTask";
    private Context context;
    private String sessionId = "";
    private String groupId = "";

    public UploadOpenGroupTask(Context context) {
        this.context = context;
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getUrl() {
        // Uses the application context, so the config lookup does not depend on the caller's
        // context.
        return YunxinChatConfig.getInstance(context.getApplicationContext()).getUploadOpenGroupUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> layers = new ArrayList<>();
        layers.add(new BasicNameValuePair("sessionId", sessionId));
        layers.add(new BasicNameValuePair("groupId", groupId));
        // The app code is read when the body is built, not when setParams runs.
        layers.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return layers;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        SuningLog.i(TAG, "_fun#onNetResponse:jsonObject = " + jsonObject);
        if (jsonObject == null){
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context,"云信通道选择",getUrl(), LogStatisticsUtils.getLogCode("appchannellist", "2102"),"接口成功数据为空",getClass());
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            return null;
        }
        try {
            // The reply carries its payload as a JSON string in the body field, so it is parsed a
            // second time below. An empty or missing body ends the handling without a statistics
            // entry.
            String body = jsonObject.optString("body");
            if (TextUtils.isEmpty(body)) {
                return null;
            }
            JSONObject responseJson = new JSONObject(body);
            String resultCode = responseJson.optString("returnCode");
            // For example, a body of {"returnCode":"y","groupId":"g1"} matches because the check
            // ignores case, and the entry time for g1 becomes System.currentTimeMillis(). The
            // group id comes from the reply, not from the request.
            if ("Y".equalsIgnoreCase(resultCode)) {
                YXGroupChatMsgHelper.getInstance().setEntryGroupChatTime(context,
                        responseJson.optString("groupId"), System.currentTimeMillis());
            }
        } catch (Exception e) {
            // Any failure while parsing the body or saving the time is caught here, so the network
            // callback never throws.
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context,"云信通道选择",getUrl(), LogStatisticsUtils.getLogCode("appchannellist", "2102"),"接口成功数据为空",getClass());
            SuningLog.e(TAG, "_fun#onNetResponse:response parse occurred exception");
        }
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        // Network errors are only logged; nothing is saved and no retry is made.
        return null;
    }

    public void setParams(String conversationId) {
        // The session id is taken from ConnectionManager at this moment, so it is the session that
        // is active when the task is set up. A null or empty conversationId becomes an empty
        // string.
        sessionId = ConnectionManager.getInstance().getSessionId();
        groupId = TextUtils.isEmpty(conversationId) ? "" : conversationId;
    }

    @Override
    public String toString() {
        return "GetNewNavChannelTask{" +
                "context=" + context +
                ", sessionId='" + sessionId + '\'' +
                ", conversationId='" + groupId + '\'' +
                '}';
    }
}
