/*
 * Fetches the message category directory for a session and a dialog and returns it as one
 * CategoryDirEntity. setParams stores both ids for getRequestBody, which appends them after the
 * base class's pairs. The address comes from YunxinChatConfig through the stored context. The
 * response hook parses the data object with Gson and pairs it with a success flag read from the
 * code field.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.CategoryDirEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * The message categories and their push switches. Posted to YunxinEnvConfig.getGetCategoryDirUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class GetCategoryDirTask extends YXBaseTask {
    private static final String TAG = "GetCategoryDirTask";

    private Context context;
    private String sessionId;
    private String dialogId;

    public GetCategoryDirTask(Context context) {
        this.context = context;
    }

    public void setParams(String sessionId, String dialogId) {
        this.sessionId = sessionId;
        this.dialogId = dialogId;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getGetCategoryDirUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("sessionId", sessionId));
        body.add(new BasicNameValuePair("dialogId", dialogId));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // The flag depends only on code, so a "0" with missing data still counts as success, with
        // a null entity.
        boolean success = "0".equals(response.optString("code"));
        Object data = response.opt("data");
        // The entity is parsed even when code is not "0"; opt tells a missing key (null) from an
        // explicit JSON null (JSONObject.NULL), and both leave the entity null.
        CategoryDirEntity entity = data == null || data == JSONObject.NULL ? null : new Gson().fromJson(data.toString(), CategoryDirEntity.class);
        return new CommonNetResult<CategoryDirEntity>(success, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Errors are logged and reported as failure with no entity.
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
