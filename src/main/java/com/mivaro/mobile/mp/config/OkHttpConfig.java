/*
 * Installs a factory in OkHttpClientProvider that builds one OkHttpClient on first use and caches
 * it in a static field, so later requests for a network-module client get the same instance. The
 * host can shape the client through SMPConfig's networking interface. It may supply the starting
 * builder and may build the final client, and a null from either step falls back to the defaults.
 * config must run before anything asks the provider for a client, or that caller gets a default
 * client instead.
 */
package com.mivaro.mobile.mp.config;

import com.facebook.react.modules.network.OkHttpClientFactory;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.modules.network.ReactCookieJarContainer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.SMPConfig;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared cached client; it stays null until the factory's first createNewNetworkModuleClient
     * call and is returned unchanged after that.
     */
    private static OkHttpClient okHttpClient;

    public static void config(final SMPConfig smpConfig) {
        if (!PatchProxy.proxy(new Object[]{smpConfig}, null, changeQuickRedirect, true, 8094, new Class[]{SMPConfig.class}, Void.TYPE).isSupported) {
            // smpConfig is captured by the anonymous factory, so its networking interface is read
            // when the first client is created, not when config runs.
            OkHttpClientProvider.setOkHttpClientFactory(new OkHttpClientFactory() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public OkHttpClient createNewNetworkModuleClient() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8096, new Class[0], OkHttpClient.class);
                    if (result.isSupported) {
                        return (OkHttpClient) result.result;
                    } else if (OkHttpConfig.okHttpClient != null) {
                        return OkHttpConfig.okHttpClient;
                    } else {
                        SMPLog.i("开始创建OkHttpClient...");
                        OkHttpClient.Builder builder = null;
                        // The host builder is optional: no networking interface, or one whose
                        // createOk3Builder returns null, leads to the default builder with 20 s
                        // timeouts.
                        if (smpConfig.getNetworkingInterface() != null) {
                            builder = smpConfig.getNetworkingInterface().createOk3Builder();
                        }
                        if (builder == null) {
                            builder = OkHttpConfig.createClientBuilder();
                        }
                        // The cookie jar container and the pre-Lollipop TLS 1.2 setup are applied
                        // to every builder, including one the host supplied.
                        builder.cookieJar(new ReactCookieJarContainer());
                        OkHttpClientProvider.enableTls12OnPreLollipop(builder);
                        // The host may build the client itself from the prepared builder; a null
                        // result falls through to builder.build() below.
                        if (smpConfig.getNetworkingInterface() != null) {
                            OkHttpConfig.okHttpClient = smpConfig.getNetworkingInterface().createOkClient(builder);
                        }
                        if (OkHttpConfig.okHttpClient == null) {
                            OkHttpConfig.okHttpClient = builder.build();
                        }
                        return OkHttpConfig.okHttpClient;
                    }
                }
            });
        }
    }

    /**
     * Default builder, used only when the host supplies none: connect, read and write timeouts are
     * each 20 seconds.
     */
    private static OkHttpClient.Builder createClientBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8095, new Class[0], OkHttpClient.Builder.class);
        if (result.isSupported) {
            return (OkHttpClient.Builder) result.result;
        }
        return new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS);
    }
}
