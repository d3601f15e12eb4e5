/*
 * Posts a customer number, a page-size value and a key, and turns the answer's data into a
 * SubscriptionsEntity inside a CommonNetResult. The three fields filled by setParams are what
 * getRequestBody sends, so the call order is setParams, then the request. The URL comes from
 * YunxinChatConfig for the stored context. The body and parsing match QueryCustNoFollowsDaRenTask,
 * and only the endpoint differs.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionsEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * A page of the stores a customer follows. Posted to YunxinEnvConfig.getQueryCustNoFollowsUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class QueryCustNoFollowsTask extends YXBaseTask {
    private static final String TAG = "QueryCustNoFollowsTask";

    /**
     * Kept only to reach the config.
     */
    private Context context;
    private String custNum;
    /**
     * Turned into decimal text in the body; defaults to 0.
     */
    private int lastPageSize;
    private String blockTplKey;

    public QueryCustNoFollowsTask(Context context) {
        this.context = context;
    }

    /**
     * Calling it again overwrites every value.
     */
    public void setParams(String custNum, int lastPageSize, String blockTplKey) {
        this.custNum = custNum;
        this.lastPageSize = lastPageSize;
        this.blockTplKey = blockTplKey;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQueryCustNoFollowsUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        // These are added after the base class's pairs; null strings are passed through as null
        // values.
        body.add(new BasicNameValuePair("custNum", custNum));
        body.add(new BasicNameValuePair("lastPageSize", String.valueOf(lastPageSize)));
        body.add(new BasicNameValuePair("blockTplKey", blockTplKey));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // A missing code gives "" from optString, which fails the check.
        boolean success = "0".equals(response.optString("code"));
        Object data = response.opt("data");
        // No data or JSON-null data leaves the entity null. Example: {"code":"0","data":null}
        // gives (true, null), so success does not promise an entity.
        SubscriptionsEntity entity = data == null || data == JSONObject.NULL ? null : new Gson().fromJson(data.toString(), SubscriptionsEntity.class);
        return new CommonNetResult<SubscriptionsEntity>(success, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Callers get the same failure shape here as for a null answer.
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
