/*
 * Keeps one WebSocket connection to the message server open and passes its text frames to a
 * ParseManager. connect runs ConnectTask on a single-thread executor, which opens the socket and
 * retries with waits taken from SocketConfig. When the retry count reaches 2, it disconnects and
 * sends a poll request through MsgManager; the listener set in the constructor switches host,
 * resets state and connects again. Once connected, wsListener starts the heartbeat, acknowledges
 * and de-duplicates frames, and when the link drops it schedules a reconnect 10 s later on
 * mainHandler.
 */
package com.mivaro.snlive.chat.b;

import android.os.Handler;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.mivaro.snlive.a.LogSubject;
import com.mivaro.snlive.chat.SocketConfig;
import com.mivaro.snlive.chat.WsStatus;
import com.mivaro.snlive.chat.WsStatusListener;
import com.mivaro.snlive.chat.parse.ParseManager;
import com.mivaro.snlive.msg.MsgConfig;
import com.mivaro.snlive.msg.MsgManager;
import com.mivaro.snlive.msg.WsUrlFilter;
import com.mivaro.snlive.msg.net.ApiResponse;
import com.mivaro.snlive.msg.net.PollRequest;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/** ws连接 */
public class SocketClient {
    public static ChangeQuickRedirect patchRedirect;
  public static final String TAG = "a";

  /** 主服务器连接是否成功 */
  private AtomicBoolean connected = new AtomicBoolean();
  /** ws主动关闭连接 */
  private AtomicBoolean closed = new AtomicBoolean();
  /** 重连中 */
  private AtomicBoolean reconnecting = new AtomicBoolean();
  /** ws连接地址 */
  private AtomicReference<String> host = new AtomicReference<>();

  /** 连接线程 */
  private ExecutorService executor;
  /** webSocket对象 */
  private WebSocket webSocket;

  private final ParseManager messageHandler;

  /**
   * The no-argument Handler binds to the Looper of the thread that constructs this client, so that
   * thread needs a Looper; delayed reconnects run on it.
   */
  private Handler mainHandler = new Handler();

  private LogSubject logger;
  /** ws状态回调 */
  private WsStatusListener statusListener;

  /**
   * Last status passed to notifyStatus while a listener was set; it is used to drop repeats.
   */
  private WsStatus status;
  /** 配置类 */
  private SocketConfig config;
  /** 心跳 */
  private Heartbeat heartbeat;

  private String heartbeatMessage;
  /** 关闭连接请求*/
  private String closeMessage;

  private MsgManager messageClient;

  /**
   * Index into the retry intervals for the next failed attempt. It resets to 0 after a successful
   * open, when it wraps past the end of the list, and through resetRetryCount.
   */
  private int retryCount = 0;

  public SocketClient(ParseManager handler) {
    this.messageHandler = handler;
    messageClient = new MsgManager();
    // A MsgManager result moves the client to a new address. Its failed-attempt list becomes the
    // retry intervals, its wsUrl becomes host, and the flags are cleared so connect can run. A
    // null result or null data is ignored.
    messageClient.setCallback(
        new MsgManager.ResultListener() {
          public static ChangeQuickRedirect patchRedirect;

          @Override
          public void onFailure() {
            // do nothing
          }

          @Override
          public void onMessage(String tag, ApiResponse result) {
            if (PatchProxy.proxy(new Object[]{tag, result}, this, patchRedirect, false,
                    40226, new Class[]{String.class, ApiResponse.class}, void.class).isSupported) {
              return;
            }
            if (result == null || result.getData() == null) {
              return;
            }
            log("idc 重连 ws");
            config.setRetryIntervals(result.getData().getFailedAttempts());
            host.set(result.getData().getWsUrl()); // 设置重置url
            // resetState must run before connect, because connect returns early while closed is
            // still set from the disconnect that came before the poll.
            resetState();
            connect();
          }
        });
  }

