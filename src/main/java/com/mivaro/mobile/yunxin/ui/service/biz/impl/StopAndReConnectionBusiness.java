/*
 * Restarts the long connection when a business-type "0015" packet arrives. request stops
 * ReconnectAlarm and schedules mRunnable on a Handler, which posts ACTION_CONN_RECONNECT through
 * EventNotifier. The delay grows by 3 seconds per run and wraps to 0, while response only logs.
 */
package com.mivaro.mobile.yunxin.ui.service.biz.impl;

import android.content.Context;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.service.biz.AbstractBusiness;
import com.mivaro.mobile.yunxin.ui.service.helper.ReconnectAlarm;
import com.mivaro.mobile.yunxin.ui.service.im.event.ConnectAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;

import java.util.Map;

/**
 * 0015 长链接重连
 */
public class StopAndReConnectionBusiness extends AbstractBusiness {

    private static final String TAG = "StopAndReConnectionBusiness";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Handler() binds to the looper of the thread that constructs this object, so mRunnable runs
     * on that thread.
     */
    private Handler mHandler = new Handler();

    private Runnable mRunnable = new Runnable() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32131, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // 每次重连延时递增3秒，达到30秒后归零
            mDelayTime += 3000;

            EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_RECONNECT, "0015 stop and recon");

            // Successive requests therefore wait 0, 3000, 6000 … 27000 ms; the tenth run raises
            // mDelayTime to 30000, which resets it to 0.
            if (mDelayTime >= 30000) {
                mDelayTime = 0;

            }
        }

    };
    /**
     * Read when request posts the runnable and advanced only when the runnable actually runs.
     */
    private int mDelayTime = 0;

    public StopAndReConnectionBusiness(Context context) {
        super(context);
    }

    @Override
    public void request(Packet<Map<String, ?>> packet) {
        if (PatchProxy.proxy(new Object[]{packet}, this, changeQuickRedirect, false, 32129, new Class[]{Packet.class}, Void.TYPE).isSupported) {
            return;
        }
        // 链接断开，关闭重连，重新开启重连
        SuningLog.d(TAG, "_fun#request: connection error,stop reconnect and reconnect");
        ReconnectAlarm.getInstance().stopReconnect();

        // 保证mDelayTime累计
        mHandler.removeCallbacks(mRunnable);
        // Removing the pending runnable first turns a burst of requests into one reconnect event,
        // fired after the delay current at the last request.
        mHandler.postDelayed(mRunnable, mDelayTime);
    }

    @Override
    public void response(Packet<Map<String, ?>> packet) {
        if (PatchProxy.proxy(new Object[]{packet}, this, changeQuickRedirect, false, 32130, new Class[]{Packet.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.d(TAG, "_fun#response: connection stop and reconnection message");
    }


    @Override
    public String getBizType() {
        return "0015";
    }


}
