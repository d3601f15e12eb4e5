/*
 * Posts a group of nicknames and returns the answer's data as plain text in a CommonNetResult,
 * with no Gson parsing. setParams stores the single field that getRequestBody appends, so it must
 * be called before the body is built. The URL comes from YunxinChatConfig for the stored context.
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
 * Check nicknames; the answer is the nickname. Posted to YunxinEnvConfig.getQueryCustNickNameUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class QueryCustNickNameTask extends YXBaseTask {
    private static final String TAG = "QueryCustNickNameTask";

    /**
     * Used only for the config lookup.
     */
    private Context context;
    private String nickNameGroup;

    public QueryCustNickNameTask(Context context) {
        this.context = context;
    }

    /**
     * The value is sent as given; any joining or splitting of names is up to the caller and the
     * server.
     */
    public void setParams(String nickNameGroup) {
        this.nickNameGroup = nickNameGroup;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQueryCustNickNameUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        // Appended after the base pairs.
        body.add(new BasicNameValuePair("nickNameGroup", nickNameGroup));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // A missing code yields "" and therefore failure.
        boolean success = "0".equals(response.optString("code"));
        // optString gives "" when data is missing and the JSON text when data is an object or
        // array, so e.g. {"code":"0","data":"abc"} gives (true, "abc").
        return new CommonNetResult<String>(success, response.optString("data"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Unlike a parsed answer, this path returns null data, not "".
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
