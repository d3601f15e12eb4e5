/*
 * Fetches the push messages for one customer code and returns them as a list of PushMsgEntity.
 * setParams stores the code for getRequestBody, and the address is read from YunxinChatConfig
 * through the stored context. The list is built from the answer's data array through a Gson
 * TypeToken, since a plain class literal cannot carry the element type of a generic list. The
 * success flag comes from the code field alone.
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
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The general push messages for a customer. Posted to YunxinEnvConfig.getGeneralPushMessageUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class GeneralPushMessageTask extends YXBaseTask {
    private static final String TAG = "GeneralPushMessageTask";

    private Context context;
    private String customerCode;

    public GeneralPushMessageTask(Context context) {
        this.context = context;
    }

    public void setParams(String customerCode) {
        this.customerCode = customerCode;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getGeneralPushMessageUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("customerCode", customerCode));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // A code of "0" is success; a missing code reads as "" and fails.
        boolean success = "0".equals(response.optString("code"));
        Object data = response.opt("data");
        // Missing or JSON-null data gives an empty list, so a real answer carries a list even when
        // code is not "0"; for {"code":"0","data":[]} the result is success with zero messages.
        // Data is expected to be a JSON array.
        List<PushMsgEntity> list = data == null || data == JSONObject.NULL ? new ArrayList<PushMsgEntity>()
                : new Gson().<List<PushMsgEntity>>fromJson(data.toString(), new TypeToken<List<PushMsgEntity>>() {
                }.getType());
        return new CommonNetResult<List<PushMsgEntity>>(success, list);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Error results carry null data, not an empty list, unlike the answer path above, so
        // callers must handle both.
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
