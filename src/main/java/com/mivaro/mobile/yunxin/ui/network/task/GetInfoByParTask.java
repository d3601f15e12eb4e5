/*
 * Fetches contact details for a chat between two parties by posting contact ids plus a sender id
 * and a receiver id, and returns one ContactEntity. Values come in through setPamars and are read
 * back by getRequestBody when the body is built. The address is read from YunxinChatConfig through
 * the stored context. The data object is parsed whatever the code, so success and entity have to
 * be checked separately.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ContactEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * A friend chat contact's information. Posted to YunxinEnvConfig.getGetInfoByParUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class GetInfoByParTask extends YXBaseTask {
    private static final String TAG = "GetInfoByParTask";

    private Context context;
    private String contactIds;
    private String msgSendId;
    private String msgReceiveId;

    public GetInfoByParTask(Context context) {
        this.context = context;
    }

    /**
     * Only stores the three strings; call it before the body is built, since getRequestBody reads
     * these fields as they are when it runs.
     */
    public void setPamars(String contactIds, String msgSendId, String msgReceiveId) {
        this.contactIds = contactIds;
        this.msgSendId = msgSendId;
        this.msgReceiveId = msgReceiveId;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getGetInfoByParUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        // Pairs go out in this order, after the base class's pairs.
        body.add(new BasicNameValuePair("contactIds", contactIds));
        body.add(new BasicNameValuePair("msgSendId", msgSendId));
        body.add(new BasicNameValuePair("msgReceiveId", msgReceiveId));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // A missing code reads as "" and fails; "0" succeeds.
        boolean success = "0".equals(response.optString("code"));
        Object data = response.opt("data");
        // For {"code":"0"} without data the result is success with a null entity, and for a
        // non-"0" code with a data object it is failure with an entity; data is expected to be a
        // JSON object.
        ContactEntity entity = data == null || data == JSONObject.NULL ? null : new Gson().fromJson(data.toString(), ContactEntity.class);
        return new CommonNetResult<ContactEntity>(success, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Errors are logged and give failure with no entity, the same as a null answer.
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
