/*
 * Lets Fresco fetch network images through the OkHttpClient passed in, so they share that client's
 * setup; nothing is overridden.
 */
package com.mivaro.mobile.mp.config;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;

import okhttp3.OkHttpClient;

/**
 * Fresco 网络图片加载,使用小程序的 OkHttpClient
 */
class ReactOkHttpNetworkFetcher extends OkHttpNetworkFetcher {

    ReactOkHttpNetworkFetcher(OkHttpClient client) {
        super(client);
    }
}
