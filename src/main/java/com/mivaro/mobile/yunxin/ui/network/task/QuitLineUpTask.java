/*
 * Takes the customer out of the queue for a human agent through a POST request. setParams supplies
 * six identifiers, which getRequestBody appends to the base fields, and getUrl reads the endpoint
 * from the chat config. Only the outcome matters: onNetResponse reduces the reply to a success
 * flag with no payload, and network errors become an unsuccessful result.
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

import org.json.JSONObject;

/**
 * Leave the queue for a human agent. Posted to YunxinEnvConfig.getQuitLineUpUrl; the answer is
 * {"code": "0" when it went through}.
 */
public class QuitLineUpTask extends YXBaseTask {
    private static final String TAG = "QuitLineUpTask";

    private Context context;
    private String custNum;
    private String channelId;
    private String chatId;
    private String productCode;
    private String skillSource;
    private String cityCode;

    public QuitLineUpTask(Context context) {
        this.context = context;
    }

    /**
     * Must be called before the body is built. Every value is a string posted as given, and any
     * left unset goes out as null.
     */
    public void setParams(String custNum, String channelId, String chatId, String productCode, String skillSource,
                          String cityCode) {
        this.custNum = custNum;
        this.channelId = channelId;
        this.chatId = chatId;
        this.productCode = productCode;
        this.skillSource = skillSource;
        this.cityCode = cityCode;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQuitLineUpUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The six pairs are appended after the base task's own fields, in the order shown.
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("custNum", custNum));
        body.add(new BasicNameValuePair("channelId", channelId));
        body.add(new BasicNameValuePair("chatId", chatId));
        body.add(new BasicNameValuePair("productCode", productCode));
        body.add(new BasicNameValuePair("skillSource", skillSource));
        body.add(new BasicNameValuePair("cityCode", cityCode));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // A null reply and any code other than "0" both become false, with no log line. The
        // payload is always null because data is never read.
        return new CommonNetResult<Object>(response != null && "0".equals(response.optString("code")), null);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        // Network failures are logged and reported the same way as a rejected reply.
        return new CommonNetResult<Object>(false, null);
    }
}
