/*
 * Sends the quit-queue request through a QuitLineUpTask, with the customer number, channel id,
 * chat id, product number, skill source and city code as its values.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.network.task.QuitLineUpTask;

/**
 * Tells the server the user leaves the queue for a human agent. The chat screen waits for no
 * answer (its handler has no code for it), so the outcome is only logged.
 */
public class QuitLineUpProcessor {
    private static final String TAG = "QuitLineUpProcessor";

    private Context context;
    private Handler handler;

    public QuitLineUpProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(YXUserInfo userInfo, ConversationEntity conversation, ProductsInfoEntity goodsInfo,
                     String skillSource, String cityCode) {
        QuitLineUpTask task = new QuitLineUpTask(context);
        // Each missing object turns the values it would supply into empty strings, so the request
        // still goes out with whatever the other arguments hold; skillSource and cityCode are
        // passed as given.
        task.setParams(userInfo == null ? "" : userInfo.custNum,
                conversation == null ? "" : conversation.getChannelId(),
                conversation == null ? "" : conversation.getChatId(),
                goodsInfo == null ? "" : goodsInfo.getPno(), skillSource, cityCode);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Logs true only for a non-null successful result; a null result logs false
                // instead of failing.
                SuningLog.i(TAG, "_fun#onResult: left the queue = " + (result != null && result.isSuccess()));
            }
        });
        task.execute();
    }
}
