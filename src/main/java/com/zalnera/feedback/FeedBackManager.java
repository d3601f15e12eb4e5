/*
 * Sends a feedback report as a form POST on a pool thread and reports the outcome through a
 * listener. One shared instance holds the application context, which is used to add the device id
 * to every request. The listener is called on the pool thread, not on the caller's thread.
 */
package com.zalnera.feedback;

import android.content.Context;
import android.os.Bundle;

import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.utils.basemode.BaseLocalModel;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.http.HttpUtils;

/**
 * Uploads a player feedback report (log type, log content, client type) to the feedback URL
 * the caller gives, as a form POST on a pool thread.
 */
public class FeedBackManager {
    private static FeedBackManager instance;
    private final Context context;

    private FeedBackManager(Context context) {
        // Holding the application context instead of the caller's context lets the process-wide
        // instance outlive the caller.
        this.context = context.getApplicationContext();
    }

    public static synchronized FeedBackManager getInstance(Context context) {
        if (instance == null) {
            instance = new FeedBackManager(context);
        }
        return instance;
    }

    public void uploadFeedBack(final String url, String logType, String logContent, String clientType, final FeedBackListener listener) {
        final Bundle params = new Bundle();
        params.putString("logtype", logType);
        params.putString("logcontent", logContent);
        params.putString("clienttype", clientType);
        params.putString("deviceid", GlobalConfig.getDeviceId(context));
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                BaseLocalModel model = HttpUtils.httpPost(url, params);
                if (listener == null) {
                    return;
                }
                // Any 2xx status counts as success; otherwise the server's message is passed on,
                // or text such as "http 404" when there is none.
                if (model.getErrorCode() >= 200 && model.getErrorCode() < 300) {
                    listener.onSuccess(model.getErrorCode());
                } else {
                    listener.onFail(model.getMessage() != null ? model.getMessage() : "http " + model.getErrorCode());
                }
            }
        });
    }
}
