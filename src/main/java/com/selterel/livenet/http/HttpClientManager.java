/*
 * Process-wide holder for one lazily built OkHttpClient and the settings it is built from:
 * timeout, global interceptors, cookie jar, response cache and Gson converter factory. init
 * creates the single instance, and callers then add interceptors or a cookie jar. The first
 * getClient call freezes these settings into the shared client, so anything added later only
 * reaches clients built afterwards through createClient(int, int). createClient(Interceptor...)
 * layers per-service interceptors on top of the shared client.
 */
package com.selterel.livenet.http;

import android.content.Context;

import com.google.gson.Gson;
import com.selterel.livenet.converter.GsonConverters;
import com.selterel.livenet.interceptor.CacheInterceptor;
import com.selterel.livenet.interceptor.RedirectInterceptor;
import com.selterel.utils.android.FileUtils2;
import com.selterel.utils.android.Logger;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;

public class HttpClientManager {

    private OkHttpClient okHttpClient;
    private Context context;
    private CookieJar cookieJar;
    private Cache cache;
    private int timeoutSeconds;
    private Set<Interceptor> interceptors;
    private Converter.Factory converterFactory;
    private static HttpClientManager instance;


    private HttpClientManager(Context context, int timeoutSeconds) {
        this.context = context;
        this.interceptors = new HashSet<>();
        this.timeoutSeconds = timeoutSeconds;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public static synchronized void init(Context context) {
        // Later calls are ignored, so a second init with another timeout has no effect; this
        // overload uses 15 seconds for both connect and read.
        if (instance == null) {
            instance = new HttpClientManager(context, 15);
        }
    }

    /**
     * 初始化
     *
     * @param context
     * @param timeoutSeconds 连接和读取超时时间,单位秒
     */
    public static synchronized void init(Context context, int timeoutSeconds) {
        if (instance == null) {
            instance = new HttpClientManager(context, timeoutSeconds);
        }
    }

    /**
     * 自定义设置cookieJar
     *
     * @param cookieJar
     */
    public void setCookieJar(CookieJar cookieJar) {
        this.cookieJar = cookieJar;
    }

    /**
     * Returns null until init has run.
     */
    public static HttpClientManager getInstance() {
        return instance;
    }

    public CookieJar getCookieJar() {
        // Created on first use, so a client built without setCookieJar gets a LoginCookieJar.
        if (cookieJar == null) cookieJar = new LoginCookieJar();
        return cookieJar;
    }

    public Converter.Factory getConverterFactory() {
        if (converterFactory == null)
            converterFactory = GsonConverters.create(new Gson());
        return converterFactory;
    }

    /**
     * 添加拦截器
     *
     * @param interceptor
     */
    public void addInterceptor(Interceptor interceptor) {
        if (interceptors == null) {
            synchronized (this) {
                interceptors = new HashSet<>();
            }
        }
        this.interceptors.add(interceptor);
    }

    /**
     * 批量添加拦截器
     *
     * @param interceptors
     */
    public void addInterceptors(Set<Interceptor> interceptors) {
        if (this.interceptors == null) {
            synchronized (this) {
                this.interceptors = new HashSet<>();
            }
        }
        this.interceptors.addAll(interceptors);
    }

    public OkHttpClient createClient(Interceptor... interceptors) {
        // No extra interceptors means the shared client is returned unchanged.
        if (interceptors == null || interceptors.length == 0) return getClient();
        // newBuilder starts from the shared client's settings, including its global interceptors,
        // cookie jar and timeouts, and appends the given interceptors after them.
        OkHttpClient.Builder builder = getClient().newBuilder();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        return builder.build();
    }

    /**
     * 获取共享的OkHttpClient,首次调用时创建
     *
     * @return
     */
    public OkHttpClient getClient() {
        // Built once under the instance lock and then reused by every caller.
        if (okHttpClient == null) {
            synchronized (HttpClientManager.this) {
                if (okHttpClient == null) {
                    okHttpClient = createClient(timeoutSeconds, timeoutSeconds);
                }
            }
        }
        return okHttpClient;
    }

    public OkHttpClient createClient(final int connectWebConnTimeout, final int readWebConnTimeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (interceptors != null) {
            CacheInterceptor cacheInterceptor = null;
            boolean hasCache = false;
            boolean hasRedirect = false;
            for (Interceptor interceptor : interceptors) {
                // When several CacheInterceptors are registered, the last one found is the one
                // handed the disk cache.
                if (interceptor instanceof CacheInterceptor) {
                    cacheInterceptor = (CacheInterceptor) interceptor;
                    hasCache = true;
                } else if (interceptor instanceof RedirectInterceptor) {
                    hasRedirect = true;
                }
                builder.addInterceptor(interceptor);
            }
            // A CacheInterceptor in the set turns on OkHttp's disk cache and gives that
            // interceptor the same Cache object.
            if (hasCache) {
                Cache cache = getCache();
                builder.cache(cache);
                cacheInterceptor.setCache(cache);
            }
            // If a RedirectInterceptor is registered, OkHttp's own following of HTTP and HTTPS
            // redirects is switched off; otherwise it stays on.
            builder.followRedirects(!hasRedirect);
            builder.followSslRedirects(!hasRedirect);
        }

        // getCookieJar fills the field lazily, so the field read on the next line is set.
        if (getCookieJar() != null)
            builder.cookieJar(cookieJar);
        builder.connectTimeout(connectWebConnTimeout, TimeUnit.SECONDS);
        builder.readTimeout(readWebConnTimeout, TimeUnit.SECONDS);
        return builder.build();
    }


    private Cache getCache() {
        if (cache == null) {
            File cachefile = new File(FileUtils2.getCacheDir(context), "response");
            if (!cachefile.exists() && !cachefile.isDirectory()) {
                Logger.debug("cachefile is=" + cachefile.mkdirs() + "|" + cachefile.getAbsolutePath());
            } else {
                Logger.debug("cachefile path=" + cachefile.getAbsolutePath());
            }
            // The cache lives in a "response" directory inside the app cache dir and is capped at
            // 1024 * 1024 * 100 = 104,857,600 bytes.
            cache = new Cache(cachefile, 1024 * 1024 * 100);
        }
        return cache;
    }
}
