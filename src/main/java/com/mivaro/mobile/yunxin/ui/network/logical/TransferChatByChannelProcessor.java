/*
 * Sends the channel-transfer request through a CouponTask posted to the configured transfer URL
 * and turns the network result into a yes/no callback. The context and listener are kept from
 * construction, and each call to post builds a fresh task, so one processor can send several
 * transfers that all report to the same listener.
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
 * Moves the robot chat to a service channel the customer picked; the listener hears whether it
 * went through, with the server's message ("msg" of its meta) when not.
 */
public class TransferChatByChannelProcessor {
    private Context context;
    private TransferChannelListener listener;

    public interface TransferChannelListener {
        void result(boolean success, String failtMsg);
    }

    public TransferChatByChannelProcessor(Context context, TransferChannelListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void post(String sessionId, String groupId, String channelId, String transferSource, String extend) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionId", sessionId);
        params.put("groupId", groupId);
        params.put("channelId", channelId);
        params.put("transferSource", transferSource);
        params.put("extend", extend);
        // The URL is read from YunxinChatConfig on every post, so a change in configuration
        // between calls takes effect on the next request.
        CouponTask task = new CouponTask(context, YunxinChatConfig.getInstance(context).getTransferChatByChannelUrl());
        task.setParams(params);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // With no listener there is nobody to tell, so the result is dropped.
                if (listener == null) {
                    return;
                }
                // Success needs both a CommonNetResult and isSuccess(); any other result type,
                // even one that reports success, falls through to the failure branch.
                if (result instanceof CommonNetResult && result.isSuccess()) {
                    listener.result(true, "");
                    return;
                }
                // On failure the data is read as the meta JSONObject; an empty or missing msg is
                // replaced with the fixed fallback text before the listener hears it.
                JSONObject meta = result == null ? null : (JSONObject) result.getData();
                String msg = meta == null ? "" : meta.optString("msg");
                listener.result(false, msg.isEmpty() ? "转接失败，请稍后重试" : msg);
            }
        });
        task.execute();
    }
}
