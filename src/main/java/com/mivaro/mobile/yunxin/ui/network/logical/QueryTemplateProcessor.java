/*
 * Looks up the offline-reply template for a customer number and passes it to a callback. It reuses
 * CouponTask with the URL from getQueryTemplateUrl, sends only custNum, and reads the template
 * string from the answer's data object.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.CouponTask;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The store's offline-reply text for a customer (answer data "template"); the callback gets it,
 * empty when the store has none or the request failed.
 */
public class QueryTemplateProcessor {
    private Context context;
    private QueryTemplateCallback callback;

    public interface QueryTemplateCallback {
        void success(String template);
    }

    public QueryTemplateProcessor(Context context, QueryTemplateCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void post(String custNum) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("custNum", custNum);
        CouponTask task = new CouponTask(context, YunxinChatConfig.getInstance(context).getQueryTemplateUrl());
        task.setParams(params);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // With no callback the answer is dropped.
                if (callback == null) {
                    return;
                }
                // A failure, the wrong result type or missing data all collapse to null here and
                // then to an empty string. success is therefore the only callback, and the caller
                // can't tell a failure from an empty template.
                JSONObject data = result instanceof CommonNetResult && result.isSuccess() ? (JSONObject) result.getData() : null;
                callback.success(data == null ? "" : data.optString("template"));
            }
        });
        task.execute();
    }
}
