/*
 * Loads the robot's first answer for an after-sale chat through a POST request built from eight
 * order and product values. setParams stores them, getRequestBody appends them to the base fields,
 * and getUrl reads the endpoint from the chat config. The reply is split in two: the labels array
 * inside data is parsed by Gson into a list of chat labels, and the robotServiceMsg object is
 * parsed into a service message template. Both go into a first-load result together with the
 * success flag from code.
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
 * The robot's first answer in the after-sale chat: labels and service message. Posted to YunxinEnvConfig.getRobotFirstLoadUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class RobotFirstLoadTask extends YXBaseTask {
    private static final String TAG = "RobotFirstLoadTask";

    private Context context;
    private String custNum;
    private String cmmdtyCode;
    private String storeCode;
    private String orderCode;
    private String returnSnums;
    private String categoryCode;
    private String extendOne;
    private String extendTwo;

    public RobotFirstLoadTask(Context context) {
        this.context = context;
    }

    /**
     * Call this before the body is built. Every value is posted as given, and any left unset is
     * sent as null.
     */
    public void setParams(String custNum, String cmmdtyCode, String storeCode, String orderCode, String returnSnums, String categoryCode, String extendOne, String extendTwo) {
        this.custNum = custNum;
        this.cmmdtyCode = cmmdtyCode;
        this.storeCode = storeCode;
        this.orderCode = orderCode;
        this.returnSnums = returnSnums;
        this.categoryCode = categoryCode;
        this.extendOne = extendOne;
        this.extendTwo = extendTwo;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getRobotFirstLoadUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The eight pairs follow whatever fields the base task already placed in the list.
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("custNum", custNum));
        body.add(new BasicNameValuePair("cmmdtyCode", cmmdtyCode));
        body.add(new BasicNameValuePair("storeCode", storeCode));
        body.add(new BasicNameValuePair("orderCode", orderCode));
        body.add(new BasicNameValuePair("returnSnums", returnSnums));
        body.add(new BasicNameValuePair("categoryCode", categoryCode));
        body.add(new BasicNameValuePair("extendOne", extendOne));
        body.add(new BasicNameValuePair("extendTwo", extendTwo));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            // A null reply gives null labels rather than an empty list, so callers must handle
            // both.
            return new RobotFirstLoadResult(false, null, null);
        }
        // Only the text "0" under code is success. A missing code reads as "" and fails.
        boolean success = "0".equals(response.optString("code"));
        JSONObject data = response.optJSONObject("data");
        // Labels default to an empty list and the message to null. A reply whose data carries
        // neither part still returns a usable, non-null list.
        List<ChatLabelEntity> labels = new ArrayList<ChatLabelEntity>();
        RobotServiceMsgTemplate serviceMsg = null;
        if (data != null) {
            // optJSONArray is null when labels is missing or not an array. The empty default then
            // stays in place.
            JSONArray labelArray = data.optJSONArray("labels");
            if (labelArray != null) {
                // The TypeToken subclass keeps the list's element type, so Gson builds
                // ChatLabelEntity items rather than generic maps.
                labels = new Gson().fromJson(labelArray.toString(), new TypeToken<List<ChatLabelEntity>>() {
                }.getType());
            }
            // Null when robotServiceMsg is missing, JSON null, or not an object. The message then
            // stays null.
            JSONObject serviceObj = data.optJSONObject("robotServiceMsg");
            if (serviceObj != null) {
                serviceMsg = new Gson().fromJson(serviceObj.toString(), RobotServiceMsgTemplate.class);
            }
        }
        // For {"code":"0","data":{"labels":[...]}}, the result is success with parsed labels and a
        // null message. With no data at all, it is success with an empty list and a null message.
        return new RobotFirstLoadResult(success, labels, serviceMsg);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        // Network errors give null labels and a null message, the same as a null reply.
        return new RobotFirstLoadResult(false, null, null);
    }
}
