/*
 * Queries one channel's information by id and reports it to a handler. post picks the id to query
 * and starts a ChannelInfoQueryByIDTask. Its listener checks the result type and success, then
 * pulls out the ChannelInfoEntity. It records the main channelId through
 * YunxinPreferenceUtil.saveLastupdate and sends the entity as message 458789. A failure or a
 * missing entity ends without any message or saved value.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.ChannelAndCustomerNetInfoResult;
import com.mivaro.mobile.yunxin.ui.network.task.ChannelInfoQueryByIDTask;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;

/**
 * Refreshes a channel's information (the sub-channel's when there is one): the handler gets
 * 458789 with the ChannelInfoEntity, and the refresh time of the channel is stored.
 */
public class ChannelInfoUpdateByIDProcessor {
    private static final String TAG = "ChannelInfoUpdateByIDProcessor";

    private Context context;
    private Handler handler;

    public ChannelInfoUpdateByIDProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * An empty or null subChannelId makes the task query channelId itself; otherwise the
     * sub-channel is queried. Either way channelId is the key that is saved on success, so a call
     * with ("A", "B") fetches B and records the update under A.
     */
    public void post(final String channelId, String subChannelId) {
        ChannelInfoQueryByIDTask task = new ChannelInfoQueryByIDTask(context);
        task.setParams(TextUtils.isEmpty(subChannelId) ? channelId : subChannelId);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!(result instanceof ChannelAndCustomerNetInfoResult) || !result.isSuccess()) {
                    SuningLog.w(TAG, "_fun#onResult:result is empty");
                    return;
                }
                ChannelInfoEntity channelInfo = ((ChannelAndCustomerNetInfoResult) result).getChannelInfo();
                if (channelInfo == null) {
                    return;
                }
                // Saved only after a non-null entity arrives, so a failed or empty answer leaves
                // nothing saved.
                YunxinPreferenceUtil.saveLastupdate(context, channelId);
                if (handler != null) {
                    Message msg = handler.obtainMessage(458789);
                    msg.obj = channelInfo;
                    handler.sendMessage(msg);
                }
            }
        });
        task.execute();
    }
}
