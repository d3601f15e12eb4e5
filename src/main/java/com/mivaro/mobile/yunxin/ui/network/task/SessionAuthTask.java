/*
 * Requests a login session for the chat service and turns the JSON reply into either a success
 * result holding a SessionInfoEntity or a CommonNetErrorResult. The overridden base-task hooks
 * supply the URL, the method code and the form parameters, and parse either the reply or a
 * transport error. setParams changes the request only if it runs before getRequestBody builds the
 * parameters, because the flag is read there. Reply failures record a failure statistic, except
 * resultCode "5". Transport errors handled in onNetErrorResponse record none.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 登录业务组件
 *
 */
public class SessionAuthTask extends SuningJsonTask {

    private static final String TAG = "SessionAuthTask";
    /**
     * Read once from the global config when the task is constructed, so a later config change does
     * not reach an existing task.
     */
    private String appCode = YunXinConfig.getInstance().getAppCode();
    /**
     * False until setParams sets it; it decides whether startFlag is sent.
     */
    private boolean mIsStartFlag;
    private Context context;

    public SessionAuthTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        // Resolved on each call from the chat config for this context.
        return YunxinChatConfig.getInstance(context).getChatTimelyYunXinAuth();
    }

    @Override
    public int getMethod() {
        // Method code 0 is the same code SmartAssociationTask uses for its form-parameter query,
        // while SetNightDisturbTimeTask uses 1.
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("appCode", appCode));
        params.add(new BasicNameValuePair("device", "Android"));
        // The flag is only ever sent as "1"; when it is not a first launch the parameter is left
        // out rather than sent as "0".
        if (mIsStartFlag) {
            params.add(new BasicNameValuePair("startFlag", "1"));
        }
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningLog.i(TAG, "_fun#onNetResponse");
        // A null reply is logged and yields null rather than an error result, so callers must
        // handle a null result.
        if(response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信登录",this.getUrl(), LogStatisticsUtils.getLogCode("appyxlogin", "2102"), "接口成功数据为空", this.getClass());
            return null;
        } else {
            // All session fields live under "body", and a missing or non-object body takes the
            // "response is empty" branch below.
            JSONObject jsonObject = response.optJSONObject("body");
            if(jsonObject != null) {
                String resultCode = jsonObject.optString("resultCode");
                SuningLog.i(TAG, "_fun#onNetResponse:resultCode = " + resultCode);
                // optString returns "" for a missing key, so a reply without resultCode falls to
                // the failure branch and is logged as an unexpected reply.
                if("1".equals(resultCode)) {
                    String session = jsonObject.optString("sessionId");
                    String userId = jsonObject.optString("userId");
                    String conUrl = jsonObject.optString("conUrl");
                    SuningLog.i(TAG, "_fun#onNetResponse:userId = " + userId + " conUrl = " + conUrl);
                    SessionInfoEntity sessionInfoEntity = new SessionInfoEntity(session, userId, conUrl);
                    // A "1" reply can still lack session data, and isEffective decides that. An
                    // ineffective entity is reported as an error whose message is the entity's
                    // string form.
                    if(sessionInfoEntity.isEffective()) {
                        return new CommonNetResult<>(true,sessionInfoEntity);
                    } else {
                        SuningLog.e(TAG, "_fun#onNetResponse:request failed no session info");
                        CommonNetErrorResult result = new CommonNetErrorResult();
                        result.setErrorMsg(sessionInfoEntity.toString());
                        LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信登录",this.getUrl(), LogStatisticsUtils.getLogCode("appyxlogin", "2101"), "Session为空:"+jsonObject.toString(), this.getClass());
                        return result;
                    }
                } else {
                    SuningLog.e(TAG, "_fun#onNetResponse:request failed resultCode =  " + resultCode);
                    CommonNetErrorResult result = new CommonNetErrorResult();
                    // The raw resultCode becomes the error message so callers can tell codes
                    // apart, for example "2", which is logged as a blacklisted user.
                    result.setErrorMsg(resultCode);
                    if("2".equals(resultCode)) {
                        LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信登录",this.getUrl(), LogStatisticsUtils.getLogCode("appyxlogin", "2200"), "黑名单用户:"+jsonObject.toString(), this.getClass());
                    }else if("5".equals(resultCode)){
                        return result;
                    }else {
                        LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信登录",this.getUrl(), LogStatisticsUtils.getLogCode("appyxlogin", "2101"), "接口成功返回异常:"+jsonObject.toString(), this.getClass());
                    }

                    return result;
                }
            } else {
                SuningLog.e(TAG, "_fun#onNetResponse:request failed body is empty ");
                CommonNetErrorResult result = new CommonNetErrorResult();
                result.setErrorMsg("response is empty");
                LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信登录",this.getUrl(), LogStatisticsUtils.getLogCode("appyxlogin", "2101"), "接口成功数据为空", this.getClass());
                return result;
            }
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse : " + error);
        // Copies the transport error's type, status code and message into an error result; a null
        // error yields null.
        if (error != null) {
            CommonNetErrorResult result = new CommonNetErrorResult();
            result.setErrorType(error.errorType);
            result.setStatusCode(error.statusCode);
            result.setErrorMsg(error.getMessage());
            return result;
        }
        return null;
    }

    /**
     * @param isStartFlag 是否首次启动  false：非首次启动；true：首次启动
     */
    public void setParams(boolean isStartFlag) {
        // Call this before the request parameters are built; the value stays until it is changed
        // again.
        this.mIsStartFlag = isStartFlag;
    }
}
