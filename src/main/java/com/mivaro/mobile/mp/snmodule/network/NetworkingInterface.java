/*
 * Host hooks for creating the mini program's OkHttp builder, client and calls, its response
 * listener and its User-Agent. SMPNetworkingModule uses createOkCall and userAgent.
 */
package com.mivaro.mobile.mp.snmodule.network;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 宿主提供的网络能力,小程序的OkHttp客户端由它创建
 */
public interface NetworkingInterface {

    OkHttpClient createOkClient(OkHttpClient.Builder builder);

    OkHttpClient.Builder createOk3Builder();

    Call createOkCall(OkHttpClient client, Request request);

    ResponseListener getResponseListener();

    String userAgent();
}