  /**
   * 日志打印
   *
   * @param message 日志内容
   */
  private void log(String message) {
    if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 40210, new Class[]{String.class}, void.class).isSupported) {
      return;
    }
    // With no logger set, messages are dropped; the tag is this class's simple name.
    if (logger == null) {
      return;
    }
    logger.publish(this.getClass().getSimpleName(), message);
  }

  public void setLogger(LogSubject logger) {
    if (PatchProxy.proxy(new Object[]{logger}, this, patchRedirect, false, 40211, new Class[]{LogSubject.class}, void.class).isSupported) {
      return;
    }
    this.logger = logger;
    if (messageClient != null) {
      messageClient.setDataStore(this.logger);
    }
  }

  /**
   * 设置SocketConfig
   *
   * @param config SocketConfig
   */
  public void setConfig(SocketConfig config) {
    if (PatchProxy.proxy(new Object[]{config}, this, patchRedirect, false, 40212, new Class[]{SocketConfig.class}, void.class).isSupported) {
      return;
    }
    // A null config is ignored and any earlier one is kept. Otherwise host is reset to the config
    // url, which discards any address switched to earlier.
    if (config == null) {
      return;
    }
    this.config = config;
    host.set(this.config.getUrl());
  }

  /** 连接 */
  public void connect() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40213, new Class[0], void.class).isSupported) {
      return;
    }
    // Returns without a config, while connected, or after disconnect until resetState clears
    // closed. Only disconnect sets closed, and resetState clears both flags.
    if (config == null || (connected.get() || closed.get())) {
      return;
    }
    if (executor == null || executor.isShutdown()) {
      executor = Executors.newSingleThreadExecutor();
    }
    executor.execute(new ConnectTask());
  }

  /** 连接任务 */
  private class ConnectTask implements Runnable {
      public static ChangeQuickRedirect patchRedirect;

    /**
     * 重试间隔
     *
     * @param millis 重试间隔毫秒数
     */
    private void sleepBeforeRetry(long millis) {
      if (PatchProxy.proxy(new Object[]{new Long(millis)}, this, patchRedirect, false, 40233, new Class[]{long.class}, void.class)
              .isSupported) {
        return;
      }
      // An interrupt, such as the one shutdownNow sends, ends the wait early and is only logged.
      try {
        Thread.sleep(millis);
      } catch (InterruptedException e) {
        log("线程休眠异常");
      }
    }

    /** 是否继续循环 */
    private boolean shouldContinue() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40234, new Class[0], boolean.class);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
      boolean continue2Work = !(connected.get() || closed.get());
      if (!continue2Work) {
        log("ws连接线程结束");
      }
      return continue2Work;
    }

    @Override
    public void run() {
      if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40235, new Class[0], void.class).isSupported) {
        return;
      }
      while (shouldContinue()) {
        try {
          // openWebSocket blocks until it connects or throws. Success sets connected, so
          // shouldContinue ends the loop on its next check.
          openWebSocket();
          retryCount = 0;
        } catch (Exception e) {
          notifyStatus(WsStatus.EXCEPTION);
          log("连接异常 开始重试：[" + e.getMessage() + "]");
          try {
            // 重试间隔毫秒数
            long retryInterval = 60000;
            // Example with the default intervals 0, 1, 4 and 10 s: the first failure waits 0 ms
            // and sets retryCount to 1, and the second waits 1000 ms and sets it to 2. Once
            // retryCount reaches the list size, it wraps to 0 and the wait is 60 s.
            List<Integer> retryIntervals = config.getRetryIntervals();
            if (retryCount < retryIntervals.size()) {
              retryInterval = retryIntervals.get(retryCount) * 1000;
              retryCount++;
              log("ws重试次数:" + retryCount + "|重试间隔" + retryInterval);
            } else {
              retryCount = 0;
              retryInterval = 60 * 1000;
              log("ws重试结束 等待" + retryInterval / 1000 + "s");
            }
            sleepBeforeRetry(retryInterval);
            // The address refresh runs after the wait, and only on the failure that leaves
            // retryCount at exactly 2, so a list with fewer than two entries never triggers it.
            // disconnect sets closed, so shouldContinue ends this loop after the poll request is
            // sent.
            if (retryCount == 2) {
              log("重试结束,断开连接,重新获取idc配置:");
              disconnect(); // 关闭ws
              subscribeMessages(); // 下次重连的时候把ws地址置位new PollRequest 去获取
            }
          } catch (Exception e1) {
            log(e1.toString());
          }
        }
      }
    }
  }

  /** 请求消息集群获取ws地址 */
  private void subscribeMessages() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40214, new Class[0], void.class).isSupported) {
      return;
    }
    // Reads the token from config, so setConfig must have run. This is called only from the
    // ConnectTask thread, right after disconnect.
    if (messageClient != null) {
      messageClient.onFailure();
      PollRequest pollRequest =
          new PollRequest.PollRequestBuilder()
              .setUrl(config.getToken())
              .setLoop(true)
              .setRetryIntervals(MsgConfig.supportedTypes)
              .setCallback(new WsUrlFilter())
              .build();
      messageClient.sendRequest(pollRequest);
    }
  }

  /** 打开Socket连接 */
  private void openWebSocket() throws WebSocketException, IOException {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40215, new Class[0], void.class).isSupported) {
      return;
    }
    String url = buildUrl();
    // A changed url, for example after host was switched or query values changed, discards the old
    // socket so that a new one is built for the new address.
    if (webSocket != null && !url.equals(webSocket.getURI().toString())) { // 方便ws支持重试的同时，支持ws参数更改
      closeSocket(webSocket);
      webSocket = null;
    }
    if (webSocket == null) {
      webSocket =
          new WebSocketFactory()
              .setConnectionTimeout(10 * 1000)
              .createSocket(url)
              .addListener(wsListener);
      if (config != null) {
        webSocket.addHeader("Cookie", config.getCookie());
      }
    } else {
      // Same url: recreate builds a new instance with the old socket's settings, because a
      // WebSocket on which connect was already called cannot connect again. It must run before
      // closeSocket, which clears the old socket's listeners and headers.
      WebSocket oldSocket = webSocket;
      webSocket = webSocket.recreate();
      closeSocket(oldSocket);
      oldSocket.disconnect();
    }
    webSocket.connect();
    connected.set(true);
    closed.set(false);
  }

  /** 构建url */
  private String buildUrl() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40216, new Class[0], String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    if (config == null) {
      return "";
    }
    String url = host.get();
    StringBuilder sb = new StringBuilder();
    sb.append(url);
    Map<String, String> headers = config.getHeaders();
    // Entries with non-empty values become query parameters in the map's iteration order. For
    // example, host H with a=1, b empty and c=3 gives H?a=1&c=3; keys and values are inserted as
    // given.
    if (headers != null && headers.size() > 0) {
      boolean noQuestionMark = true;
      for (String key : headers.keySet()) {
        String value = headers.get(key);
        if (TextUtils.isEmpty(value)) {
          continue;
        }
        if (noQuestionMark) {
          noQuestionMark = false;
          sb.append("?");
        } else {
          sb.append("&");
        }
        sb.append(String.format("%s=%s", key, value));
      }
    }
    url = sb.toString();
    log("ws_url:" + url);
    return url;
  }

  /** 停止消息处理和普通消息集群连接 */
  private void stopConnection() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40217, new Class[0], void.class).isSupported) {
      return;
    }
    // Gives the running task 100 ms to finish before shutdownNow interrupts it. When disconnect is
    // called from the ConnectTask thread itself, that task is still running, so the forced path is
    // taken.
    if (executor != null) {
      try {
        executor.shutdown();
        if (!executor.awaitTermination(100, TimeUnit.MILLISECONDS)) {
          executor.shutdownNow();
        }
      } catch (InterruptedException e) {
        executor.shutdownNow();
      }
      executor = null;
    }
    if (messageClient != null) {
      messageClient.onFailure();
    }
    stopHeartbeat();
  }

  public void resetRetryCount() {
    retryCount = 0;
  }

  /** 断开连接 */
  public void disconnect() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40218, new Class[0], void.class).isSupported) {
      return;
    }
    try {
      //如果Ws存在，先发关闭Ws连接请求
      if (webSocket != null && !TextUtils.isEmpty(closeMessage)) {
        webSocket.sendText(closeMessage);
      }
      closeSocket(webSocket);
      webSocket = null;
      // Setting closed stops connect, the retry loop and any scheduled reconnect. Removing the
      // mainHandler callbacks below also cancels a reconnect that is already pending.
      connected.set(false);
      closed.set(true);
      // 停止消息处理和普通消息集群连接
      stopConnection();
      if (messageHandler != null) {
        messageHandler.resume();
      }
      mainHandler.removeCallbacksAndMessages(null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Clears both flags without touching the socket so that connect is allowed again; callers follow
   * it with connect.
   */
  public void resetState() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40219, new Class[0], void.class).isSupported) {
      return;
    }
    if (messageHandler != null) {
      messageHandler.resume();
    }
    closed.set(false);
    connected.set(false);
  }

  /** 设置SocketClient状态变更回调 */
  public void setStatusListener(WsStatusListener statusListener) {
    this.statusListener = statusListener;
  }

  private void closeSocket(WebSocket socket) {
    if (PatchProxy.proxy(new Object[]{socket}, this, patchRedirect, false, 40220, new Class[]{WebSocket.class}, void.class).isSupported) {
      return;
    }
    if (socket != null) {
      // Listeners are cleared before disconnect, so wsListener.onDisconnected, which schedules a
      // reconnect, is not called for this close.
      socket.clearListeners();
      socket.disconnect();
      socket.clearHeaders();
      socket.clearProtocols();
      socket.clearExtensions();
      socket.clearUserInfo();
      stopHeartbeat();
    }
  }

  /**
   * 结束心跳包
   * */
  private void stopHeartbeat() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40221, new Class[0], void.class).isSupported) {
      return;
    }
    if (heartbeat != null) {
      heartbeat.stop();
      // Nulling the field makes startHeartbeat build a new Heartbeat, bound to the new socket, on
      // the next connection.
      heartbeat = null;
    }
  }

  /**
   * Read only when a Heartbeat is created, so a change applies from the next connection.
   */
  public void setHeartbeatMessage(String heartbeatMessage) {
    this.heartbeatMessage = heartbeatMessage;
  }

  public void setCloseMessage(String closeMessage) {
    this.closeMessage = closeMessage;
  }

  /** 开始心跳 */
  private void startHeartbeat(WebSocket socket) {
    if (PatchProxy.proxy(new Object[]{socket}, this, patchRedirect, false, 40222, new Class[]{WebSocket.class}, void.class).isSupported) {
      return;
    }
    connected.set(true);
    closed.set(false);
    // An existing Heartbeat is reused, and start ignores repeated calls, so a second onConnected
    // adds no timer. Without a config the period is 10 s.
    if (heartbeat == null) {
      int ping = config != null ? config.getPingInterval() : 10;
      heartbeat = new Heartbeat(socket, ping, heartbeatMessage);
    }
    heartbeat.start();
  }

  /** 延迟重连 */
  private void scheduleReconnect() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40223, new Class[0], void.class).isSupported) {
      return;
    }
    // 防止重复调用重连方法
    mainHandler.removeCallbacksAndMessages(null);
    // Runs 10 s later on mainHandler's thread. It calls stopConnection and resetState so that
    // connect starts a fresh ConnectTask, then reports RECONNECTING.
    mainHandler.postDelayed(
        new Runnable() {
          public static ChangeQuickRedirect patchRedirect;

          @Override
          public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40227, new Class[0], void.class).isSupported) {
              return;
            }
            if (closed.get() || reconnecting.get()) {
              // 已经手动断开 不再重连
              return;
            }
            stopConnection();
            resetState();
            connect();
            notifyStatus(WsStatus.RECONNECTING);
            log("reconnect");
          }
        }, 10 * 1000);
  }

  /** 状态变更 */
  private void notifyStatus(WsStatus status) {
    if (PatchProxy.proxy(new Object[]{status}, this, patchRedirect, false, 40224, new Class[]{WsStatus.class}, void.class).isSupported) {
      return;
    }
    if (status == null || statusListener == null) {
      return;
    }
    if (status != this.status) { // 两次状态不同才会回调(消息防止重复)
      statusListener.onStatusChanged(status);
    }
    // Example: each failed retry reports EXCEPTION, but the listener hears it only once until a
    // different status, such as CONNECTED, is reported.
    this.status = status;
  }

  public void release() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40225, new Class[0], void.class).isSupported) {
      return;
    }
    statusListener = null;
    if (messageClient != null) {
      messageClient.onFailure();
      messageClient.stop();
    }
  }

  // WebSocket消息监听
  private WebSocketAdapter wsListener = new WebSocketAdapter() {
    public static ChangeQuickRedirect patchRedirect;

    // Holds the msgIds of recent qos 1 frames so repeats can be dropped. It is trimmed from 500 to
    // 300 entries before an add and cleared on each disconnect.
    private LinkedList<String> recentIds = new LinkedList<>();

    @Override
    public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
      if (PatchProxy.proxy(new Object[]{websocket, headers}, this, patchRedirect, false, 40228, new Class[]{WebSocket.class, Map.class},
              void.class).isSupported) {
        return;
      }
      super.onConnected(websocket, headers);
      log("onConnected");
      startHeartbeat(websocket);
      notifyStatus(WsStatus.CONNECTED);
    }

    @Override
    public void onTextMessage(WebSocket websocket, String text) throws Exception {
      if (PatchProxy.proxy(new Object[]{websocket, text}, this, patchRedirect, false, 40230, new Class[]{WebSocket.class, String.class},
              void.class).isSupported) {
        return;
      }
      super.onTextMessage(websocket, text);
      try {
        JSONObject obj = new JSONObject(text);
        int qos = obj.optInt("qos");
        // A frame with qos above 0 and a non-empty msgId is acknowledged before the duplicate
        // check, so a repeated qos 1 frame is acknowledged again but not parsed.
        if (qos > 0) {
          String msgId = obj.optString("msgId");
          if (!TextUtils.isEmpty(msgId)) {
            webSocket.sendText(MessageBuilder.buildAckMessage(msgId));
          }
          if (qos == 1) {
            // 最多保存 500 条
            if (recentIds.contains(msgId)) {
              // A repeated qos 1 frame returns here and skips both the log line and the enqueue.
              return;
            }

            // Example: at 500 ids the oldest 200 are removed, leaving 300, and adding the new id
            // makes 301.
            if (recentIds.size() >= 500) {
              System.currentTimeMillis();
              for (int i = 0; i < 200; i++) {
                recentIds.remove(0);
              }
            }
            recentIds.add(msgId);
          }
        }
      } catch (Exception ex) {
        // Text that is not JSON, or an ack that fails to build or send, is only printed; the frame
        // still goes on to be logged and filtered.
        ex.printStackTrace();
      }
      log("onTextMessage:" + text);
      if (MessageBuilder.isValidMessage(text) && messageHandler != null) {
        messageHandler.enqueue(text);
      }
    }

    @Override
    public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer)
        throws Exception {
            if (PatchProxy.proxy(new Object[]{websocket, serverCloseFrame, clientCloseFrame, new Byte(closedByServer ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 40231, new Class[]{WebSocket.class, WebSocketFrame.class, WebSocketFrame.class, boolean.class}, void.class).isSupported) {
                return;
            }
      super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);
      log("onDisconnected closedByServer:" + closedByServer);
      notifyStatus(WsStatus.DISCONNECTED);
      resetConnection();
    }

    private void resetConnection() {
      if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40232, new Class[0], void.class).isSupported) {
        return;
      }
      // Marks the link down at once, so connect calls are accepted before the delayed reconnect
      // runs; the id history is cleared for the new connection.
      connected.set(false);
      if (recentIds != null) {
        recentIds.clear();
      }
      // A drop during the 10 s delay replaces the pending reconnect instead of adding another one.
      scheduleReconnect();
    }
  };
}
