/*
 * Posts a floor id and parses the answer's data into a MsgBlockEntity wrapped in a
 * CommonNetResult. The single field set by setParams is what getRequestBody appends, so setParams
 * must come before the request. The URL comes from YunxinChatConfig for the stored context, and
 * both callbacks log problems under TAG.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.MsgBlockEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * A message centre floor (block of categories). Posted to YunxinEnvConfig.getQueryFloorMsgUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class QueryFloorMsgTask extends YXBaseTask {
    private static final String TAG = "QueryFloorMsgTask";

    /**
     * Used only to reach the config.
     */
    private Context context;
    private String floorId;

    public QueryFloorMsgTask(Context context) {
        this.context = context;
    }

    /**
     * floorId stays null until this is called.
     */
    public void setParams(String floorId) {
        this.floorId = floorId;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQueryFloorMsgUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        // Added after whatever pairs the base class supplies.
        body.add(new BasicNameValuePair("floorId", floorId));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // Only the exact text "0" succeeds; a missing code reads as "" and fails.
        boolean success = "0".equals(response.optString("code"));
        Object data = response.opt("data");
        // A missing key and JSON null both leave the entity null. Otherwise the data's JSON text
        // is parsed, and the entity is kept even on a non-"0" code.
        MsgBlockEntity entity = data == null || data == JSONObject.NULL ? null : new Gson().fromJson(data.toString(), MsgBlockEntity.class);
        return new CommonNetResult<MsgBlockEntity>(success, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Gives the same (false, null) result as a missing answer.
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
