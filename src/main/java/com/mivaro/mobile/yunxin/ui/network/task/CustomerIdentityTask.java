/*
 * Logs a user in by sending identity details plus a signed timestamp and nonce, and turns the
 * reply into a session result. The caller sets the user id, name, third-party token and signing
 * key through setParams. getRequestBody then computes the sign and builds the ordered parameter
 * list for the identity URL taken from the chat configuration. onNetResponse turns a reply with
 * top-level code "1000" and usable session data into a successful SessionInfoEntity result. Every
 * other reply becomes a CommonNetErrorResult and is also reported through LogStatisticsUtils.
 * onNetErrorResponse copies transport errors into the same error type without reporting them.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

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
import com.mivaro.mobile.yunxin.ui.bean.SessionInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetErrorResult;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.MD5Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class CustomerIdentityTask extends SuningJsonTask {

    private static final String TAG = "CustomerIdentityTask";
    public static ChangeQuickRedirect changeQuickRedirect;
    private String userId;//用户id
    private String userName;//用户昵称
    private String thirdToken;//用户登录秘钥
    private String secretKey;//签名密钥
    /**
     * Read from the config singleton when the task is constructed, not when the request is sent.
     */
    private String appCode = YunXinConfig.getInstance().getAppCode();
    private String deviceType = "3";//设备类型
    private String manuFacturer = "";
    /**
     * The timestamp and the random string below are both fixed when the task is built. Every body
     * built from one instance therefore carries and signs the same pair.
     */
    private String timeStamp = String.valueOf(System.currentTimeMillis());//时间戳
    private String randomNum = UUID.randomUUID().toString();//随机字符串
    private String sign;
    private Context context;

    public CustomerIdentityTask(Context context) {
        this.context = context;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 31558, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return YunxinChatConfig.getInstance(context).getChatTimelyYunXinCustomerIdentityUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 31559, new Class[]{}, List.class);
        if (result.isSupported) {
            return (List<NameValuePair>) result.result;
        }
        // The sign is MD5Utils.md5 of the three strings joined with no separator. For example,
        // timeStamp "123", randomNum "abc" and secretKey "k" hash the text "123abck". A key that
        // was never set joins as the text "null". The key itself is not sent; it only goes into
        // the sign.
        sign = MD5Utils.md5(timeStamp + randomNum + secretKey);
        List<NameValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicNameValuePair("userId", userId));
        paramList.add(new BasicNameValuePair("userName", userName));
        paramList.add(new BasicNameValuePair("appCode", appCode));
        paramList.add(new BasicNameValuePair("thirdToken", thirdToken));
        paramList.add(new BasicNameValuePair("deviceType", deviceType));
        // manuFacturer starts as "" and nothing in this class changes it. accountType is always
        // sent as an empty string.
        paramList.add(new BasicNameValuePair("manuFacturer", manuFacturer));
        paramList.add(new BasicNameValuePair("accountType", ""));
        paramList.add(new BasicNameValuePair("timeStamp", timeStamp));
        paramList.add(new BasicNameValuePair("randomNum", randomNum));
        paramList.add(new BasicNameValuePair("sign", sign));

        return paramList;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 31560, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        SuningLog.i(TAG, "_fun#onNetResponse");
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            return null;
        }

        String resultCode = response.optString("code");
        SuningLog.i(TAG, "_fun#onNetResponse:resultCode = " + resultCode);
        if ("1000".equals(resultCode)) {

            JSONObject json = response.optJSONObject("data");
            CommonNetErrorResult errorResult;
            if (json != null) {
                String sessionId = json.optString("sessionId");
                // Unlike in the refresh task, the user id here comes from the reply's data. This
                // local shadows the field that holds the id that was sent.
                String userId = json.optString("userId");
                String refreshToken = json.optString("refreshToken");
                SuningLog.i(TAG, "_fun#onNetResponse:userId = " + userId);
                SessionInfoEntity entity = new SessionInfoEntity(sessionId, userId, "", refreshToken);
                if (entity.isEffective()) {
                    return new CommonNetResult(true, entity);
                } else {
                    SuningLog.e(TAG, "_fun#onNetResponse:request failed no session info");
                    errorResult = new CommonNetErrorResult();
                    errorResult.setErrorMsg(entity.toString());
                    // Each failure branch reports to LogStatisticsUtils with the same log code,
                    // built from "appyxlogin" and "2101". It also calls getUrl again so that the
                    // report names the identity URL.
                    LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信登录", getUrl(),
                            LogStatisticsUtils.getLogCode("appyxlogin", "2101"), "Session无效");
                    return errorResult;
                }
            } else {
                // Reached when code is "1000" but data is missing. The error message is then
                // "1000", and the statistics text ends in ":1000".
                SuningLog.e(TAG, "_fun#onNetResponse:request failed resultCode =  " + resultCode);
                errorResult = new CommonNetErrorResult();
                errorResult.setErrorMsg(resultCode);
                LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信登录", getUrl(),
                        LogStatisticsUtils.getLogCode("appyxlogin", "2101"), "Session无效:" + resultCode);
                return errorResult;
            }
        } else {
            // Example: code "2001" gives message "2001" and a statistics entry whose text ends in
            // ":2001".
            SuningLog.e(TAG, "_fun#onNetResponse:request failed resultCode =  " + resultCode);
            CommonNetErrorResult errorResult = new CommonNetErrorResult();
            errorResult.setErrorMsg(resultCode);
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信登录", getUrl(),
                    LogStatisticsUtils.getLogCode("appyxlogin", "2101"), "Session无效:" + resultCode);
            return errorResult;
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 31561, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        SuningLog.w(TAG, "_fun#onNetErrorResponse : " + error);
        // A null error returns null. A non-null error has its type, status code and message
        // copied. Unlike the reply failures above, neither case is reported to LogStatisticsUtils.
        if (error != null) {
            CommonNetErrorResult errorResult = new CommonNetErrorResult();
            errorResult.setErrorType(error.errorType);
            errorResult.setStatusCode(error.statusCode);
            errorResult.setErrorMsg(error.getMessage());
            return errorResult;
        }
        return null;
    }

    /**
     * Stores the values as passed. They are read only when getRequestBody runs, so this must be
     * called before the body is built.
     */
    public void setParams(String userId, String userName, String thirdToken, String secretKey) {
        this.userId = userId;
        this.userName = userName;
        this.thirdToken = thirdToken;
        this.secretKey = secretKey;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 31562, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "CustomerIdentityTask{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", thirdToken='" + thirdToken + '\'' +
                ", secretKey='" + secretKey + '\'' +
                ", appCode='" + appCode + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", randomNum='" + randomNum + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
