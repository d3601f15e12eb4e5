/*
 * Sends a rating of one robot reply through a POST request. setParams supplies the message id, the
 * rating and two further values, which getRequestBody appends to the base fields, and getUrl reads
 * the endpoint from the chat config. The reply becomes a common result with success from code and
 * a guidance entity mapped by Gson from data.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.RobotGuidanceEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * Rate one of the robot's replies (1 good, 2 bad). Posted to YunxinEnvConfig.getRobotGuidanceUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class RobotGuidanceTask extends YXBaseTask {
    private static final String TAG = "RobotGuidanceTask";

    private Context context;
    private String msgId;
    private String evaluate;
    private String from;
    private String to;

    public RobotGuidanceTask(Context context) {
        this.context = context;
    }

    /**
     * Call this before the body is built. Any value left unset is posted as null.
     */
    public void setParams(String msgId, String evaluate, String from, String to) {
        this.msgId = msgId;
        this.evaluate = evaluate;
        this.from = from;
        this.to = to;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getRobotGuidanceUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("msgId", msgId));
        // The rating is a string posted verbatim. No check here limits it to the values the server
        // accepts.
        body.add(new BasicNameValuePair("evaluate", evaluate));
        body.add(new BasicNameValuePair("from", from));
        body.add(new BasicNameValuePair("to", to));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // A reply without code reads as "" and fails. Only "0", or the number 0, succeeds.
        boolean success = "0".equals(response.optString("code"));
        Object data = response.opt("data");
        // A missing key and JSON null both leave the entity null without calling Gson. Any other
        // data is mapped even when success is false.
        RobotGuidanceEntity entity = data == null || data == JSONObject.NULL ? null : new Gson().fromJson(data.toString(), RobotGuidanceEntity.class);
        return new CommonNetResult<RobotGuidanceEntity>(success, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        // A network failure returns false with a null payload, the same shape as a null reply.
        return new CommonNetResult<Object>(false, null);
    }
}
