/*
 * Sends a fixed text over a WebSocket on a java.util.Timer. start schedules the send at once and
 * then every interval, and stop cancels the timer. Repeated start calls are ignored until stop
 * runs.
 */
package com.mivaro.snlive.chat.b;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.neovisionaries.ws.client.WebSocket;

import java.util.Timer;
import java.util.TimerTask;

/** 心跳 */
public class Heartbeat {
    public static ChangeQuickRedirect patchRedirect;
  private WebSocket socket;
  private Timer timer;
  private int intervalSeconds;

  /**
   * Guards start, so a second call does not add another timer.
   */
  private boolean started;
  private String message;

  public Heartbeat(WebSocket socket, int heartbeatSeconds, String message) {
    this.socket = socket;
    this.intervalSeconds = heartbeatSeconds;
    this.message = message;
  }

  /** 开始发送心跳 */
  public void start() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40236, new Class[0], void.class).isSupported) {
      return;
    }
    if (started) {
      return;
    }
    TimerTask task =
        new TimerTask() {
          public static ChangeQuickRedirect patchRedirect;

          @Override
          public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40238, new Class[0], void.class).isSupported) {
              return;
            }
            // With a null or empty message the timer keeps running but sends nothing.
            if (TextUtils.isEmpty(message)) {
              return;
            }
            socket.sendText(message);
          }
        };
    // start makes a new Timer each time, because a cancelled Timer cannot schedule again.
    timer = new Timer();
    // Seconds become milliseconds: 15 gives 15000 ms, and zero or a negative value gives 10000 ms.
    timer.scheduleAtFixedRate(task, 0, intervalSeconds > 0 ? intervalSeconds * 1000 : 10 * 1000);
    started = true;
  }

  /** 停止心跳 */
  public void stop() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40237, new Class[0], void.class).isSupported) {
      return;
    }
    if (timer != null) {
      timer.cancel();
    }
    started = false;
  }
}
