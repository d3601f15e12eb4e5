/*
 * Fetches one page of a subscription account together with its menu through a POST request.
 * setParams stores the store code, menu type, page size and channel, and getRequestBody appends
 * them to the base fields. getUrl resolves the endpoint from the chat config. The reply's data is
 * mapped by Gson into a page info entity carried by a common result, with the success flag read
 * from code.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.FeedEachPageInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * One page of a subscription account with its menu. Posted to YunxinEnvConfig.getQuerySubscriptionMenuNewUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class QuerySubscriptionMenuNewTask extends YXBaseTask {
    private static final String TAG = "QuerySubscriptionMenuNewTask";

    private Context context;
    private String storeCode;
    private String menuType;
    /**
     * Kept as a string and posted verbatim. A caller passing "10" sends pageSize=10, and no
     * numeric check happens here.
     */
    private String pageSize;
    private String channel;

    public QuerySubscriptionMenuNewTask(Context context) {
        this.context = context;
    }

    /**
     * Must be called before the request body is built. Any field left unset is posted as a null
     * value.
     */
    public void setParams(String storeCode, String menuType, String pageSize, String channel) {
        this.storeCode = storeCode;
        this.menuType = menuType;
        this.pageSize = pageSize;
        this.channel = channel;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQuerySubscriptionMenuNewUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The base task's pairs come first and these four are appended, so the order of the base
        // fields is not disturbed.
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("storeCode", storeCode));
        body.add(new BasicNameValuePair("menuType", menuType));
        body.add(new BasicNameValuePair("pageSize", pageSize));
        body.add(new BasicNameValuePair("channel", channel));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // A reply without code reads as an empty string and counts as failure. Only "0", or the
        // number 0, succeeds.
        boolean success = "0".equals(response.optString("code"));
        Object data = response.opt("data");
        // An absent key and a JSON null both give a null entity without touching Gson. Otherwise
        // the entity is built even when success is false.
        FeedEachPageInfoEntity entity = data == null || data == JSONObject.NULL ? null : new Gson().fromJson(data.toString(), FeedEachPageInfoEntity.class);
        return new CommonNetResult<FeedEachPageInfoEntity>(success, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        // A network error returns false with a null payload, the same as a null reply.
        return new CommonNetResult<Object>(false, null);
    }
}
