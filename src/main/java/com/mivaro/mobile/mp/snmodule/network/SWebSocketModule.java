/*
 * Bridge module holding at most one WebSocket and turning its events into JS events. Each
 * connectSocket bumps a generation number that its listener captures. Every callback compares it,
 * so events from a replaced socket are dropped. connectSocket reports success once the socket
 * object exists, before it opens; the open itself arrives as socketOpen.
 */
package com.mivaro.mobile.mp.snmodule.network;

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

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 小程序 WebSocket:一个连接,打开、收到消息、出错、关闭时向 JS 发送 socketOpen、socketMessage、
 * socketError、socketClose
 */
public class SWebSocketModule extends SBaseModule {

    private WebSocket webSocket;

    /**
     * Written by connectSocket and read on OkHttp's listener threads, hence volatile.
     */
    private volatile int generation;

    public SWebSocketModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return SModuleConstants.MODULE_NAME_SWEBSOCKETMODULE;
    }

    /**
     * options:url、header;已有连接时先关闭
     */
    @ReactMethod
    public void connectSocket(ReadableMap options, Callback success, Callback fail) {
        if (!options.hasKey("url")) {
            fail.invoke("url is empty");
            return;
        }
        // Incremented before the old socket is closed, so that socket's callbacks see a stale
        // number and stay silent. For example, the first connect takes 1 and a second takes 2, so
        // the first socket's close event is ignored.
        final int current = ++generation;
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code.
            webSocket.close(1000, null);
        }
        Request.Builder builder = new Request.Builder().url(options.getString("url"));
        if (options.hasKey("header")) {
            ReadableMap header = options.getMap("header");
            ReadableMapKeySetIterator iterator = header.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                builder.header(key, header.getString(key));
            }
        }
        webSocket = OkHttpClientProvider.createClient().newWebSocket(builder.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                if (current != generation) return;
                sendEventToJs("socketOpen", null);
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                if (current != generation) return;
                WritableMap message = Arguments.createMap();
                message.putString("data", text);
                sendEventToJs("socketMessage", message);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                if (current != generation) return;
                WritableMap close = Arguments.createMap();
                close.putInt("code", code);
                close.putString("reason", reason);
                sendEventToJs("socketClose", close);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                if (current != generation) return;
                WritableMap error = Arguments.createMap();
                // String.valueOf turns a missing message into "null".
                error.putString("errMsg", String.valueOf(t.getMessage()));
                sendEventToJs("socketError", error);
            }
        });
        success.invoke();
    }

    @ReactMethod
    public void sendSocketMessage(String data, Callback success, Callback fail) {
        // send returns false when the socket is closing, closed or has a full outgoing queue, and
        // webSocket is null after closeSocket. Both cases go to fail.
        if (webSocket != null && webSocket.send(data)) {
            success.invoke();
        } else {
            fail.invoke("socket is not open");
        }
    }

    @ReactMethod
    public void closeSocket(int code, String reason) {
        // The generation is not changed here, so this socket's socketClose event still reaches JS.
        // Dropping the reference makes later sends fail.
        if (webSocket != null) {
            webSocket.close(code, reason);
            webSocket = null;
        }
    }
}
