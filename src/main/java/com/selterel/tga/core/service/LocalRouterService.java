/*
 * Bound Android service that exposes the local router over AIDL. Incoming route calls are passed
 * to the MdRouter singleton and answered with getResult(), which may block until an asynchronous
 * action finishes or times out. The other two calls connect or disconnect the remote router
 * through RemoteRouterConn, and every client receives the same stub from onBind.
 */
package com.selterel.tga.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.selterel.tga.core.MdLocalRouterAIDL;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.ProcessUtil;
import com.selterel.tga.core.router.RemoteRouterConn;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResult;
import com.selterel.tga.util.CoreLog;

public class LocalRouterService extends Service {

    public LocalRouterService() {

    }


    MdLocalRouterAIDL.Stub stub = new MdLocalRouterAIDL.Stub() {

        @Override
        public RouterResult route(RouterRequest request) throws RemoteException {
            CoreLog.i("MdLocalRouterAIDL  receiver a router");
            // getResult() blocks this call until the response's data is ready or a failure code is
            // recorded.
            return MdRouter.instance().route(request).getResult();
        }

        @Override
        public boolean stopRemoteRouter() throws RemoteException {
            //TODO check weather connect RemoteRouter exist
            RemoteRouterConn.disconnectRemoteRouter();
            // Returns true whatever the disconnect did.
            return true;
        }

        @Override
        public void connectRemoteRouter() throws RemoteException {
            //TODO check weather RemoteRouter exist
            RemoteRouterConn.connectRemoteRouter();
        }

    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Logs the name of the process hosting this service.
        CoreLog.d("LocalRouterService  connect  " + ProcessUtil.getProcessName(ProcessUtil.getMyProcessId()));
        return stub;
    }
}
