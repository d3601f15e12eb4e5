/*
 * Connects in two stages. init polls a config endpoint through MsgManager; once a response carries
 * data, the net callback stops that poll, points a reused SocketClient at the returned WebSocket
 * URL with its retry intervals and heartbeat, and then starts it. Socket status changes reach the
 * WsConnectStatus listener through a cached WsStatusListener, and parsed messages reach a
 * ParseManager that setParseManager either injects or first connect builds. setStatusListener and
 * setParseManager must run before init for their values to be used. destroy tears down the socket,
 * parser, poller and log observers in that order.
 */
package com.mivaro.snlive.msg;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.snlive.chat.MsgCallback;
import com.mivaro.snlive.chat.SocketConfig;
import com.mivaro.snlive.chat.WsStatus;
import com.mivaro.snlive.chat.WsStatusListener;
import com.mivaro.snlive.chat.a.DebugConfig;
import com.mivaro.snlive.chat.parse.MsgCallBack;
import com.mivaro.snlive.chat.parse.ParseConfig;
import com.mivaro.snlive.chat.parse.ParseManager;
import com.mivaro.snlive.chat.parse.Result2;
import com.mivaro.snlive.chat.b.MessageBuilder;
import com.mivaro.snlive.chat.b.SocketClient;
import com.mivaro.snlive.a.LogSubject;
import com.mivaro.snlive.a.LogcatObserver;
import com.mivaro.snlive.msg.net.ApiResponse;
import com.mivaro.snlive.msg.net.PollRequest;

import java.util.List;
import java.util.Map;

public class WsConnectManager {

    private ConnectOptions options;
    private MsgManager msgManager = new MsgManager();
    private WsStatusListener wsListener;
    private WsConnectStatus statusListener;
    private LogSubject dataStore;
    private ParseManager parseManager;
    private MsgCallback msgCallback;
    private SocketClient chatSocket;
    /**
     * Tag under which every log line is published to the data store.
     */
    private static final String TAG = "b";
    public static ChangeQuickRedirect changeQuickRedirect;

