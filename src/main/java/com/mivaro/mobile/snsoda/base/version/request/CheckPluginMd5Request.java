/*
 * Sends a switch-config request whose body holds only the given key. On success, each key/value
 * item of the returned SwitchResult is written into SwitchManager, and the switch preferences are
 * saved once after the loop. A failed request or one without data leaves the stored switches as
 * they were. The listener is set in the constructor, so it is in place before any execute.
 */
package com.mivaro.mobile.snsoda.base.version.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.initial.SwitchConfigRequest;
import com.mivaro.mobile.snsoda.base.initial.model.SwitchItem;
import com.mivaro.mobile.snsoda.base.initial.model.SwitchResult;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the settings of the given key (the plugin MD5 check settings, such as
 * pluginCheckMaxTimes) and keeps each of them as a remote switch.
 */
public class CheckPluginMd5Request extends SwitchConfigRequest {

    /**
     * Sent as the only body parameter, under the name "key".
     */
    private final String key;

    public CheckPluginMd5Request(String key) {
        this.key = key;
        setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Both a failed request and a successful one without data return here, and nothing
                // is written.
                if (!result.isSuccess() || result.getData() == null) {
                    return;
                }
                SwitchManager switchManager = SwitchManager.getInstance(SuningApplication.getInstance());
                for (SwitchItem item : ((SwitchResult) result.getData()).getItems()) {
                    switchManager.putString(item.getKey(), item.getValue());
                }
                // Saved once, after every item of this response has been put, rather than once per
                // item.
                switchManager.saveSwitchPreference();
            }
        });
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<>();
        body.add(new BasicNameValuePair("key", key));
        return body;
    }
}
