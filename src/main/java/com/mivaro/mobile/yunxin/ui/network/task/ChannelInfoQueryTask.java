/*
 * Posts a caller-chosen set of fields to a caller-given address and returns the service channel
 * that the answer names. The address is fixed at construction rather than read from config, and
 * setParams supplies the fields as a map. The result is a CommonNetResult of ChannelInfoEntity
 * whose data is set only when success is true.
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
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks one of the channel-entry endpoints which service channel the customer's chat goes to: the
 * fields are posted to the given address; the answer is {"code": "0", "data": the channel}.
 */
public class ChannelInfoQueryTask extends YXBaseTask {
    private static final String TAG = "ChannelInfoQueryTask";

    private final Context context;
    private final String url;
    private Map<String, String> params;

    public ChannelInfoQueryTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        // With no map set, only the base class's pairs are sent. Pairs follow the map's own
        // iteration order, and a key the base list already holds is added a second time rather
        // than replacing the first.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        JSONObject data = response == null ? null : response.optJSONObject("data");
        // All three checks must pass, so {"code":"0"} with no data object is reported as a
        // failure, unlike tasks that accept a missing data.
        if (response == null || !"0".equals(response.optString("code")) || data == null) {
            return new CommonNetResult<ChannelInfoEntity>(false, null);
        }
        return new CommonNetResult<ChannelInfoEntity>(true, new Gson().fromJson(data.toString(), ChannelInfoEntity.class));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Errors give the same failed, empty result as a rejected answer, after logging.
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<ChannelInfoEntity>(false, null);
    }
}
