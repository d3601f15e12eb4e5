/*
 * OkHttp interceptor that touches only GET requests. It rewrites a successful response's caching
 * headers and falls back to the cache on network failure.
 */
package com.selterel.livenet.interceptor;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Serves GET requests from the client's response cache when the network fails, and keeps
 * successful responses for maxAgeSeconds. HttpClientManager hands it the cache it installs.
 */
public class CacheInterceptor implements Interceptor {

    private final int maxAgeSeconds;
    private Cache cache;

    public CacheInterceptor(int maxAgeSeconds) {
        this.maxAgeSeconds = maxAgeSeconds;
    }

    public void setCache(Cache cache) {
        this.cache = cache;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Other methods pass through unchanged, since OkHttp's cache stores only GET responses.
        if (!"GET".equals(request.method())) {
            return chain.proceed(request);
        }
        try {
            Response response = chain.proceed(request);
            if (response.isSuccessful() && request.cacheControl().noStore() == false) {
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAgeSeconds)
                        .build();
            }
            return response;
        } catch (IOException e) {
            // With no cache there is nothing to fall back to, so the original exception
            // propagates.
            if (cache == null) {
                throw e;
            }
            // FORCE_CACHE makes OkHttp answer from the cache without touching the network, even
            // with a stale entry. When nothing is cached it returns a 504 response instead.
            return chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build());
        }
    }
}
