/*
 * Loads the labels shown at the bottom of a chat together with the robot's service message. Six
 * values from setParams are POSTed as form fields. The reply's "data" object is then split into a
 * "labels" array and a "robotServiceMsg" object, and both are returned in one RobotFirstLoadResult
 * rather than a CommonNetResult. setParams must run before the request, since getRequestBody reads
 * the fields when it builds the form.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChatLabelEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotServiceMsgTemplate;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.http.result.RobotFirstLoadResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The bottom labels of a chat and the robot's service message. Posted to YunxinEnvConfig.getQueryBackLabelListUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class QueryBackLabelListTask extends YXBaseTask {
    private static final String TAG = "QueryBackLabelListTask";

    private Context context;
    private String channelId;
    private String appCode;
    private String grade;
    private String custNum;
    private String merchantId;
    private String queueCode;

    public QueryBackLabelListTask(Context context) {
        this.context = context;
    }

    /**
     * Each argument maps to the form field of the same name. Any argument not set here is still
     * null when the body is built.
     */
    public void setParams(String channelId, String appCode, String grade, String custNum, String merchantId, String queueCode) {
        this.channelId = channelId;
        this.appCode = appCode;
        this.grade = grade;
        this.custNum = custNum;
        this.merchantId = merchantId;
        this.queueCode = queueCode;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQueryBackLabelListUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        // The six fields are added after the base task's entries, in the same order as the
        // setParams arguments.
        body.add(new BasicNameValuePair("channelId", channelId));
        body.add(new BasicNameValuePair("appCode", appCode));
        body.add(new BasicNameValuePair("grade", grade));
        body.add(new BasicNameValuePair("custNum", custNum));
        body.add(new BasicNameValuePair("merchantId", merchantId));
        body.add(new BasicNameValuePair("queueCode", queueCode));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            // On a missing reply both parts are null, while a reply without data gives an empty
            // label list, so callers must handle both cases.
            return new RobotFirstLoadResult(false, null, null);
        }
        boolean success = "0".equals(response.optString("code"));
        // optJSONObject returns null when "data" is missing or not a JSON object, for example an
        // array, and then both parsing steps are skipped.
        JSONObject data = response.optJSONObject("data");
        // Starts empty, so a reply lacking "labels" still gives a non-null list.
        List<ChatLabelEntity> labels = new ArrayList<ChatLabelEntity>();
        RobotServiceMsgTemplate serviceMsg = null;
        if (data != null) {
            JSONArray labelArray = data.optJSONArray("labels");
            // optJSONArray returns null when "labels" is absent or is not an array, and then the
            // empty list is kept.
            if (labelArray != null) {
                // The TypeToken subclass keeps the element type ChatLabelEntity for Gson, which a
                // class literal for List alone would lose.
                labels = new Gson().fromJson(labelArray.toString(), new TypeToken<List<ChatLabelEntity>>() {
                }.getType());
            }
            JSONObject serviceObj = data.optJSONObject("robotServiceMsg");
            // When "robotServiceMsg" is missing or not an object, the service message stays null.
            if (serviceObj != null) {
                serviceMsg = new Gson().fromJson(serviceObj.toString(), RobotServiceMsgTemplate.class);
            }
        }
        // Success comes only from "code", so a failed code can still carry parsed labels and a
        // service message.
        return new RobotFirstLoadResult(success, labels, serviceMsg);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        // Network errors give the same result as a missing reply: failure with a null label list
        // and a null service message.
        return new RobotFirstLoadResult(false, null, null);
    }
}
