/*
 * Reads the do-not-disturb state of every message category. It sends a POST that adds no fields of
 * its own and parses the reply's "data" array into a list of DisturbInfoEntity inside a
 * CommonNetResult. Only the Context is kept, to find the URL.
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
import com.mivaro.mobile.yunxin.ui.bean.DisturbInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The do-not-disturb state of every message category. Posted to YunxinEnvConfig.getQueryAllSwitchMsgUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class QueryAllSwitchMsgTask extends YXBaseTask {
    private static final String TAG = "QueryAllSwitchMsgTask";

    private Context context;

    public QueryAllSwitchMsgTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQueryAllSwitchMsgUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No fields are added, so the request carries only the base task's entries.
        List<NameValuePair> body = super.getRequestBody();
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // Only the text "0" in "code" means success; an absent code reads as "".
        boolean success = "0".equals(response.optString("code"));
        Object data = response.opt("data");
        // A missing or JSON-null "data" gives an empty list rather than null, so a reply that
        // arrived always yields a list; only the null-reply and network-error paths carry null.
        // The anonymous TypeToken subclass keeps the element type, which a plain class literal
        // would lose to erasure, so Gson builds DisturbInfoEntity objects and not maps.
        List<DisturbInfoEntity> list = data == null || data == JSONObject.NULL ? new ArrayList<DisturbInfoEntity>()
                : new Gson().<List<DisturbInfoEntity>>fromJson(data.toString(), new TypeToken<List<DisturbInfoEntity>>() {
                }.getType());
        return new CommonNetResult<List<DisturbInfoEntity>>(success, list);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        // A network failure gives null data, not an empty list.
        return new CommonNetResult<Object>(false, null);
    }
}
