package com.mivaro.xiaopai.suningpush;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;


import com.mivaro.live.pusher.StreamPusherLogic;
import com.mivaro.live.pusher.entity.LiveInfoBean;
import com.mivaro.live.pusher.manager.LzPreLoadManager;
import com.mivaro.live.pusher.manager.LzWeakNetManager;
import com.mivaro.live.pusher.server_api.LiveException;
import com.mivaro.live.pusher.server_api.stream.StartStreamUseCase;
import com.mivaro.live.pusher.server_api.stream.StopStreamUseCase;
import com.mivaro.xiaopai.suningpush.init.interceptor.TestEnvironmentInterceptor;
import com.selterel.livenet.RestApi;
import com.selterel.livenet.http.HttpClientManager;
import com.selterel.streamproxy.stream.LzStreamProxy;
import com.selterel.streamproxy.stream.api.IStreamPushApi;
import com.selterel.streamproxy.stream.preLoad.IPreLoadManager;
import com.selterel.streamproxy.stream.reconnect.IReconnectManager;
import com.selterel.streamproxy.stream.weaknet.IWeakNetManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import server.BackendServer;

/**
 * A rule that starts the stand-in backend and points the module's network at it as a test
 * environment (as AppApplicationLogic.initNetEnvironment installs the interceptor), and puts the
 * process-wide client back afterwards: it is built once per process and other tests share it.
 * The use cases' callbacks hand their answers to results, which next() takes in order.
 */
public final class TestEnvironment extends ExternalResource {

    private static final TestEnvironmentInterceptor INTERCEPTOR = new TestEnvironmentInterceptor();

    public BackendServer server;
    public final List<Object> results = new CopyOnWriteArrayList<>();
    private boolean pusherModule;

    /** The pusher module also starts, as the app starts it (StreamPusherLogic registers its repository). */
    public TestEnvironment withPusherModule() {
        pusherModule = true;
        return this;
    }

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start();
        RestApi.environment = "sit";
        TestEnvironmentInterceptor.testHost = server.getBaseUrl();
        HttpClientManager.init(RuntimeEnvironment.getApplication());
        HttpClientManager.getInstance().addInterceptor(INTERCEPTOR);
        rebuildClient();
        if (pusherModule) {
            new StreamPusherLogic().onCreate();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void after() {
        RestApi.environment = "prd";
        TestEnvironmentInterceptor.testHost = null;
        HttpClientManager.getInstance().setCookieJar(null);
        try {
            Field interceptors = HttpClientManager.class.getDeclaredField("interceptors");
            interceptors.setAccessible(true);
            ((Set<Interceptor>) interceptors.get(HttpClientManager.getInstance())).remove(INTERCEPTOR);
            rebuildClient();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        } finally {
            server.stop();
        }
    }

    /** The module's client keeps its cookies in the jar (as the app's network setup gives it one). */
    public void useCookieJar(CookieJar cookieJar) throws ReflectiveOperationException {
        HttpClientManager.getInstance().setCookieJar(cookieJar);
        rebuildClient();
    }

    private static void rebuildClient() throws ReflectiveOperationException {
        Field client = HttpClientManager.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        client.set(HttpClientManager.getInstance(), null);
    }

    /** The next answer of a use case, once it came. */
    public Object next() throws InterruptedException {
        waitFor(() -> !results.isEmpty());
        return results.remove(0);
    }

    /** A start of a stream whose answer goes to results. */
    public StartStreamUseCase.Callback startCallback() {
        return new StartStreamUseCase.Callback() {
            @Override
            public void startStreamSuccess(LiveInfoBean liveInfoBean) {
                results.add(liveInfoBean);
            }

            @Override
            public void startStreamFail(LiveException e) {
                results.add(e);
            }

            @Override
            public void onRestart() {
            }
        };
    }

    /** A stop of a stream whose answer goes to results. */
    public StopStreamUseCase.Callback stopCallback() {
        return new StopStreamUseCase.Callback() {
            @Override
            public void stopStreamSuccess(LiveInfoBean liveInfoBean) {
                results.add(liveInfoBean);
            }

            @Override
            public void stopStreamError(LiveException e) {
                results.add(e);
            }
        };
    }

    /** The stream proxy the live screen gives the camera pusher, with its push-API manager. */
    public static LzStreamProxy streamProxy(final IStreamPushApi pushApi) {
        return new LzStreamProxy() {
            @Override
            public IPreLoadManager createPreLoadManager() {
                return new LzPreLoadManager();
            }

            @Override
            public IReconnectManager createReconnectManager() {
                return null;
            }

            @Override
            public IWeakNetManager createWeakNetManager() {
                return new LzWeakNetManager();
            }

            @Override
            public IStreamPushApi createStreamPushApi() {
                return pushApi;
            }
        };
    }
}
