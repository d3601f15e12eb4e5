package com.mivaro.xiaopai.suningpush.init.interceptor;

import com.selterel.livenet.RestApi;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Outside production (RestApi.environment other than "prd"), sends every request to the test
 * environment's server at testHost, keeping path and query; with no testHost requests go where
 * they were addressed.
 */
public class TestEnvironmentInterceptor implements Interceptor {

    /**
     * Address of the test environment's server, e.g. "http://127.0.0.1:8080/".
     */
    public static String testHost;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl target = testHost == null || "prd".equals(RestApi.environment) ? null : HttpUrl.parse(testHost);
        if (target == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
