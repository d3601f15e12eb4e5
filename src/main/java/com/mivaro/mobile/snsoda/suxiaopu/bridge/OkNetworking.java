/*
 * Supplies the networking hooks that a module's NetworkingInterface asks for, backed by OkHttp.
 * createOk3Builder hands out a plain new builder and createOkCall makes a call from the given
 * client, while createOkClient and getResponseListener return null. The user agent is read from
 * SuningApplication.userAgent on each call.
 */
package com.mivaro.mobile.snsoda.suxiaopu.bridge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snmodule.network.NetworkingInterface;
import com.mivaro.mobile.mp.snmodule.network.ResponseListener;
import com.mivaro.mobile.snsoda.SuningApplication;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Description : 适配网络请求
 */
public class OkNetworking implements NetworkingInterface {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public OkHttpClient createOkClient(OkHttpClient.Builder builder) {
        return null;
    }

    @Override
    public OkHttpClient.Builder createOk3Builder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24910, new Class[0], OkHttpClient.Builder.class);
        if (result.isSupported) {
            return (OkHttpClient.Builder) result.result;
        }
        return new OkHttpClient.Builder();
    }

    @Override
    public Call createOkCall(OkHttpClient client, Request request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{client, request}, this, patchRedirect, false, 24911, new Class[]{OkHttpClient.class, Request.class}, Call.class);
        if (result.isSupported) {
            return (Call) result.result;
        }
        // The call is created but not run; the caller must execute or enqueue it.
        return client.newCall(request);
    }

    @Override
    public String userAgent() {
        return SuningApplication.userAgent;
    }

    @Override
    public ResponseListener getResponseListener() {
        return null;
    }
}
