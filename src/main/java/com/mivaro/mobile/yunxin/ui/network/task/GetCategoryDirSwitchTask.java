/*
 * Posts a session id together with a list of message category switch entries, and reads back a
 * list of such entries from the answer. setParams stores both values, and getRequestBody
 * serializes the list with Gson when the body is built. The address comes from YunxinChatConfig
 * through the stored context. The answer's data array is parsed with a TypeToken into a list of
 * CategorySwitchEntity and paired with the success flag taken from the code.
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
import com.mivaro.mobile.yunxin.ui.bean.CategorySwitchEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Set the push switches of message categories. Posted to YunxinEnvConfig.getGetCategoryDirSwitchUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class GetCategoryDirSwitchTask extends YXBaseTask {
    private static final String TAG = "GetCategoryDirSwitchTask";

    private Context context;
    private String sessionId;
    private List<CategorySwitchEntity> categoryList;

    public GetCategoryDirSwitchTask(Context context) {
        this.context = context;
    }

    public void setParams(String sessionId, List<CategorySwitchEntity> categoryList) {
        this.sessionId = sessionId;
        this.categoryList = categoryList;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getGetCategoryDirSwitchUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("sessionId", sessionId));
        // A null list is sent as an empty string, while an empty list is sent as "[]", so the
        // server sees the two cases differently.
        body.add(new BasicNameValuePair("categoryList", categoryList == null ? "" : new Gson().toJson(categoryList)));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // Only "0" in code means success; the list below is still parsed on failure.
        boolean success = "0".equals(response.optString("code"));
        Object data = response.opt("data");
        // Missing or JSON-null data yields an empty list rather than null; data is expected to be
        // a JSON array, since the TypeToken asks Gson for a List.
        List<CategorySwitchEntity> list = data == null || data == JSONObject.NULL ? new ArrayList<CategorySwitchEntity>()
                : new Gson().<List<CategorySwitchEntity>>fromJson(data.toString(), new TypeToken<List<CategorySwitchEntity>>() {
                }.getType());
        return new CommonNetResult<List<CategorySwitchEntity>>(success, list);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors return null data instead of an empty list, so callers reading the list
        // must also handle null.
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
