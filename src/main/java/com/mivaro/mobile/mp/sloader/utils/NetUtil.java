/*
 * Blocking HTTP GETs used while loading mini programs: one reads a response as text, the other
 * saves a response body to a file. Each call uses a client freshly created by React Native's
 * OkHttpClientProvider.
 */
package com.mivaro.mobile.mp.sloader.utils;

import com.facebook.react.modules.network.OkHttpClientProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 小程序加载用的同步网络请求:查询信息与下载文件
 */
public class NetUtil {

    private static OkHttpClient client() {
        return OkHttpClientProvider.createClient();
    }

    /**
     * GET 请求,成功时返回响应体,否则返回 null
     */
    public static String getRequest(String url) throws IOException {
        // Runs on the calling thread; Android throws NetworkOnMainThreadException if that is the
        // main thread.
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = client().newCall(request).execute()) {
            // A non-2xx status gives null, while connection failures surface as IOException.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        }
    }

    /**
     * 下载文件到 path,成功返回 true
     */
    public static boolean download(String url, String path) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = client().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            File file = new File(path);
            File parent = file.getParentFile();
            // Missing parent folders are created, and an existing file at path is overwritten.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = response.body().byteStream();
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.writeAll(Okio.source(in));
            }
            return true;
        }
    }
}
