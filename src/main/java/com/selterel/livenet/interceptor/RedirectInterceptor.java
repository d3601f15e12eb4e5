/*
 * OkHttp interceptor that replays the request against each Location target and returns the first
 * response that is not a redirect. The method and Authorization header are adjusted per hop
 * according to the redirect code and the change of host or scheme.
 */
package com.selterel.livenet.interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Follows redirects itself (HttpClientManager turns OkHttp's own following off when this is
 * installed), keeping the request's headers (except Authorization when the host changes or
 * https drops to http), up to maxRedirects hops.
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
        // With maxRedirects 3, at most three extra requests are made. When the limit is reached
        // the last redirect response itself is returned; with 0 the first response comes back
        // untouched.
        while (response.isRedirect() && hops < maxRedirects) {
            String location = response.header("Location");
            // resolve handles relative locations such as "/next" against the current hop's url and
            // yields null for one it cannot parse. In that case the redirect response is returned
            // still open.
            HttpUrl target = location == null ? null : request.url().resolve(location);
            if (target == null) {
                break;
            }
            // The body is closed before the next proceed so its connection is freed.
            response.close();
            Request.Builder builder = request.newBuilder().url(target);
            int code = response.code();
            String method = request.method();
            // A 303 for anything but GET or HEAD, and a 302 for POST, become a body-less GET, so
            // the body headers are dropped. 301, 307 and 308 keep the method and body.
            if ((code == 303 && !"GET".equals(method) && !"HEAD".equals(method))
                    || (code == 302 && "POST".equals(method))) {
                builder.method("GET", null)
                        .removeHeader("Content-Type")
                        .removeHeader("Content-Length")
                        .removeHeader("Transfer-Encoding");
            }
            // The check compares against the previous hop, not the first request, so a host change
            // at any hop drops Authorization for every later hop.
            if (!target.host().equals(request.url().host())
                    || (request.url().isHttps() && !target.isHttps())) {
                builder.removeHeader("Authorization");
            }
            request = builder.build();
            response = chain.proceed(request);
            hops++;
        }
        return response;
    }
}
