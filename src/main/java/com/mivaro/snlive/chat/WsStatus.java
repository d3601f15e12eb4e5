package com.mivaro.snlive.chat;

import com.meituan.robust.ChangeQuickRedirect;

/** SocketClient状态 */
public enum WsStatus {
  /** 已建立连接 */
  CONNECTED,

  /** 已断开连接 */
  DISCONNECTED,

  /** 连接中 */
  RECONNECTING,

  /** 错误 */
  EXCEPTION,

  /** 连接失败 */
  FAILURE;

  /**
   * SocketClient passes a status to its listener only when it differs from the last one it
   * recorded.
   */
  public static ChangeQuickRedirect patchRedirect;
}
