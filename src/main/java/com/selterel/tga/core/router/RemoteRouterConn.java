/*
 * Connects a client process to the router service and carries requests to it. Requests go through
 * the binder or, for host-to-remote actions, directly through the RemoteRouter singleton. The
 * process name, application object, context and binder are static and shared by every connection
 * in the process, and init must run before connectRemoteRouter or stopSelf can work. The service
 * connection stores the binder and registers this process's local router under the process name.
 * invoke queues each call on the given executor, using a task that first binds and waits when no
 * binder is held yet.
 */
package com.selterel.tga.core.router;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.selterel.tga.core.Debug;
import com.selterel.tga.core.MdApp;
import com.selterel.tga.core.MdRemoteRouterAIDL;
import com.selterel.tga.core.ProcessUtil;
import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.ErrorAction;
import com.selterel.tga.core.action.RemoteAction;
import com.selterel.tga.core.service.RemoteRouterService;
import com.selterel.tga.util.CoreLog;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public class RemoteRouterConn implements IRouterConn {

    private static String mProcessName;
    private static MdApp mdApp;
    private RemoteAction iAction;
    private RouterAuthentication routerAuthentication;

    /**
     * Records the current process name, which becomes this process's domain at the router, plus
     * the context and application used by the binding callbacks.
     */
    public static void init(Context context, MdApp mdApp) {
        mProcessName = ProcessUtil.getProcessName(context, ProcessUtil.getMyProcessId());
        RemoteRouterConn.mContext = context;
        RemoteRouterConn.mdApp = mdApp;
    }

    private static MdRemoteRouterAIDL mdRemoteRouterAIDL;
    private static Context mContext;
    /**
     * One connection object for the whole process, so bind and unbind always pass the same
     * instance.
     */
    private static ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CoreLog.i("onServiceConnected  " + name.getClassName() + "   " + mProcessName);
            mdRemoteRouterAIDL = MdRemoteRouterAIDL.Stub.asInterface(service);
            try {
                // Registers this process's local router component under its process name. A
                // failure is only logged and leaves the binder set.
                mdRemoteRouterAIDL.registerLocalRouter(mProcessName, mdApp.getLocalRouter());
            } catch (Exception e) {
                CoreLog.e(e.getMessage());
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CoreLog.i("onServiceDisconnected  " + name.getClassName() + "   " + mProcessName);
            mdRemoteRouterAIDL = null;
        }
    };

    public static void connectRemoteRouter() {
        if (mContext != null) {
            Intent intent = new Intent(mContext, RemoteRouterService.class);
            // Only requests the bind. mdRemoteRouterAIDL stays null until onServiceConnected runs.
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public static void disconnectRemoteRouter() {
        if (mServiceConnection != null && mContext != null) {
            mContext.unbindService(mServiceConnection);
            mdRemoteRouterAIDL = null;
        }
    }

    /**
     * When bound, asks the router to stop this process's domain and returns its answer. When not
     * bound, it stops the local router service directly and reports true.
     */
    public static boolean stopSelf() {
        if (checkRemoteRouterConnection()) {
            try {
                return mdRemoteRouterAIDL.stopRouter(mProcessName);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }

        Intent intent = new Intent();
        intent.setComponent(mdApp.getLocalRouter());
        mContext.stopService(intent);
        return true;
    }

    public static boolean checkRemoteRouterConnection() {
        return mdRemoteRouterAIDL != null;
    }

    private RemoteRouterConn(@NonNull RemoteAction iAction) {
        this.iAction = iAction;
    }

    public static IRouterConn connect(@NonNull RemoteAction iAction) {
        return new RemoteRouterConn(iAction);
    }

    @Override
    public RouterResponse invoke(ExecutorService executorService, Context context, RouterRequest request) {
        RouterResponse.Builder builder = new RouterResponse.Builder();

        String domain = request.getDomain();

        // Host-to-remote actions skip the binder and route synchronously through RemoteRouter in
        // this process, so RemoteRouter.init must have run here.
        if (iAction.isHostToRemote()) {
            return RemoteRouter.getInstance().route(domain, request);
        }

        // Without a binder, the task first binds and waits. In both branches the response carries
        // a future of the result rather than the result itself.
        if (!checkRemoteRouterConnection()) {
            try {
                builder.asyncActionResult(executorService.submit(new ConnectRemoteTask(request)));
            } catch (Exception e) {
                // In debug builds a failed submission is rethrown. Otherwise it becomes a code-0
                // result with the exception message.
                if (Debug.isDebug()) {
                    throw new RuntimeException(e);
                }
                ActionResult actionResult = new ActionResult.Builder().code(0).msg(e.getMessage()).build();
                builder.actionResult(actionResult);
            }
        } else {
            try {
                builder.asyncActionResult(executorService.submit(new RemoteTask(request)));
            } catch (Exception e) {
                if (Debug.isDebug()) {
                    throw new RuntimeException(e);
                }
                ActionResult actionResult = new ActionResult.Builder().code(0).msg(e.getMessage()).build();
                builder.actionResult(actionResult);
            }
        }
        RouterResponse response = builder.build();
        // A code-6 response is turned into an exception in debug builds.
        if (response.getCode() == 6 && Debug.isDebug()) {
            throw new RuntimeException(response.getMsg());
        }
        return response;
    }

    /**
     * Reads the shared binder when the task runs, then copies code, message, data, flag and
     * objects of the remote result.
     */
    private class RemoteTask implements Callable<ActionResult> {
        private RouterRequest routerRequest;

        public RemoteTask(RouterRequest routerRequest) {
            this.routerRequest = routerRequest;
        }

        @Override
        public ActionResult call() throws Exception {
            String domain = routerRequest.getDomain();
            RouterResult routerResult = mdRemoteRouterAIDL.route(domain, routerRequest);
            ActionResult result = new ActionResult.Builder().code(routerResult.getCode()).msg(routerResult.getMsg()).data(routerResult.getData()).setFlag(routerResult.getFlag()).obj(routerResult.getObjs()).build();
            return result;
        }
    }

    private class ConnectRemoteTask implements Callable<ActionResult> {
        private RouterRequest routerRequest;

        public ConnectRemoteTask(RouterRequest routerRequest) {
            this.routerRequest = routerRequest;
        }

        @Override
        public ActionResult call() throws Exception {
            String domain = routerRequest.getDomain();
            connectRemoteRouter();

            // wait for the remote router service to bind, polling every 50 ms
            int i = 0;
            // Runs on an executor thread, so the main thread stays free to deliver
            // onServiceConnected. Gives up after 600 tries of 50 ms, about 30 seconds, with a
            // code-17 error result.
            while (mdRemoteRouterAIDL == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                i++;
                if (i >= 600) {
                    ActionResult errAction = new ErrorAction(17, "Bind wide router time out. Can not bind wide router.").invoke(mContext, null);
                    return errAction;
                }
            }

            RouterResult routerResult = mdRemoteRouterAIDL.route(domain, routerRequest);
            ActionResult result = new ActionResult.Builder().code(routerResult.getCode()).msg(routerResult.getMsg()).data(routerResult.getData()).setFlag(routerResult.getFlag()).obj(routerResult.getObjs()).build();
            return result;
        }
    }
}
