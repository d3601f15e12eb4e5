/*
 * Submits an EvaluationEntity through an EvaluationTask and tells a handler whether it was
 * accepted, attaching the same entity to the message either way.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.ui.bean.EvaluationEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.EvaluationTask;

/**
 * Submits the customer's rating of a chat: the handler gets 458771 when the server took it (code
 * "1") or 458772, with the rating as obj either way.
 */
public class EvaluationProcessor {
    private Context context;
    private Handler handler;

    public EvaluationProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(final EvaluationEntity entity) {
        EvaluationTask task = new EvaluationTask(context);
        task.setParams(entity);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Acceptance needs all three: a CommonNetResult, success, and data equal to the
                // string "1". A successful answer with data "0", or with a non-string value such
                // as the number 1, still counts as refused.
                boolean accepted = result instanceof CommonNetResult && result.isSuccess()
                        && "1".equals(((CommonNetResult) result).getData());
                if (handler != null) {
                    // The entity goes back as obj so the receiver can tell which rating the answer
                    // belongs to; with no handler nothing is reported.
                    Message msg = handler.obtainMessage(accepted ? 458771 : 458772);
                    msg.obj = entity;
                    handler.sendMessage(msg);
                }
            }
        });
        task.execute();
    }
}
