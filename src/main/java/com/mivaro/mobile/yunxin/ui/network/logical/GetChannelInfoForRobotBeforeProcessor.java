/*
 * Sends a NewCheckChattingTask with a customer number and a channel label, then reports the
 * returned ChannelBizInfoEntity through the Handler. The code is chosen by the channel info's
 * reset switch: exactly "0" gives 589892, and anything else gives 589891. Whenever the business
 * info exists and carries channel info, it travels as obj. Failed requests, and results missing
 * either object, become an empty 589891.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.task.NewCheckChattingTask;

/**
 * "新版智能聊吧后台获取业务办理信息流程获取"发送,与服务器通信处理类(转人工前调用接口)
 */
public class GetChannelInfoForRobotBeforeProcessor {
    private static final String TAG = "GetChannelInfoForRobotBeforeProcessor";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private Handler handler;

    public GetChannelInfoForRobotBeforeProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Sets the listener before execute, so the reply always reaches onResultListener; each call
     * runs a fresh task.
     */
    public void post(String custNum, String channelLabel) {
        if (PatchProxy.proxy(new Object[]{custNum, channelLabel}, this, changeQuickRedirect, false, 31263, new Class[]{String.class, String.class}, Void.TYPE).isSupported)
            return;
        SuningNetTask task = new NewCheckChattingTask(context);
        ((NewCheckChattingTask) task).setParams(custNum, channelLabel);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult suningNetResult) {
            if (PatchProxy.proxy(new Object[]{task, suningNetResult}, this, changeQuickRedirect, false, 31265, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported)
                return;
            // A null or failed result becomes an empty 589891, the same code that a successful
            // non-"0" switch uses, so the Handler must check obj to tell them apart.
            if (suningNetResult == null || !suningNetResult.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(589891, null);
                return;
            }
            // A direct cast, so a payload of any other type throws ClassCastException inside the
            // callback.
            ChannelBizInfoEntity bizInfo = (ChannelBizInfoEntity) suningNetResult.getData();
            SuningLog.i(TAG, "_fun#onResult:result success , ChannelBizInfo" + bizInfo);
            if (bizInfo == null) {
                notifyResult(589891, null);
                return;
            }
            ChannelInfoEntity channelInfoEntity = bizInfo.getChannelInfoEntity();
            // If channel info is missing, bizInfo is dropped and an empty 589891 is sent, even
            // though the business info itself arrived.
            if (channelInfoEntity == null) {
                notifyResult(589891, null);
            } else if ("0".equals(channelInfoEntity.getResetSwitch())) {
                notifyResult(589892, bizInfo);
            } else {
                notifyResult(589891, bizInfo);
            }
        }
    };

    /**
     * A non-null bizInfo goes out in a message taken from the Handler's own pool, carrying both
     * code and object; null gives an empty message; with no Handler, nothing is sent.
     */
    private void notifyResult(int messageProtocol, ChannelBizInfoEntity bizInfo) {
        if (PatchProxy.proxy(new Object[]{messageProtocol, bizInfo}, this, changeQuickRedirect, false, 31264, new Class[]{Integer.TYPE, ChannelBizInfoEntity.class}, Void.TYPE).isSupported)
            return;
        if (handler != null) {
            if (bizInfo != null) {
                Message msg = handler.obtainMessage();
                msg.what = messageProtocol;
                msg.obj = bizInfo;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(messageProtocol);
            }
        }
    }
}
