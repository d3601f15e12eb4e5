/*
 * Sends one POST request for a page of a brand's messages and turns the JSON answer into a
 * CommonNetResult holding a PushMsgListEntity. The caller builds the task with a Context, calls
 * setParams, and the YXBaseTask overrides below supply the URL, method and form body. setParams
 * must run before getRequestBody, since these fields are the only state the two share. Both
 * callbacks return a CommonNetResult, and its flag is true only when the answer's code reads "0".
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgListEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * A page of a brand's notices. Posted to YunxinEnvConfig.getQueryBrandAllMsgUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class QueryBrandAllMsgTask extends YXBaseTask {
    private static final String TAG = "QueryBrandAllMsgTask";

    /**
     * Used only to find the YunxinChatConfig instance that gives the URL.
     */
    private Context context;
    private String brandCode;
    private String uid;
    /**
     * Sent as decimal text, and stays 0 if setParams is never called.
     */
    private int pageIndex;

    public QueryBrandAllMsgTask(Context context) {
        this.context = context;
    }

    /**
     * Calling it again replaces all three values; the body reads them as they stand when it is
     * built.
     */
    public void setParams(String brandCode, String uid, int pageIndex) {
        this.brandCode = brandCode;
        this.uid = uid;
        this.pageIndex = pageIndex;
    }

    @Override
    public String getUrl() {
        // Looked up on each call from this context's config instead of cached.
        return YunxinChatConfig.getInstance(context).getQueryBrandAllMsgUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The three fields go after whatever the base list already holds, in the order brandCode,
        // uid, pageIndex.
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("brandCode", brandCode));
        body.add(new BasicNameValuePair("uid", uid));
        body.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // optString gives "" for a missing code, so that case fails; a numeric 0 reads as "0" and
        // counts as success.
        boolean success = "0".equals(response.optString("code"));
        Object data = response.opt("data");
        // A missing key (null) and JSON null (JSONObject.NULL) both leave the entity null. The
        // entity is kept even on failure, so {"code":"1","data":{}} yields (false, an entity with
        // default fields).
        PushMsgListEntity entity = data == null || data == JSONObject.NULL ? null : new Gson().fromJson(data.toString(), PushMsgListEntity.class);
        return new CommonNetResult<PushMsgListEntity>(success, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Gives the same failed, data-less result as a missing answer, so callers see one failure
        // shape.
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
