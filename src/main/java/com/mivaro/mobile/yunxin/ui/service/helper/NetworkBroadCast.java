/*
 * Handles broadcasts for connectivity changes and for the reconnect alarm. On a connectivity
 * change it reads the network state once and passes it to each listener in a static list, which
 * addNetListener and removeNetListener modify under a lock on that list. The reconnect action,
 * fired by ReconnectAlarm, asks ConnectionManager to try reconnecting.
 */
package com.mivaro.mobile.yunxin.ui.service.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class NetworkBroadCast extends BroadcastReceiver {

    private static final String TAG = "NetWorkBroadCast";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so listeners stay registered across receiver instances until removed; adding the
     * same listener twice stores it twice, and each removeNetListener call takes out one copy.
     */
    private static List<NetChangeListener> mNetListeners = new ArrayList<NetChangeListener>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 32156, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null intent or action is only logged; any other action matches neither branch and is
        // ignored.
        if (intent != null && intent.getAction() != null) {

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // The state is computed once, before the loop, so every listener gets the same
                // value.
                int state = NetworkUtil.getNetworkState(context);
                for (NetChangeListener listener : mNetListeners) {
                    listener.onNetChaned(state);
                }

            } else if (ReconnectAlarm.INTENT_ACTION_RECONNECT.equals(intent.getAction())) {
                SuningLog.w(TAG, "NetWorkBroadCast recived reconnect action");
                ConnectionManager.getInstance().tryReconnect();
            }

        } else {
            SuningLog.w(TAG, "NetWorkBroadCast recived null action");
        }
    }

    public static void addNetListener(NetChangeListener listener) {

        if (PatchProxy.proxy(new Object[]{listener}, null, changeQuickRedirect, true, 32157, new Class[]{NetChangeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (mNetListeners) {
            mNetListeners.add(listener);
        }
    }

    public static void removeNetListener(NetChangeListener listener) {

        if (PatchProxy.proxy(new Object[]{listener}, null, changeQuickRedirect, true, 32158, new Class[]{NetChangeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (mNetListeners) {
            if (mNetListeners.contains(listener)) {
                mNetListeners.remove(listener);
            }
        }
    }

    public interface NetChangeListener {
        void onNetChaned(int state);
    }
}
