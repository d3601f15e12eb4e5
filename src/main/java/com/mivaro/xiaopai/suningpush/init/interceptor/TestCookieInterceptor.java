package com.mivaro.xiaopai.suningpush.init.interceptor;

import com.selterel.livenet.RestApi;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Outside production (RestApi.environment other than "prd") marks every request with the
 * environment it belongs to, as the cookie "env", so the test servers can tell the environments
 * apart; production requests go unchanged.
 */
public class TestCookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String environment = RestApi.environment;
        if (environment == null || "prd".equals(environment)) {
            return chain.proceed(request);
        }
        String cookie = request.header("Cookie");
        String envCookie = "env=" + environment;
        return chain.proceed(request.newBuilder()
                .header("Cookie", cookie == null || cookie.isEmpty() ? envCookie : cookie + "; " + envCookie)
                .build());
    }
}
