/*
 * Posts the session id and nickname through a CouponTask to the configured nickname URL, then
 * reports the outcome to the handler as one message whose obj is the nickname sent, whatever the
 * result. Each post builds its own task and listener, so calls can overlap and each answers
 * separately.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.CouponTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves the nickname the customer shows to the agents: the handler gets 589827 with the nickname
 * when it was saved, else 589828.
 */
public class AddCustNickNameProcessor {
    private Context context;
    private Handler handler;

    public AddCustNickNameProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String sessionId, final String nickName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionId", sessionId);
        params.put("nickName", nickName);
        CouponTask task = new CouponTask(context, YunxinChatConfig.getInstance(context).getAddCustNickNameUrl());
        task.setParams(params);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Without a handler the answer is dropped; the task still runs.
                if (handler == null) {
                    return;
                }
                // Only a CommonNetResult that reports success counts as saved; a null result,
                // another result type or a failed one all send the second code.
                boolean saved = result instanceof CommonNetResult && result.isSuccess();
                Message msg = handler.obtainMessage(saved ? 589827 : 589828);
                msg.obj = nickName;
                handler.sendMessage(msg);
            }
        });
        task.execute();
    }
}
