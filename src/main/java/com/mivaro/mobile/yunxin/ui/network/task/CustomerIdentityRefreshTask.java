/*
 * Exchanges a user id and refresh token for a new session. The caller sets both through setParams.
 * getRequestBody then sends them, together with the configured app code and a fixed device type,
 * to the refresh URL held by the chat configuration. onNetResponse turns a reply whose top-level
 * code is "1000" and whose data holds usable session details into a successful result carrying a
 * SessionInfoEntity, and every other reply into a CommonNetErrorResult. onNetErrorResponse copies
 * transport error details into the same error type, so callers handle both kinds of failure
 * through one class.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CustomerIdentityRefreshTask extends SuningJsonTask {

    private static final String TAG = "CustomerIdentityRefreshTask";
    public static ChangeQuickRedirect changeQuickRedirect;
    private String userId;
    private String refreshToken;
    /**
     * Read from the config singleton when the task is constructed, so a later change to the app
     * code does not reach a task that already exists.
     */
    private String appCode = YunXinConfig.getInstance().getAppCode();
    private String deviceType = "3";//设备类型
    private Context context;

    public CustomerIdentityRefreshTask(Context context) {
        this.context = context;
    }

    @Override
    public int getMethod() {
        // Unlike the other tasks in this package, which return 0, this returns 1; the base task
        // decides what the value selects.
        return 1;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 31553, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return YunxinChatConfig.getInstance(context).getChatTimelyYunXinCustomerIdentityRefreshUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 31554, new Class[]{}, List.class);
        if (result.isSupported) {
            return (List<NameValuePair>) result.result;
        }
        // Pairs are sent in this fixed order. Any field that setParams did not set is sent as a
        // null value.
        List<NameValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicNameValuePair("userId", userId));
        paramList.add(new BasicNameValuePair("refreshToken", refreshToken));
        paramList.add(new BasicNameValuePair("appCode", appCode));
        paramList.add(new BasicNameValuePair("deviceType", deviceType));

        return paramList;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 31555, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        SuningLog.i(TAG, "_fun#onNetResponse");
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            return null;
        }

        // optString gives "" when code is missing. That fails the "1000" check and becomes an
        // empty error message.
        String resultCode = response.optString("code");
        SuningLog.i(TAG, "_fun#onNetResponse:resultCode = " + resultCode);
        if ("1000".equals(resultCode)) {

            JSONObject json = response.optJSONObject("data");
            CommonNetErrorResult errorResult;
            if (json != null) {
                // Only the session id and the new refresh token come from the reply. The entity's
                // user id is the one this task sent, not a value read from data.
                String sessionId = json.optString("sessionId");
                // This local shadows the field of the same name, so the field still holds the
                // token that was sent.
                String refreshToken = json.optString("refreshToken");
                SuningLog.i(TAG, "_fun#onNetResponse:userId = " + userId);
                SessionInfoEntity entity = new SessionInfoEntity(sessionId, userId, "", refreshToken);
                // A reply that passes the code check but whose entity fails isEffective still
                // becomes an error result, with the entity's string form as its message.
                if (entity.isEffective()) {
                    return new CommonNetResult(true, entity);
                } else {
                    SuningLog.e(TAG, "_fun#onNetResponse:request failed no session info");
                    errorResult = new CommonNetErrorResult();
                    errorResult.setErrorMsg(entity.toString());
                    return errorResult;
                }
            } else {
                // Example: {"code":"1000"} with no data object gives an error result whose message
                // is "1000".
                SuningLog.e(TAG, "_fun#onNetResponse:request failed resultCode =  " + resultCode);
                errorResult = new CommonNetErrorResult();
                errorResult.setErrorMsg(resultCode);
                return errorResult;
            }
        } else {
            // Example: {"code":"2001"} gives an error result with message "2001", even though the
            // HTTP exchange itself completed.
            SuningLog.e(TAG, "_fun#onNetResponse:request failed resultCode =  " + resultCode);
            CommonNetErrorResult errorResult = new CommonNetErrorResult();
            errorResult.setErrorMsg(resultCode);
            return errorResult;
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 31556, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        SuningLog.w(TAG, "_fun#onNetErrorResponse : " + error);
        // A null error gives a null result. Otherwise type, status code and message are copied
        // into the error result.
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
     * Must run before getRequestBody builds the body. Nothing here checks for null or empty
     * values.
     */
    public void setParams(String userId, String refreshToken) {
        this.userId = userId;
        this.refreshToken = refreshToken;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 31557, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "CustomerIdentityRefreshTask{" +
                "userId='" + userId + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", appCode='" + appCode + '\'' +
                ", deviceType='" + deviceType + '\'' +
                '}';
    }
}
