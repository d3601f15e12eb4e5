/*
 * Base for login JSON tasks that route network replies to abstract parsers: a normal response is
 * cast to JSONObject and passed to parseResponse, and an error goes to parseError. The path field
 * captures getPath() while this base class is being constructed, before subclass field
 * initializers run, so getPath must not depend on subclass instance fields; setPath can replace
 * the value later. onStart records an elapsed-realtime start time only when path is non-empty.
 */
package com.mivaro.mobile.newlogin.task;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;

import org.json.JSONObject;

public  abstract class BaseLoginTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected String path = getPath();
    private long startTime;


    public SuningNetResult onNetResponse( Object res) {
        return parseResponse((JSONObject) res);
    }
    public abstract String getPath();

    public abstract SuningNetResult parseResponse(JSONObject json);

    public abstract SuningNetResult parseError(SuningNetError error);
    public void setPath(String path) {
        this.path = path;
    }

    public void setHeader(String key, String value) {
    }

    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11023, new Class[0], void.class).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(this.path)) {
            this.startTime = SystemClock.elapsedRealtime();
        }
    }
    public SuningNetResult onNetErrorResponse( SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 11029,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        return parseError(error);
    }

    public void onCompleted() {
    }
}
