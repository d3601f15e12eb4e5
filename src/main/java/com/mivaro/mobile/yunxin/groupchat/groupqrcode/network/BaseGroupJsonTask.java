/*
 * Base for the group QR code requests. Each subclass supplies its URL, request body and the entity
 * class to parse into. onNetResponse takes the "body" string from the JSON reply, turns it into
 * that class with Gson and wraps it in a CommonNetResult. A missing reply, an empty body or a
 * parse error yields null, which the subclasses' result listeners treat as failure.
 */
package com.mivaro.mobile.yunxin.groupchat.groupqrcode.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import org.json.JSONObject;

/**
 * 基础请求，继承自 SuningJsonTask
 */
public abstract class BaseGroupJsonTask<T extends BaseGroupEntity> extends SuningJsonTask {

    /**
     * Static, so each constructor call replaces it for every subclass, and logs carry the simple
     * name of the most recently built task.
     */
    protected static String TAG = "BaseGroupJsonTask";

    public BaseGroupJsonTask() {
        TAG = getClass().getSimpleName();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {

        SuningLog.i(TAG, "_fun#onNetResponse:jsonObject = " + jsonObject);

        if (jsonObject == null) {
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            return null;
        }

        try {

            // optString returns "" for a missing key, which the emptiness check below turns into a
            // null result.
            String body = jsonObject.optString("body");

            if (TextUtils.isEmpty(body)) {
                return null;
            }

            // The parse goes through getModuleClass, so the returned entity always has the
            // subclass's concrete type, which the listeners' casts depend on.
            BaseGroupEntity data = new Gson().fromJson(body, getModuleClass());
            // Marked successful once parsing works, even if the entity's own errorCode reports a
            // failure; the listeners check that second level themselves.
            return new CommonNetResult(true, data);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#onNetResponse:json exception = " + e);
        }

        return null;
    }

    public abstract Class<T> getModuleClass();

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        // A transport error also returns null, so it reaches the listeners through the same branch
        // as a missing or empty reply.
        return null;
    }


}
