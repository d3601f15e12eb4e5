/*
 * Describes one POST request that posts a product share message into a group, and reduces the JSON
 * reply to a success flag plus an optional error message. The session id is read from
 * ConnectionManager and the user id from DataBaseManager, both when the task is created. setParams
 * supplies the group id and message content, and it must be called before execute because
 * getRequestBody reads them. onNetResponse returns a successful CommonNetResult when returnCode is
 * exactly Y, and a failed one otherwise. It returns null when the reply is missing or cannot be
 * parsed, and onNetErrorResponse also returns null. Each method first checks PatchProxy and
 * returns its result when it reports supported.
 */
package com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SendShareMsgTask extends SuningJsonTask {
    private static final String TAG = "SendShareMsgTask";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * The session id is captured when the object is built, so a later change in ConnectionManager
     * does not reach a task that already exists.
     */
    private String sessionId = ConnectionManager.getInstance().getSessionId();
    private String userId = "";
    /**
     * groupId and productInfo stay null until setParams runs, which is why
     * SendShareMsgProcessor.get calls setParams before execute.
     */
    private String groupId;
    private String productInfo;

    public SendShareMsgTask(Context context) {
        this.context = context;
        // The login id is looked up once here, and the request body uses this stored value.
        this.userId = DataBaseManager.getLoginId(context);
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29593, new Class[0], String.class);
        if (proxy.isSupported) return (String) proxy.result;
        return YunxinChatConfig.getInstance(context).getShareCardMsgUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29594, new Class[0], List.class);
        if (proxy.isSupported) return (List<NameValuePair>) proxy.result;
        // Besides the session, user and app-code fields that the query task also sends, the body
        // carries groupId and the product info under the key msgContent.
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("sessionId", sessionId));
        list.add(new BasicNameValuePair("userId", userId));
        list.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        list.add(new BasicNameValuePair("appCode", YunXinConfig.getInstance().getAppCode()));
        list.add(new BasicNameValuePair("groupId", groupId));
        list.add(new BasicNameValuePair("msgContent", productInfo));
        return list;
    }

    public void setParams(String groupId, String productInfo) {
        if (PatchProxy.proxy(new Object[]{groupId, productInfo}, this, changeQuickRedirect, false, 29595, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty input becomes "", so after setParams neither field is null.
        this.groupId = TextUtils.isEmpty(groupId) ? "" : groupId;
        this.productInfo = TextUtils.isEmpty(productInfo) ? "" : productInfo;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29596, new Class[0], String.class);
        if (proxy.isSupported) return (String) proxy.result;
        return "SendShareMsgTask{" +
                "context=" + context +
                ", groupId='" + groupId + '\'' +
                ", productInfo='" + productInfo + '\'' +
                '}';
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 29597, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxy.isSupported) return (SuningNetResult) proxy.result;
        SuningLog.i(TAG, "_fun#onNetResponse:jsonObject = " + jsonObject);
        // A null reply logs code 2102 under sendshareproduct, with the group id appended to the
        // message and the task class passed along.
        if (jsonObject == null) {
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(
                    context,
                    "云信群聊页面",
                    getUrl(),
                    LogStatisticsUtils.getLogCode("sendshareproduct", "2102"),
                    "发送分享商品,接口成功数据为空,群ID_" + groupId,
                    getClass()
            );
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            return null;
        }
        try {
            // A missing body gives "", and new JSONObject("") throws a JSONException. The catch
            // then logs code 2101 and the method returns null.
            String data = jsonObject.optString("body");
            JSONObject dataObject = new JSONObject(data);
            String returnCode = dataObject.optString("returnCode");
            String errorCode = dataObject.optString("errorCode");
            // Unlike the query task, this match is case-sensitive, so a lowercase "y" counts as
            // failure.
            if ("Y".equals(returnCode)) {
                SuningLog.d(TAG, "_fun#onNetResponse:code = " + returnCode);
                return new CommonNetResult<String>(true, null);
            } else {
                SuningLog.d(TAG, "_fun#onNetResponse:code = " + returnCode);
                // Only errorCode 1004 forwards the server's returnMsg, which the processor passes
                // to failed. For example, returnCode N with errorCode 1004 and returnMsg "x" ends
                // as failed("x"), while returnCode N with errorCode 2000 ends as failed(null).
                if ("1004".equals(errorCode)) {
                    String returnMsg = dataObject.optString("returnMsg");
                    return new CommonNetResult<String>(false, returnMsg);
                } else {
                    return new CommonNetResult<String>(false, null);
                }
            }
        } catch (Exception e) {
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(
                    context,
                    "云信群聊页面",
                    getUrl(),
                    LogStatisticsUtils.getLogCode("sendshareproduct", "2101"),
                    "发送分享商品异常,群ID_" + groupId,
                    getClass()
            );
            SuningLog.w(TAG, "_fun#onNetResponse error: " + e);
        }
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors return null, which SendShareMsgProcessor reports as failed with an empty
        // message.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 29598, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxy.isSupported) return (SuningNetResult) proxy.result;
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return null;
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }
}
