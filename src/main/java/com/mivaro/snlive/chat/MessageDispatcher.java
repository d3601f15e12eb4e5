/*
 * Moves parsing off the caller's thread: dispatch posts each ParseData to a HandlerThread that
 * starts on first use, and the ParseManager from setListener gets it through parseMessage on that
 * thread. Posted tasks run one at a time in the order they were queued. quit drops queued work and
 * stops the thread, and a later dispatch starts a fresh one.
 */
package com.mivaro.snlive.chat;

import android.os.Handler;
import android.os.HandlerThread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.snlive.chat.parse.ParseData;
import com.mivaro.snlive.chat.parse.ParseManager;

/** 消息分发 */
public class MessageDispatcher {
    public static ChangeQuickRedirect patchRedirect;
  private Handler handler;
  private HandlerThread handlerThread;
  /**
   * Read when each task runs, not when it is posted, so a listener set or cleared in between
   * decides whether queued data is parsed; when it is null the data is skipped.
   */
  private ParseManager listener;
  private static final String threadName = "a";

  public void setListener(ParseManager listener) {
    this.listener = listener;
  }

  /**
   * 消息分发
   *
   * @param data 待解析数据
   */
  public void dispatch(final ParseData data) {
    if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 40201, new Class[]{ParseData.class}, void.class).isSupported) {
      return;
    }
    getHandler()
        .post(
            new Runnable() {
              public static ChangeQuickRedirect patchRedirect;

              @Override
              public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40204, new Class[0], void.class).isSupported) {
                  return;
                }
                if (listener != null) {
                  listener.parseMessage(data);
                }
              }
            });
  }

  /**
   * 获取分发消息的线程
   *
   * @return 线程Handler
   */
  private Handler getHandler() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40202, new Class[0], Handler.class);
    if (result.isSupported) {
      return (Handler) result.result;
    }
    // Runs on first use and again after quit, because quit nulls both fields.
    if (handler == null) {
      handlerThread = new HandlerThread(threadName);
      handlerThread.start();
      handler = new Handler(handlerThread.getLooper());
    }
    return handler;
  }

  /** 退出 */
  public void quit() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40203, new Class[0], void.class).isSupported) {
      return;
    }
    try {
      if (handler != null) {
        // Queued callbacks are removed first, so data that was posted but has not run yet is
        // discarded instead of parsed.
        handler.removeCallbacksAndMessages(null);
        handler = null;
      }
      if (handlerThread != null) {
        handlerThread.quit();
        handlerThread = null;
      }
    } catch (Throwable e) {
    }
  }
}
