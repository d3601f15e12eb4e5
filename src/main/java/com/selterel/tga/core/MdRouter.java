/*
 * Routes RouterRequests to actions, either locally from registered providers or through a router
 * in another process. init builds the singleton once, recording the current process name and
 * initialising RemoteRouter and RemoteRouterConn. It then either marks this process as the host or
 * connects it to the remote router. Each route call turns the request into an IAction with
 * findAction and wraps it in a connection via RouterConn. It runs that connection on a shared
 * cached thread pool and logs the response.
 */
package com.selterel.tga.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selterel.tga.core.action.ErrorAction;
import com.selterel.tga.core.action.IAction;
import com.selterel.tga.core.action.RemoteAction;
import com.selterel.tga.core.router.IRouterConn;
import com.selterel.tga.core.router.RemoteRouter;
import com.selterel.tga.core.router.RemoteRouterConn;
import com.selterel.tga.core.router.RouterConn;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;
import com.selterel.tga.util.CoreLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/***********************************
 * Router 采用ExecutorService来处理路由请求
 */

public class MdRouter {

    private static MdRouter router;

    private static ExecutorService threadPool;

    private MdRouter(Context context, MdApp app) {
        this.mContext = context;
        provideMap = new HashMap<>();
        mProcessName = ProcessUtil.getProcessName(context, ProcessUtil.getMyProcessId());
        RemoteRouter.init(context);
        RemoteRouterConn.init(context, app);
    }

    /**
     * Later calls reuse the first instance but repeat the host check. In a host process the name
     * is replaced with RemoteRouter.PROCESS_NAME, so requests carrying that domain resolve
     * locally.
     */
    public static synchronized void init(@NonNull Context context, MdApp application) {
        if (router == null) {
            router = new MdRouter(context, application);
        }
        // On the first call isHost receives the real process name; on later calls in a host
        // process it receives the already replaced name.
        if (application.isHost(router.mProcessName)) {
            router.mProcessName = RemoteRouter.PROCESS_NAME;
        } else {
            RemoteRouterConn.connectRemoteRouter();
        }
    }

    /**
     * Created lazily on first use, then shared by every route call.
     */
    public synchronized ExecutorService getThreadPool() {
        if (threadPool == null) {
            threadPool = Executors.newCachedThreadPool();
        }
        return threadPool;
    }

    private Context mContext;
    private String mProcessName;
    private Map<String, MdProvide> provideMap;

    /**
     * A later registration under the same name replaces the earlier provider, and a null provider
     * is ignored.
     */
    public void registerProvider(String providerName, MdProvide provide) {
        if (provide == null) {
            return;
        }
        provideMap.put(providerName, provide);
    }

    /**
     * Does nothing when the provider is not registered; if the action name already exists, the old
     * action is kept and only a log line is written.
     */
    public void registerAction(String providerName, String actionName, IAction iAction) {
        if (iAction == null) {
            return;
        }
        MdProvide mdProvide = provideMap.get(providerName);
        if (mdProvide != null) {
            IAction action = mdProvide.getActions().get(actionName);
            if (action == null) {
                CoreLog.e("add a action : " + providerName + "--" + actionName);
                mdProvide.addAction(actionName, iAction);
            } else {
                CoreLog.e("action : " + providerName + "--" + actionName + " already save");
            }
        }
    }


    public static MdRouter instance() {
        return router;
    }

    public boolean stopSelf() {
        return RemoteRouterConn.stopSelf();
    }

    public RouterResponse route(Context context, RouterRequest request) {
        RouterResponse response = connect(request).invoke(getThreadPool(), context, request);
        log(request, response);
        return response;
    }

    public RouterResponse route(RouterRequest request) {
        // Uses the Context passed to init, since no Context is given here.
        RouterResponse response = connect(request).invoke(getThreadPool(), mContext, request);
        log(request, response);
        return response;
    }

    /**
     * Skips findAction and runs the supplied connection directly.
     */
    public RouterResponse routeWithConn(Context context, IRouterConn conn, RouterRequest request) {
        RouterResponse response = conn.invoke(getThreadPool(), context, request);
        log(request, response);
        return response;
    }

    public RouterResponse routeWithConn(IRouterConn conn, RouterRequest request) {
        RouterResponse response = conn.invoke(getThreadPool(), mContext, request);
        log(request, response);
        return response;
    }

    private void log(RouterRequest request, RouterResponse response) {
        CoreLog.i("Provider : " + request.getProvider() + " Action : " + request.getAction()
                + "--Res--" + response.getMsg() + "---" + response.getCode());
    }

    public IRouterConn connect(RouterRequest request) {
        return RouterConn.connect(findAction(request));
    }

    private IAction findAction(RouterRequest request) {
        CoreLog.i(request.getDomain() + "    " + mProcessName);

        IAction iAction;
        // An empty domain, or one equal to this process's name, is handled locally. For example,
        // domain "" with an unregistered provider yields ErrorAction code 4, and a registered
        // provider lacking the action yields code 2.
        if (TextUtils.isEmpty(request.getDomain()) || request.getDomain().equals(mProcessName)) {
            MdProvide provide = provideMap.get(request.getProvider());
            if (provide == null) {
                return new ErrorAction(4, request.getProvider() + " not register");
            }
            iAction = provide.findAction(request.getAction());
            if (iAction == null) {
                return new ErrorAction(2, request.getProvider() + "---" + request.getAction() + " not found");
            }
            return iAction;
        }
        CoreLog.i("  a remote Action  ");
        // Any other domain becomes a RemoteAction, flagged true when this process holds the host
        // name.
        return new RemoteAction(mProcessName.equals(RemoteRouter.PROCESS_NAME));
    }
}
