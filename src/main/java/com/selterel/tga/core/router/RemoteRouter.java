/*
 * Keeps one binder per domain to each process's local router service, in the router host process,
 * and forwards requests to them. connectLocalRouter records a domain's service component. route
 * then binds that component on demand, waits for the binding callback to fill the binder map, and
 * calls route on the remote side. The three maps are keyed by domain. The connection callbacks and
 * the disconnect paths fill or clear them together. init must run before getInstance returns
 * anything but null, and stopSelf makes route refuse all requests before the process ends.
 */
package com.selterel.tga.core.router;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selterel.tga.core.MdLocalRouterAIDL;
import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.service.RemoteRouterService;
import com.selterel.tga.util.CoreLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemoteRouter {
    /**
     * Domain name of this router itself. route refuses it, and disconnectLocalRouter treats it as
     * a request to shut this process down.
     */
    public static String PROCESS_NAME = "router_host";
    private HashMap<String, MdLocalRouterAIDL> mLocalRouterAIDLMap;
    private HashMap<String, ServiceConnection> mLocalRouterConnectionMap;
    /**
     * Last known service component for each domain. It survives onServiceDisconnected so route can
     * rebind a domain that dropped, and only the disconnect paths clear it.
     */
    private HashMap<String, ComponentName> registerComponent;
    private Context mContext;
    /**
     * Set once by stopSelf and never cleared. From then on route answers every request with code
     * 18.
     */
    private boolean mIsStopping = false;

    private static RemoteRouter remoteRouter;

    /**
     * Keeps the application context so the singleton does not hold an activity or service alive.
     */
    private RemoteRouter(@NonNull Context context) {
        this.mContext = context.getApplicationContext();
        this.mLocalRouterAIDLMap = new HashMap<>();
        this.mLocalRouterConnectionMap = new HashMap<>();
        this.registerComponent = new HashMap<>();
    }

    /**
     * Synchronized so that concurrent first calls create one instance. Later calls keep the first
     * context and ignore their own.
     */
    public static synchronized void init(@NonNull Context context) {
        if (remoteRouter == null) {
            remoteRouter = new RemoteRouter(context);
        }
    }

    /**
     * Returns null until init has run.
     */
    public static RemoteRouter getInstance() {
        return remoteRouter;
    }

    public RouterResponse route(String domain, RouterRequest routerRequest) {
        RouterResponse.Builder builder = new RouterResponse.Builder();
        if (mIsStopping) {
            ActionResult actionResult = new ActionResult.Builder().code(18).msg("remote router is stopping.").build();
            builder.actionResult(actionResult);
            return builder.build();
        }

        // A request cannot be routed to this router itself.
        if (PROCESS_NAME.equals(domain)) {
            ActionResult actionResult = new ActionResult.Builder().code(6).msg("Domain can not be " + PROCESS_NAME + ".").build();
            builder.actionResult(actionResult);
            return builder.build();
        }

        MdLocalRouterAIDL mdLocalRouterAIDL = mLocalRouterAIDLMap.get(domain);
        if (mdLocalRouterAIDL == null) {
            // With no bound binder, a null provider makes connectLocalRouter fall back to the
            // recorded component. False means the domain was never registered.
            boolean connectFlag = connectLocalRouter(domain, null);
            if (!connectFlag) {
                ActionResult actionResult = new ActionResult.Builder().code(6).msg("The " + domain + " has not registered.").build();
                builder.actionResult(actionResult);
                return builder.build();
            }

            // wait for the local router service to bind, polling every 50 ms
            int i = 0;
            // Must run off the main thread, because onServiceConnected, which fills the map, is
            // delivered on the main thread; blocking it here would always end in the timeout. The
            // limit is 600 tries of 50 ms, about 30 seconds. An interrupt is swallowed and still
            // counts as a try.
            while ((mdLocalRouterAIDL = mLocalRouterAIDLMap.get(domain)) == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                i++;
                if (i >= 600) {
                    ActionResult actionResult = new ActionResult.Builder().code(6).msg("Can not bind " + domain + ", time out.").build();
                    builder.actionResult(actionResult);
                    return builder.build();
                }
            }
            CoreLog.d("Process:" + PROCESS_NAME + "\nBind local router end: " + System.currentTimeMillis());

        }
        try {
            // Copies code, flag, message and data of the remote result. Its objects are not
            // carried into the ActionResult here.
            RouterResult result = mdLocalRouterAIDL.route(routerRequest);
            ActionResult actionResult = new ActionResult.Builder().code(result.getCode()).setFlag(result.getFlag()).msg(result.getMsg()).data(result.getData()).build();
            builder.actionResult(actionResult);
        } catch (RemoteException e) {
            e.printStackTrace();
            // A failed binder call becomes a code-6 response carrying the exception message.
            ActionResult actionResult = new ActionResult.Builder().code(6).msg(e.getMessage()).build();
            builder.actionResult(actionResult);
            return builder.build();
        }
        return builder.build();
    }

    /**
     * Returns true as soon as the bind is requested, not when it completes; the binder appears
     * later through onServiceConnected. A non-null provider replaces the recorded component for
     * the domain.
     */
    public boolean connectLocalRouter(final String domain, ComponentName provider) {
        if (provider == null) {
            provider = registerComponent.get(domain);
            if (provider == null)
                return false;
        }
        CoreLog.i("connect to  " +" :  domain " + domain+"==="+provider.getPackageName()+":"+provider.getClassName());
        registerComponent.put(domain, provider);

        Intent intent = new Intent();
        intent.setComponent(provider);
        ServiceConnection serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                CoreLog.d("localService   onServiceConnected  "+name.getClassName());

                MdLocalRouterAIDL mdLocalRouterAIDL = MdLocalRouterAIDL.Stub.asInterface(service);
                // Only the first binder for a domain is kept. A later callback for a domain
                // already in the map changes nothing.
                MdLocalRouterAIDL item = mLocalRouterAIDLMap.get(domain);
                if (item == null) {

                    mLocalRouterAIDLMap.put(domain, mdLocalRouterAIDL);
                    mLocalRouterConnectionMap.put(domain, this);
                    try {
                        // Calls connectRemoteRouter on the newly stored local router. A failure is
                        // only logged and the binder stays in the map.
                        mdLocalRouterAIDL.connectRemoteRouter();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                CoreLog.d("localService   onServiceDisconnected");

                // Drops the binder and connection but keeps the component, so the next route call
                // can rebind.
                mLocalRouterAIDLMap.remove(domain);
                mLocalRouterConnectionMap.remove(domain);
            }
        };

        mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        return true;
    }

    /**
     * 断开连接
     */
    public boolean disconnectLocalRouter(final String domain) {
        CoreLog.i("disconnectLocalRouter  "+domain);
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        if (PROCESS_NAME.equals(domain)) {
            stopSelf();
            return true;
        }
        // A domain that is not currently bound returns false, even if its component is recorded.
        ServiceConnection serviceConnection = mLocalRouterConnectionMap.get(domain);
        if (serviceConnection == null) {
            return false;
        }

        MdLocalRouterAIDL mdLocalRouterAIDL = mLocalRouterAIDLMap.get(domain);
        if (mdLocalRouterAIDL != null) {
            try {
                //关闭其他服务
                mdLocalRouterAIDL.stopRemoteRouter();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Unbinds first, then forgets all three entries, so route will afterwards report the
        // domain as not registered.
        mContext.unbindService(mLocalRouterConnectionMap.get(domain));

        mLocalRouterAIDLMap.remove(domain);
        mLocalRouterConnectionMap.remove(domain);
        registerComponent.remove(domain);
        return true;
    }

    /**
     * 关闭服务
     */
    void stopSelf() {
        // Set before the worker starts, so route rejects new requests while shutdown runs.
        mIsStopping = true;


        new Thread(new Runnable() {
            @Override
            public void run() {
                // Keys are copied first because entries are removed from the map inside the loop.
                List<String> keys = new ArrayList<>();
                keys.addAll(mLocalRouterAIDLMap.keySet());
                for (String key : keys) {
                    MdLocalRouterAIDL mdLocalRouterAIDL = mLocalRouterAIDLMap.get(key);
                    if (mdLocalRouterAIDL != null) {
                        try {
                            //关闭其他服务
                            mdLocalRouterAIDL.stopRemoteRouter();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        mContext.unbindService(mLocalRouterConnectionMap.get(key));

                        mLocalRouterAIDLMap.remove(key);
                        mLocalRouterConnectionMap.remove(key);
                        registerComponent.remove(key);
                    }
                }

                try {
                    // Pauses one second before stopping RemoteRouterService and another before
                    // System.exit(0) ends the whole process. An interrupt skips whatever remains
                    // of the try, stopService included, but the process still exits.
                    Thread.sleep(1000);
                    //关闭自己
                    mContext.stopService(new Intent(mContext, RemoteRouterService.class));
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                System.exit(0);
            }
        }).start();
    }
}
