/*
 * Describes one POST request that fetches the groups a user may share a product into, and turns
 * the JSON reply into a UserShareGroupEntity. setParams has to run before execute, because
 * getRequestBody reads the ids it stores. The endpoint comes from YunxinChatConfig and the app
 * code from YunXinConfig. onNetResponse parses the body with Gson and wraps the entity in a
 * successful CommonNetResult only when its return code is Y, ignoring case. Every other outcome
 * yields null, including transport errors in onNetErrorResponse, and the processor treats null as
 * failure. Each method first consults PatchProxy and returns the proxied result when it reports
 * supported.
 */
package com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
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
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryShareGroupTask extends SuningJsonTask {

    private static final String TAG = "QueryShareGroupTask";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * The empty-string defaults mean an id that was never set is sent as an empty value rather
     * than null.
     */
    private String sessionId = "";
    private String userId = "";

    public QueryShareGroupTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29585, new Class[0], String.class);
        if (proxy.isSupported) return (String) proxy.result;
        return YunxinChatConfig.getInstance(context).getQueryShareGroupUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29586, new Class[0], List.class);
        if (proxy.isSupported) return (List<NameValuePair>) proxy.result;
        // The fields are added in a fixed order: sessionId, then userId, then the same app code
        // twice, once as sessionAppCode and once as appCode.
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("sessionId", sessionId));
        list.add(new BasicNameValuePair("userId", userId));
        list.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        list.add(new BasicNameValuePair("appCode", YunXinConfig.getInstance().getAppCode()));
        return list;
    }

    public void setParams(String sessionId, String userId) {
        if (PatchProxy.proxy(new Object[]{sessionId, userId}, this, changeQuickRedirect, false, 29587, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null and empty input both become "", so getRequestBody never puts a null id into the
        // body.
        this.sessionId = TextUtils.isEmpty(sessionId) ? "" : sessionId;
        this.userId = TextUtils.isEmpty(userId) ? "" : userId;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29588, new Class[0], String.class);
        if (proxy.isSupported) return (String) proxy.result;
        return "GetNewNavChannelTask{" +
                "context=" + context +
                ", sessionId='" + sessionId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 29589, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxy.isSupported) return (SuningNetResult) proxy.result;
        SuningLog.i(TAG, "_fun#onNetResponse:jsonObject = " + jsonObject);
        // A null reply logs a statistics failure under sharegrouplist with code 2102, which keeps
        // it apart from code 2101 used for parse exceptions below.
        if (jsonObject == null) {
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(
                    context,
                    "云信群聊页面",
                    getUrl(),
                    LogStatisticsUtils.getLogCode("sharegrouplist", "2102"),
                    "查找用户可分享商品的群接口异常接口成功数据为空"
            );
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            return null;
        }
        try {
            // optString gives an empty string when body is absent, so such a reply returns null on
            // the next line without any statistics log.
            String data = jsonObject.optString("body");
            if (TextUtils.isEmpty(data)) return null;
            // Gson maps the body JSON onto the entity. Malformed JSON throws here and lands in the
            // catch, which logs code 2101.
            UserShareGroupEntity entity = new Gson().fromJson(data, UserShareGroupEntity.class);
            // The comparison ignores case, so "y" and "Y" both succeed. "N", or a null return
            // code, falls through to the final return null without logging. A null entity also
            // falls through.
            if (entity != null && "Y".equalsIgnoreCase(entity.getReturnCode())) {
                return new CommonNetResult<>(true, entity);
            }
        } catch (Exception e) {
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(
                    context,
                    "云信群聊页面",
                    getUrl(),
                    LogStatisticsUtils.getLogCode("sharegrouplist", "2101"),
                    "查找用户可分享商品的群接口异常"
            );
            SuningLog.w(TAG, "_fun#onNetResponse error: " + e);
        }
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Transport errors are only logged, and returning null makes the processor deliver a null
        // entity to its listener.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 29590, new Class[]{SuningNetError.class}, SuningNetResult.class);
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
