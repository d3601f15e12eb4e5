/*
 * Posts a rating of one robot message through a RobotGuidanceTask and reports to the listener set
 * with setListener. The listener may be set before or after post, because it is read only when the
 * answer arrives.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.RobotGuidanceEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.RobotGuidanceTask;

/**
 * Sends the customer's rating of a robot reply; the listener gets the robot's answer or hears
 * that it failed.
 */
public class RobotGuidanceProcessor {
    private static final String TAG = "RobotGuidanceProcessor";

    private Context context;
    private OnRobotGuidanceListener listener;

    public interface OnRobotGuidanceListener {
        void succeed(RobotGuidanceEntity result);

        void failed();
    }

    public RobotGuidanceProcessor(Context context) {
        this.context = context;
    }

    public void setListener(OnRobotGuidanceListener listener) {
        this.listener = listener;
    }

    public void post(String msgId, String evaluate, String from, String to) {
        RobotGuidanceTask task = new RobotGuidanceTask(context);
        task.setParams(msgId, evaluate, from, to);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // With no listener at the time the answer arrives, the outcome is dropped.
                if (listener == null) {
                    return;
                }
                // A successful CommonNetResult hands its data to succeed as a RobotGuidanceEntity;
                // every other outcome, a null result included, goes to failed with no detail.
                if (result instanceof CommonNetResult && result.isSuccess()) {
                    listener.succeed((RobotGuidanceEntity) result.getData());
                } else {
                    SuningLog.w(TAG, "_fun#onResult:result is empty");
                    listener.failed();
                }
            }
        });
        task.execute();
    }
}
