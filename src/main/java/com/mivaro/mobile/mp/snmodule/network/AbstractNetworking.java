/*
 * Implements NetworkingInterface by returning null from every method. It gives callers an
 * implementation whose methods supply no OkHttp client, builder, call, listener or user agent
 * until a subclass overrides them.
 */
package com.mivaro.mobile.mp.snmodule.network;

import com.meituan.robust.ChangeQuickRedirect;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AbstractNetworking implements NetworkingInterface {
    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public OkHttpClient createOkClient(OkHttpClient.Builder builder) {
        return null;
    }

    @Override
    public OkHttpClient.Builder createOk3Builder() {
        return null;
    }

    @Override
    public Call createOkCall(OkHttpClient client, Request request) {
        return null;
    }

    @Override
    public ResponseListener getResponseListener() {
        return null;
    }

    @Override
    public String userAgent() {
        return null;
    }
}
