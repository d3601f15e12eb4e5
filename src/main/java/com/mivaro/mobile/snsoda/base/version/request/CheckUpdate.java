/*
 * Asks for the newest version and routes the answer: startRequest sets the result listener and
 * then executes, and getMethod, getUrl and getRequestBody describe the request. parseData turns
 * the response's JSON into a VersionInfo wrapped in a CheckUpdateResult, the type onSuccess
 * expects. On every parse it also overwrites the shared flags VersionUpdateRequest.hasUpdate and
 * VersionRequestState.forceUpdate, which the shells read. Any other outcome goes to onFailure.
 */
package com.mivaro.mobile.snsoda.base.version.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.json.BaseJsonTask;
import com.mivaro.mobile.snsoda.base.version.ui.VersionUpdateControl;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server for the newest app version, sending the installed version code and channel.
 */
public class CheckUpdate extends BaseJsonTask {

    /**
     * Exactly one of these two methods is called for each response.
     */
    public interface UpdateListener {
        void onSuccess(CheckUpdateResult result);

        void onFailure();
    }

    /**
     * The listener is captured before execute so that the result cannot arrive without it; it must
     * not be null.
     */
    public void startRequest(final UpdateListener listener) {
        setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // instanceof is also false for null data, so a success without parsed data counts
                // as a failure.
                if (result.isSuccess() && result.getData() instanceof CheckUpdateResult) {
                    listener.onSuccess((CheckUpdateResult) result.getData());
                } else {
                    listener.onFailure();
                }
            }
        });
        execute();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisRootUrl + "/supis-web/version/checkVersion.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        SuningApplication app = SuningApplication.getInstance();
        // If the package lookup fails, the code stays 0 and is sent as "0".
        int versionCode = 0;
        try {
            versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("versionCode", String.valueOf(versionCode)));
        params.add(new BasicNameValuePair("channel", app.getDeviceInfoService().channelID));
        params.add(new BasicNameValuePair("platform", "android"));
        return params;
    }

    @Override
    public Object parseData(JSONObject data) {
        VersionInfo info = new VersionInfo();
        info.setVersionName(data.optString("versionName"));
        info.setDownloadUrl(data.optString("downloadUrl"));
        info.setUpdateType(data.optString("updateType"));
        info.setUpdateMode(data.optString("updateMode"));
        info.setDescription(data.optString("description"));
        info.setApkMd5(data.optString("apkMd5"));
        // optString gives "" for a missing key, so a missing or empty downloadUrl means no update.
        VersionUpdateRequest.hasUpdate = !TextUtils.isEmpty(info.getDownloadUrl());
        // A forced update is set only when there is an update; for example, an empty downloadUrl
        // with mode STATE_FORCE still gives false.
        VersionRequestState.forceUpdate = VersionUpdateRequest.hasUpdate
                && VersionUpdateControl.STATE_FORCE.equals(info.getUpdateMode());
        JSONObject extra = data.optJSONObject("extraInfo");
        // optJSONObject gives null when extraInfo is missing or is not an object, and that case
        // becomes "", so this path never passes a null extra.
        return new CheckUpdateResult(info, extra == null ? "" : extra.toString());
    }
}
