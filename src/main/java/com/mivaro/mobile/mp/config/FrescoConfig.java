/*
 * Builds the Fresco image pipeline configuration for React Native image loading. It takes one
 * OkHttp client from OkHttpClientProvider and passes that same client both to the pipeline factory
 * and to ReactOkHttpNetworkFetcher, then turns downsampling off and registers a systrace request
 * listener. getDefaultConfig just builds what getDefaultConfigBuilder returns, so callers needing
 * extra settings should start from the builder.
 */
package com.mivaro.mobile.mp.config;

import android.content.Context;

import com.facebook.common.logging.FLog;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.react.modules.fresco.SystraceRequestListener;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.HashSet;

import okhttp3.OkHttpClient;

public class FrescoConfig {

    /**
     * Robust patch hook: each method first calls PatchProxy.proxy and returns the patch's result
     * when it reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ImagePipelineConfig.Builder getDefaultConfigBuilder(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8091, new Class[]{Context.class}, ImagePipelineConfig.Builder.class);
        if (result.isSupported) {
            return (ImagePipelineConfig.Builder) result.result;
        }
        HashSet<RequestListener> requestListeners = new HashSet<>();
        requestListeners.add(new SystraceRequestListener());
        // If OkHttpConfig.config has already installed its factory, the provider returns the
        // cached client built there; otherwise it returns a default client.
        OkHttpClient client = OkHttpClientProvider.createClient();
        // Fresco logging is raised to debug only when SMPLog logging is on; otherwise its level is
        // left unchanged.
        if (SMPLog.logEnabled) {
            FLog.setMinimumLoggingLevel(FLog.DEBUG);
        }
        // The application context is passed so the pipeline never keeps a reference to the
        // caller's Activity.
        return OkHttpImagePipelineConfigFactory
                .newBuilder(context.getApplicationContext(), client)
                .setNetworkFetcher(new ReactOkHttpNetworkFetcher(client))
                .setDownsampleEnabled(false)
                .setRequestListeners(requestListeners);
    }

    public static ImagePipelineConfig getDefaultConfig(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8092, new Class[]{Context.class}, ImagePipelineConfig.class);
        if (result.isSupported) {
            return (ImagePipelineConfig) result.result;
        }
        return getDefaultConfigBuilder(context).build();
    }
}
