/*
 * Fetches a page of the sales robot's products for a query through a POST request. setParams fills
 * the query text, page number, chat id and template code, and these are appended to the base
 * task's body. The reply is wrapped in a robot service result whose message template Gson parses
 * from the data object. A null reply or a network error yields an unsuccessful result with a null
 * message.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotServiceMsgTemplate;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.RobotServiceResult;

import java.util.List;

import org.json.JSONObject;

/**
 * A page of the sales robot's products for a query. Posted to
 * YunxinEnvConfig.getQuerySxyProductListUrl; the answer is {"code": "0" when it went through, "data": ...}.
 */
public class QuerySxyProductListTask extends YXBaseTask {
    private static final String TAG = "QuerySxyProductListTask";

    private Context context;
    private String queryCondition;
    /**
     * An int posted as its decimal text. It stays 0 and is posted as "0" if setParams is never
     * called.
     */
    private int currentPage;
    private String chatId;
    private String templateCode;

    public QuerySxyProductListTask(Context context) {
        this.context = context;
    }

    /**
     * Call this before the body is read. Unset String fields are posted as null values.
     */
    public void setParams(String queryCondition, int currentPage, String chatId, String templateCode) {
        this.queryCondition = queryCondition;
        this.currentPage = currentPage;
        this.chatId = chatId;
        this.templateCode = templateCode;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQuerySxyProductListUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("queryCondition", queryCondition));
        body.add(new BasicNameValuePair("currentPage", String.valueOf(currentPage)));
        body.add(new BasicNameValuePair("chatId", chatId));
        body.add(new BasicNameValuePair("templateCode", templateCode));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new RobotServiceResult(false, null);
        }
        // A missing code reads as an empty string, so only "0" marks success.
        boolean success = "0".equals(response.optString("code"));
        // optJSONObject returns null for a missing key, JSON null, or data that is not an object.
        // All three leave the message null without a Gson call.
        JSONObject data = response.optJSONObject("data");
        RobotServiceMsgTemplate serviceMsg = data == null ? null
                : new Gson().fromJson(data.toString(), RobotServiceMsgTemplate.class);
        // The message is kept whatever success says, so a failure code with an object under data
        // still carries the parsed template.
        return new RobotServiceResult(success, serviceMsg);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        // Uses the same robot result type as the success path, so callers see one result class for
        // every outcome.
        return new RobotServiceResult(false, null);
    }
}
