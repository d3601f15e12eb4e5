/*
 * Fetches the groups a customer belongs to over a POST request. The caller builds the task with a
 * Context and calls setParams before it runs. The base task then reads the URL, method and body
 * from the overrides below. The JSON reply becomes a result whose success flag comes from the code
 * field and whose payload is the data field mapped by Gson to a group list entity, or null.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoListEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * The groups a customer joined. Posted to YunxinEnvConfig.getQueryMyGroupListUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class QueryMyGroupListTask extends YXBaseTask {
    private static final String TAG = "QueryMyGroupListTask";

    /**
     * Read only in getUrl, where it looks up the request URL from the chat config each time.
     */
    private Context context;
    private String custNum;
    private int operation;

    public QueryMyGroupListTask(Context context) {
        this.context = context;
    }

    /**
     * Call this before the body is built. Otherwise custNum stays null and operation is posted as
     * "0", the int default.
     */
    public void setParams(String custNum, int operation) {
        this.custNum = custNum;
        this.operation = operation;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQueryMyGroupListUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("custNum", custNum));
        body.add(new BasicNameValuePair("operation", String.valueOf(operation)));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // optString gives an empty string when code is missing, so such a reply counts as failure.
        // A numeric 0 also passes, because it is read as the text "0".
        boolean success = "0".equals(response.optString("code"));
        Object data = response.opt("data");
        // A missing key and an explicit JSON null both skip Gson and leave the entity null. The
        // entity is kept even when success is false.
        GroupInfoListEntity entity = data == null || data == JSONObject.NULL ? null : new Gson().fromJson(data.toString(), GroupInfoListEntity.class);
        return new CommonNetResult<GroupInfoListEntity>(success, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        // Network errors give the same shape as a null reply: false with no payload.
        return new CommonNetResult<Object>(false, null);
    }
}
