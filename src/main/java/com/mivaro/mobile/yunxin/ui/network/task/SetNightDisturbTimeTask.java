/*
 * Sends the user's do-not-disturb time window to the message center as a JSON post body and
 * reports whether the server accepted it. setParams fills in the customer number, the window
 * bounds and the current push token. Until it is called every field is the empty string, so
 * getPostBody still builds a body, just with empty values. The reply counts as success only when
 * its "code" is "0", and any other reply becomes a failed result carrying the server's "message".
 * Null replies or parsing errors become null after a failure statistic that includes the token and
 * the window.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置消息中心免打扰时间
 *
 */
public class SetNightDisturbTimeTask extends FormJsonBaseTask {

    private static final String TAG = "SetNightDisturbTimeTask";
    /**
     * Read once from the global config when the task is constructed.
     */
    private String appCode = YunXinConfig.getInstance().getAppCode();

    //token
    private String token = "";

    //开始时间
    private String startTime = "";

    //结束时间
    private String endTime = "";

    private String custNo = "";
    private Context context;

    public SetNightDisturbTimeTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getChatTimelyYunXinSetNightDisturbTimeUrl();
    }

    @Override
    public int getMethod() {
        // Method code 1, unlike the 0 used by the query tasks that send form parameters.
        return 1;
    }

    @Override
    public String getPostBody() {
        // Built fresh on each call from the current field values; deviceType is not stored and is
        // read from DeviceUtils every time.
        JSONObject body = new JSONObject();
        try {
            body.put("appCode", appCode);
            body.put("token", token);
            body.put("startTime", startTime);
            body.put("endTime", endTime);
            body.put("custNo", custNo);
            body.put("deviceType", DeviceUtils.getAndroidDisturbDeviceType());
        } catch (JSONException e) {
            SuningLog.e(TAG, "_fun#getPostBody:occurred exception e = " + e);
        }
        return body.toString();
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        SuningLog.w(TAG, "_fun#onNetResponse jsonObject = " + jsonObject);
        if(jsonObject == null) {
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信消息中心",this.getUrl(), LogStatisticsUtils.getLogCode("appmcpushs", "2102"), "接口成功数据为空,"+"Failed token = " + token + ",startTime = " + startTime + ",endTime = " + endTime, this.getClass());
            return null;
        } else {
            try {
                //code为0，不论什么情况都成功
                if("0".equals(jsonObject.optString("code"))) {
                    // Success carries no data, so callers only need the flag.
                    return new CommonNetResult<>(true, null);
                } else {
                    LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信消息中心",this.getUrl(), LogStatisticsUtils.getLogCode("appmcpushs", "2101"), "接口成功返回异常,"+"Failed token = " + token + ",startTime = " + startTime + ",endTime = " + endTime, this.getClass());
                    // The failed result's payload is the server's message string, or "" if the
                    // reply has none.
                    return new CommonNetResult<>(false, jsonObject.optString("message"));
                }
            } catch (Exception ex) {
                SuningLog.e(TAG, "_fun#onNetResponse occurred exception");
                LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信消息中心",this.getUrl(), LogStatisticsUtils.getLogCode("appmcpushs", "2102"), "接口成功数据为空,"+"Failed token = " + token + ",startTime = " + startTime + ",endTime = " + endTime, this.getClass());
                return null;
            }
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Transport errors always yield null here, with no logging and no statistic.
        return null;
    }

    /**
     * 设置请求参数：免打扰时间
     *
     * @param custNo
     * @param startTime
     * @param endTime
     */
    public void setParams(String custNo, String startTime, String endTime) {
        //获取推送所需要的token
        token = PushUtils.getCurrentToken(context);
        // The push token above is captured when setParams runs, so a token refreshed before the
        // request is sent is not picked up. The window strings are stored as given, without any
        // format check.
        this.startTime = startTime;
        this.endTime = endTime;
        this.custNo = custNo;
    }

    @Override
    public String toString() {
        // Leaves out custNo and context, so logging the task shows only appCode, the token and the
        // window.
        return "SetNightDisturbTimeTask{" +
                "appCode='" + appCode + '\'' +
                ", token='" + token + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }

}
