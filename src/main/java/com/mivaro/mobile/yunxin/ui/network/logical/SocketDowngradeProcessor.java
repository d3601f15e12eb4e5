/*
 * Starts a SocketDowngradeTask with no parameters and no result listener, so the caller learns
 * nothing of the outcome; each post call starts a new task.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.yunxin.ui.network.task.SocketDowngradeTask;

/**
 * socket降级处理器
 */

public class SocketDowngradeProcessor {

    private static final String TAG = "SocketDowngradeProcessor";

    private Context context;

    public SocketDowngradeProcessor(Context context) {
        this.context = context;
    }

    public void post() {
        SocketDowngradeTask task = new SocketDowngradeTask(context);
        task.execute();
    }

}
