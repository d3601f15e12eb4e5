/*
 * Broadcasts log lines to java.util.Observable observers: publish wraps a tag and message in a
 * LogEvent and hands it to every registered observer. Subclasses such as LogcatObserver extend
 * publish and keep this broadcast.
 */
package com.mivaro.snlive.a;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.mivaro.snlive.log.Logger;
import java.util.Observable;

/** 被观察者LogSubject */
public class LogSubject extends Observable implements Logger {
  public static ChangeQuickRedirect patchRedirect;

  /**
   * 发送消息通知给观察者们
   *
   * @param tag 消息的TAG标签
   * @param message 消息内容
   */
  public void publish(String tag, String message) {
    if (PatchProxy.proxy(new Object[]{tag, message}, this, patchRedirect, false, 40285, new Class[]{String.class, String.class},
            void.class).isSupported) {
      return;
    }
    // setChanged must come first, because Observable.notifyObservers does nothing unless the
    // changed flag is set.
    setChanged();
    notifyObservers(new LogEvent(tag, message));
  }

  /** 日志封装类 */
  public class LogEvent {
    public String tag;
    public String message;

    public LogEvent(String tag, String message) {
      this.tag = tag;
      this.message = message;
    }
  }
}
