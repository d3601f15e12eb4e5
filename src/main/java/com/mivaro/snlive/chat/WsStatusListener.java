package com.mivaro.snlive.chat;

/** 数据回调接口 */
public interface WsStatusListener {
  /**
   * 连接状态变更
   *
   * @param status 状态{@link WsStatus}
   */
  void onStatusChanged(WsStatus status);
}
