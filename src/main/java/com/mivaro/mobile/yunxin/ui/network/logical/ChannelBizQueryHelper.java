/*
 * The order-number and business-info processors both call query with their own URL and field map.
 * It runs a ChannelInfoQueryTask and turns its answer into one handler message. productsJson is
 * the shared way both processors serialise the products entity with Gson.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.ChannelInfoQueryTask;

import java.util.Map;

/**
 * The common part of the chat-entry processors: post the fields, put the channel found into the
 * entry's ChannelBizInfoEntity (the one given, else a new one) and tell the handler 458755 with it,
 * or 458756 when none was found.
 */
class ChannelBizQueryHelper {
    private static final String TAG = "ChannelBizQueryHelper";

    static String productsJson(ProductsInfoEntity products) {
        return products == null ? "" : new Gson().toJson(products);
    }

    static void query(Context context, String url, Map<String, String> params, final Handler handler,
                      final ChannelBizInfoEntity connectBean) {
        ChannelInfoQueryTask task = new ChannelInfoQueryTask(context, url);
        task.setParams(params);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (handler == null) {
                    return;
                }
                // A null or unsuccessful result sends only the bare 458756 with no obj, so the
                // handler's owner must not read msg.obj for it.
                if (result == null || !result.isSuccess()) {
                    SuningLog.w(TAG, "_fun#onResult:result is empty");
                    handler.sendEmptyMessage(458756);
                    return;
                }
                // On success the result's data is read as a ChannelInfoEntity, and its traceId is
                // copied onto the entry entity next to the channel itself.
                ChannelInfoEntity channelInfo = (ChannelInfoEntity) ((CommonNetResult) result).getData();
                // A given entity is filled in place and comes back as msg.obj; with null, a new
                // one carries only the channel and the trace id.
                ChannelBizInfoEntity bizInfo = connectBean == null ? new ChannelBizInfoEntity() : connectBean;
                bizInfo.setChannelInfoEntity(channelInfo);
                bizInfo.setTraceId(channelInfo.traceId);
                Message msg = handler.obtainMessage(458755);
                msg.obj = bizInfo;
                handler.sendMessage(msg);
            }
        });
        task.execute();
    }
}
