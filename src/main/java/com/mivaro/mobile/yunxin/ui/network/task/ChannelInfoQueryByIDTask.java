/*
 * Looks up one service channel by posting its id, and turns the answer into a
 * ChannelAndCustomerNetInfoResult. setParams stores the id for getRequestBody, and the address is
 * read from YunxinChatConfig through the stored context. The success flag and the channel info are
 * set independently: the flag comes from the code field alone, and the info is filled in whenever
 * data is a JSON object. A null answer and a network error both yield a failed result with no
 * channel info set.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.ChannelAndCustomerNetInfoResult;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * A service channel's information by its id. Posted to YunxinEnvConfig.getChannelInfoQueryByIDUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class ChannelInfoQueryByIDTask extends YXBaseTask {
    private static final String TAG = "ChannelInfoQueryByIDTask";

    private Context context;
    private String channelId;

    public ChannelInfoQueryByIDTask(Context context) {
        this.context = context;
    }

    public void setParams(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getChannelInfoQueryByIDUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("channelId", channelId));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new ChannelAndCustomerNetInfoResult(false);
        }
        // For {"code":"5","data":{...}} the result is a failure that still carries the parsed
        // channel, so callers should check the flag before reading the info.
        boolean success = "0".equals(response.optString("code"));
        ChannelAndCustomerNetInfoResult result = new ChannelAndCustomerNetInfoResult(success);
        // optJSONObject returns null when data is absent, JSON null, an array or a string, so only
        // an object reaches Gson.
        JSONObject data = response.optJSONObject("data");
        if (data != null) {
            result.setChannelInfo(new Gson().fromJson(data.toString(), ChannelInfoEntity.class));
        }
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new ChannelAndCustomerNetInfoResult(false);
    }
}