    MsgManager.ResultListener netCallback = new MsgManager.ResultListener() {

        @Override
        public void onMessage(String waitTime, ApiResponse response) {
            if (PatchProxy.proxy(new Object[]{waitTime, response}, this, changeQuickRedirect, false, 40492, new Class[]{String.class, ApiResponse.class}, Void.TYPE).isSupported) {
                return;
            }
            ApiResponse.ResponseData data = response.getData();
            // A response with no data is reported as FAILURE, and the poller is not stopped here.
            if (data == null) {
                notifyFailure();
                return;
            }
            // Disconnects any running socket, resets its retry count and stops the poller before
            // the socket is reconfigured.
            pause();
            connect(options, data.getWsUrl(), data.getFailedAttempts(), data.getHeartbeatInterval(), waitTime);
            // This must follow connect: on the first response chatSocket is only created inside
            // connect, and this call then resets it and starts it with the new config.
            closeSocket(chatSocket);
        }

        @Override
        public void onFailure() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40493, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            notifyFailure();
        }
    };

    private void notifyFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40483, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (statusListener != null) {
            statusListener.onConnectStatusChanged(WsStatus.FAILURE);
        }
    }

    private void log(String value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 40484, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Messages logged before init sets a data store are dropped.
        if (dataStore == null) {
            return;
        }
        dataStore.publish(TAG, value);
    }

    /**
     * via params init the chat client
     *
     * @param options
     */
    public void init(ConnectOptions options) {
        if (PatchProxy.proxy(new Object[]{options}, this, changeQuickRedirect, false, 40485, new Class[]{ConnectOptions.class}, Void.TYPE).isSupported) {
            return;
        }
        this.options = options;
        /**
         * NOTE: provides an default log method
         */
        this.dataStore = options.getDataStore();
        if (dataStore == null) {
            dataStore = new LogcatObserver();
        }
        // Sets a static flag, so the last init wins for every instance.
        DebugConfig.debug = options.isEnabled();
        Map<String, String> params = options.getHeaders();
        // Without headers, init stops here silently: nothing is polled and no status is reported.
        if (params == null) {
            return;
        }
        // Writes into the caller's map, which connect also sends as the socket headers.
        params.put("device", "3");
        params.put("sdkVersion", "1.2.2");
        String domain = options.getDomain();
        // An empty domain is logged and nothing is polled.
        if (TextUtils.isEmpty(domain)) {
            log("doamin is null");
            return;
        }
        String restPath = options.getPath();
        if (TextUtils.isEmpty(restPath)) {
            restPath = "config";
        }

        msgManager.setDataStore(dataStore);
        msgManager.setCallback(netCallback);
        // Plain concatenation: a domain ending in '/' and the default path give '<domain>config'.
        String url = domain + restPath;
        // Builds a looping poll with MsgConfig's intervals. WsUrlFilter accepts only responses
        // that hold a non-empty wsUrl, and results reach netCallback.
        PollRequest request = new PollRequest.PollRequestBuilder()
                .setUrl(url)
                .setLoop(true)
                .setRetryIntervals(MsgConfig.supportedTypes)
                .setCallback(new WsUrlFilter())
                .setParams(params).build();
        msgManager.sendRequest(request);
    }

    private void closeSocket(SocketClient chatSocket) {
        if (PatchProxy.proxy(new Object[]{chatSocket}, this, changeQuickRedirect, false, 40486, new Class[]{SocketClient.class}, Void.TYPE).isSupported) {
            return;
        }
        // chatSocket is null before the first connect. Despite the method's name, the socket is
        // reset and reconnected rather than closed.
        if (chatSocket == null) {
            return;
        }
        chatSocket.resetState();
        chatSocket.connect();
    }

    private WsStatusListener getWsListener() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40487, new Class[0], WsStatusListener.class);
        if (proxy.isSupported) {
            return (WsStatusListener) proxy.result;
        }
        // The listener is created once and cached; destroy clears it, so a later call builds a new
        // one.
        if (wsListener != null) {
            return wsListener;
        }
        wsListener = new WsStatusListener() {

            @Override
            public void onStatusChanged(WsStatus status) {
                if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 40494, new Class[]{WsStatus.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (statusListener == null) {
                    return;
                }
                statusListener.onConnectStatusChanged(status);
            }
        };
        return wsListener;
    }

    private void connect(ConnectOptions options, String url, List<Integer> retryIntervals, int heartbeat, String waitTime) {
        if (PatchProxy.proxy(new Object[]{options, url, retryIntervals, new Integer(heartbeat), waitTime}, this, changeQuickRedirect, false, 40488, new Class[]{ConnectOptions.class, String.class, List.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds a default parser only when none was injected.
        if (parseManager == null) {
            initParser();
        }
        if (parseManager != null) {
            // The logger is set and the parser resumed on every new URL, including an injected
            // parser.
            parseManager.setLogger(dataStore);
            parseManager.resume();
        }

        SocketConfig config = new SocketConfig.Builder()
                .setCookie(options.getTag())
                .setUrl(url)
                .setRetryIntervals(retryIntervals)
                .setHeaders(options.getHeaders())
                .setPingInterval(heartbeat)
                .setToken(waitTime)
                .build();
        // The socket is created once and bound to the parser present at that moment; on later
        // responses it only receives a new config.
        if (chatSocket == null) {
            chatSocket = new SocketClient(parseManager);
            chatSocket.setStatusListener(getWsListener());
            // buildPacket(true) gives the heartbeat packet and buildPacket(false) gives the close
            // packet.
            chatSocket.setHeartbeatMessage(MessageBuilder.buildPacket(true));
            chatSocket.setCloseMessage(MessageBuilder.buildPacket(false));
            chatSocket.setLogger(dataStore);
        }
        // Setting the config does not start the socket; closeSocket does that.
        chatSocket.setConfig(config);

    }


    public void setStatusListener(WsConnectStatus listener) {
        this.statusListener = listener;
    }

    private void initParser() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40489, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The default parser has an empty config and forwards each result's tag to msgCallback
        // only when that is set.
        if (parseManager == null) {
            ParseConfig config = new ParseConfig.Builder().build();
            parseManager = new ParseManager(config);
            parseManager.addCallback(new MsgCallBack() {
                @Override
                public void getMsg(Result2 result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 40495, new Class[]{Result2.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (msgCallback != null) {
                        msgCallback.onMessage(result.getTag());
                    }
                }
            });
        }
    }

    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40490, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The socket is stopped before the parser it feeds is destroyed, reset and cleared.
        // chatSocket itself stays set.
        if (chatSocket != null) {
            chatSocket.disconnect();
            chatSocket.release();
        }
        if (parseManager != null) {
            parseManager.destroy();
            parseManager.reset();
            parseManager = null;
        }
        // onFailure stops the poller and stop detaches its listener.
        if (msgManager != null) {
            msgManager.onFailure();
            msgManager.stop();
        }
        if (dataStore != null) {
            dataStore.deleteObservers();
        }

        // Because these are cleared, a status listener must be set again before reuse.
        statusListener = null;
        wsListener = null;
    }

    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40491, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The retry count is reset before disconnecting, and the socket object is kept for the
        // next connect.
        if (chatSocket != null) {
            chatSocket.resetRetryCount();
            chatSocket.disconnect();
        }
        if (msgManager != null) {
            msgManager.onFailure();
        }
    }

    /**
     * The socket keeps whichever parser it was created with, so set this before the first connect.
     */
    public void setParseManager(ParseManager parseManager) {
        this.parseManager = parseManager;
    }

}
