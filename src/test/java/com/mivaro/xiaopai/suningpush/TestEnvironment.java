package com.mivaro.xiaopai.suningpush;

import android.content.Context;

import com.mivaro.xiaopai.suningpush.init.interceptor.TestEnvironmentInterceptor;
import com.selterel.livenet.RestApi;
import com.selterel.livenet.http.HttpClientManager;

import java.lang.reflect.Field;
import java.util.Set;

import okhttp3.CookieJar;
import okhttp3.Interceptor;

/**
 * Points the module's network at the stand-in backend as a test environment (as
 * AppApplicationLogic.initNetEnvironment installs the interceptor), and puts the process-wide
 * client back afterwards: it is built once per process and other tests share it.
 */
public final class TestEnvironment {

    private static final TestEnvironmentInterceptor INTERCEPTOR = new TestEnvironmentInterceptor();

    private TestEnvironment() {
    }

    public static void install(Context context, String backendUrl, CookieJar cookieJar) throws Exception {
        RestApi.environment = "sit";
        TestEnvironmentInterceptor.testHost = backendUrl;
        HttpClientManager.init(context);
        if (cookieJar != null) {
            HttpClientManager.getInstance().setCookieJar(cookieJar);
        }
        HttpClientManager.getInstance().addInterceptor(INTERCEPTOR);
        rebuildClient();
    }

    @SuppressWarnings("unchecked")
    public static void uninstall() throws Exception {
        RestApi.environment = "prd";
        TestEnvironmentInterceptor.testHost = null;
        HttpClientManager.getInstance().setCookieJar(null);
        Field interceptors = HttpClientManager.class.getDeclaredField("interceptors");
        interceptors.setAccessible(true);
        ((Set<Interceptor>) interceptors.get(HttpClientManager.getInstance())).remove(INTERCEPTOR);
        rebuildClient();
    }

    private static void rebuildClient() throws Exception {
        Field client = HttpClientManager.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        client.set(HttpClientManager.getInstance(), null);
    }
}
