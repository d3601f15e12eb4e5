/*
 * Bound Android service that owns one WsConnectManager and returns a LocalBinder, which declares
 * no members, from every bind.
 */
package com.mivaro.snlive.msg;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WsConnectService extends Service {

    public static ChangeQuickRedirect changeQuickRedirect;
    public class LocalBinder extends Binder {

    }

    private IBinder binder = new LocalBinder();
    private WsConnectManager wsManager = new WsConnectManager();

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40499, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The manager is destroyed after the framework's onDestroy, which tears down its socket,
        // parser and poller along with the service.
        super.onDestroy();
        wsManager.destroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

}
