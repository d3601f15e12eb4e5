/*
 * Fetches channel navigation data for a user and department through a network task and reports the
 * outcome to a Handler. get builds and starts the task with the shared onResultListener. That
 * listener copies the processor's tip onto a successful entity and hands it to notifyResult.
 * notifyResult posts either a message carrying the entity or an empty message, and success and
 * failure are told apart only by the message's what code.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelNavEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.GetNewNavChannelTask;

public class GetNewNavChannelProcessor {

    private static final String TAG = "GetNewNavChannelProcessor";

    private Context context;

    private Handler handler;

    /**
     * Copied onto every non-null ChannelNavEntity returned. The two-argument constructor fills it
     * with a fixed default prompt, and the three-argument one takes the caller's text, which may
     * be null.
     */
    private String tip;

    public GetNewNavChannelProcessor(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
        tip = "请选择您要咨询的业务，您也可以直接输入内容发起咨询";
    }

    public GetNewNavChannelProcessor(Context context, Handler handler , String tip){
        this.context = context;
        this.handler = handler;
        this.tip = tip;
    }

    /**
     * Each call creates a fresh task, so overlapping calls each end in their own Handler message;
     * the result arrives later through onResultListener, not as a return value.
     */
    public void get(String userId , String dept) {
        GetNewNavChannelTask task = new GetNewNavChannelTask(context);
        task.setParams(userId, dept);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#get task = " + task);
        task.execute();
    }

    /*
        onResult回调
     */
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        // A null result, or one not reporting success, sends the failure code with no payload. On
        // success the data is cast to ChannelNavEntity, and a successful result with null data
        // still sends the success code, but as an empty message.
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(458836, null);
            } else {
                CommonNetResult netResult = (CommonNetResult) result;
                SuningLog.i(TAG, "_fun#onResult:result success , channelInfo " + netResult.getData());
                ChannelNavEntity entity = (ChannelNavEntity)netResult.getData();
                if (entity != null) {
                    entity.setTip(tip);
                }
                notifyResult(458835, entity);
            }
        }
    };

    /*
        回调结果处理
     */
    private void notifyResult(int msgTag, ChannelNavEntity data) {
        // With no Handler the outcome is dropped. A null payload yields an empty message, so the
        // receiver must check msg.obj for null even under the success code; obtainMessage takes a
        // Message from the shared pool rather than allocating one.
        if (handler != null) {
            if (data != null) {
                Message msg = handler.obtainMessage();
                msg.what = msgTag;
                msg.obj = data;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(msgTag);
            }
        }
    }
}
