/*
 * Bridge module that runs an HTTP request built from JS options: url, method, header and data. It
 * answers with the status code, response headers and body text. When the host's
 * NetworkingInterface is given, it supplies the User-Agent and may supply the Call; otherwise a
 * client from OkHttpClientProvider makes it. Callbacks arrive on OkHttp's thread, and fail
 * receives the exception message.
 */
package com.mivaro.mobile.mp.snmodule.network;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snmodule.SModuleConstants;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 小程序网络请求 request:经宿主的 {@link NetworkingInterface} 创建请求(带宿主 UA),结果为
 * statusCode、header 与 data 文本
 */
public class SMPNetworkingModule extends SBaseModule {

    private final NetworkingInterface networkingInterface;

    public SMPNetworkingModule(ReactApplicationContext reactContext, NetworkingInterface networkingInterface) {
        super(reactContext);
        this.networkingInterface = networkingInterface;
    }

    @Override
    public String getName() {
        return SModuleConstants.MODULE_NAME_SMPNETWORKING;
    }

    /**
     * options:url、method(默认 GET)、header、data(字符串请求体)
     */
    @ReactMethod
    public void request(ReadableMap options, final Callback success, final Callback fail) {
        // The method is upper-cased, so "post" becomes "POST", and it defaults to GET when absent.
        String method = options.hasKey("method") ? options.getString("method").toUpperCase() : "GET";
        Request.Builder builder = new Request.Builder().url(options.getString("url"));
        // Default body type, replaced by a Content-Type header from JS matched in any letter case;
        // the last match wins.
        String contentType = "application/json";
        if (options.hasKey("header")) {
            ReadableMap header = options.getMap("header");
            ReadableMapKeySetIterator iterator = header.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                builder.header(key, header.getString(key));
                if ("content-type".equalsIgnoreCase(key)) {
                    contentType = header.getString(key);
                }
            }
        }
        // The host's User-Agent is set after the JS headers, and builder.header replaces earlier
        // values, so it wins over one sent from JS.
        if (networkingInterface != null && !TextUtils.isEmpty(networkingInterface.userAgent())) {
            builder.header("User-Agent", networkingInterface.userAgent());
        }
        RequestBody body = null;
        // GET and HEAD go without a body because OkHttp rejects one for them. OkHttp also requires
        // a body for methods such as POST, so missing data becomes an empty body.
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            String data = options.hasKey("data") ? options.getString("data") : "";
            body = RequestBody.create(MediaType.parse(contentType), data);
        }
        Request request = builder.method(method, body).build();
        OkHttpClient client = OkHttpClientProvider.createClient();
        // The host may wrap or replace the call. A null result falls back to the plain client
        // call.
        Call call = networkingInterface != null ? networkingInterface.createOkCall(client, request) : null;
        if (call == null) {
            call = client.newCall(request);
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail.invoke(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                WritableMap result = Arguments.createMap();
                result.putInt("statusCode", response.code());
                WritableMap header = Arguments.createMap();
                for (String name : response.headers().names()) {
                    header.putString(name, response.header(name));
                }
                result.putMap("header", header);
                try {
                    // The body is read whole as text, and the finally closes the response on both
                    // paths. A read error goes to fail, and success is then skipped.
                    result.putString("data", response.body() == null ? "" : response.body().string());
                } catch (IOException e) {
                    fail.invoke(e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                success.invoke(result);
            }
        });
    }
}
