package com.selterel.livenet.interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Follows redirects itself (HttpClientManager turns OkHttp's own following off when this is
 * installed), keeping the request's headers, up to maxRedirects hops.
 */
public class RedirectInterceptor implements Interceptor {

    private final int maxRedirects;

    public RedirectInterceptor(int maxRedirects) {
        this.maxRedirects = maxRedirects;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        int hops = 0;
        while (response.isRedirect() && hops < maxRedirects) {
            String location = response.header("Location");
            HttpUrl target = location == null ? null : request.url().resolve(location);
            if (target == null) {
                break;
            }
            response.close();
            request = request.newBuilder().url(target).build();
            response = chain.proceed(request);
            hops++;
        }
        return response;
    }
}
