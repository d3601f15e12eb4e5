/*
 * Bound Android service that exposes the remote router over AIDL. Route calls go through the
 * MdRouter singleton just as in the local service, while register and stop calls add or remove a
 * local router by id in the RemoteRouter singleton and return its boolean answer. onBind hands the
 * same stub to every client.
 */
package com.selterel.tga.core.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.selterel.tga.core.MdRemoteRouterAIDL;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RemoteRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResult;
import com.selterel.tga.util.CoreLog;

public class RemoteRouterService extends Service {
    public RemoteRouterService() {
    }

    MdRemoteRouterAIDL.Stub stub = new MdRemoteRouterAIDL.Stub() {
        @Override
        public RouterResult route(String routerId, RouterRequest request) throws RemoteException {
            CoreLog.i("MdRemoteRouterAIDL  receiver a router");
            // routerId is not used here; every request is routed the same way whichever local
            // router sent it.
            return MdRouter.instance().route(request).getResult();
        }

        @Override
        public boolean stopRouter(String routerId) throws RemoteException {
            return RemoteRouter.getInstance().disconnectLocalRouter(routerId);
        }

        @Override
        public boolean registerLocalRouter(String routerId, ComponentName componentName) throws RemoteException {
            // componentName identifies the local router service that RemoteRouter connects to
            // under this id.
            return RemoteRouter.getInstance().connectLocalRouter(routerId, componentName);
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return stub;
    }
}
