/*
 * Uploads the message-centre click records gathered on the device, together with the push token,
 * user id and push channel, in one POST. The values are set through chained setters that each
 * return this same task, and post then starts the request. The reply is reduced to a success flag,
 * and its data is not read.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uploads the clicks on message-centre messages collected on this device (their JSON), with the
 * push token, user and push channel. Posted to YunxinEnvConfig.getLocalMessageClickUploadUrl.
 */
public class LocalMessageClickUploadTask extends YXBaseTask {
    private static final String TAG = "LocalMessageClickUploadTask";

    private Context context;
    private String token;
    private String userId;
    private String channelType;
    private JSONArray clickData;

    public LocalMessageClickUploadTask(Context context) {
        this.context = context;
    }

    /**
     * The four setters each store one value and return this, so a caller can write new
     * LocalMessageClickUploadTask(ctx).token(t).userId(u).channelType(c).clickData(a).post().
     */
    public LocalMessageClickUploadTask token(String token) {
        this.token = token;
        return this;
    }

    public LocalMessageClickUploadTask userId(String userId) {
        this.userId = userId;
        return this;
    }

    public LocalMessageClickUploadTask channelType(String channelType) {
        this.channelType = channelType;
        return this;
    }

    public LocalMessageClickUploadTask clickData(JSONArray clickData) {
        this.clickData = clickData;
        return this;
    }

    /**
     * Starts the request through the base task's execute. Set the values before calling it,
     * because getRequestBody reads them when the body is built.
     */
    public void post() {
        execute();
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getLocalMessageClickUploadUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("token", token));
        body.add(new BasicNameValuePair("userId", userId));
        body.add(new BasicNameValuePair("channelType", channelType));
        // A null array is sent as an empty string. Otherwise JSONArray.toString sends the whole
        // array as one compact JSON text in a single field.
        body.add(new BasicNameValuePair("clickData", clickData == null ? "" : clickData.toString()));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // A null reply, or any code other than "0", gives false, and unlike the other tasks here
        // nothing is logged. The data slot is null in every case.
        return new CommonNetResult<Object>(response != null && "0".equals(response.optString("code")), null);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors are logged and reported as failure with no data.
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
