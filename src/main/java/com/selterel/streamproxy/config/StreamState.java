package com.selterel.streamproxy.config;

/**
 * Delivered through StreamListener.onStateChanged together with the current StreamAVOptions.
 */
public enum StreamState {
  /** 直播状态 */
  READY,
  STREAMING,
  DISCONNECTED,
  /** 开直播回调的状态 */
  UNKNOWN_OPEN_FAIL,
  OPEN_CAMERA_FAIL,
  OPEN_CAMERA_SUCCESS,

  /** 帧率相关的状态 */
  BITRATE_DROP,
  BITRATE_RAISE,
  WEAK_NETWORK_BEGIN,
  WEAK_NETWORK_WARNING, // 推了网络弱的回调之后，隔段时间点
  WEAK_NETWORK_OVER, // 网络弱之后网络恢复正常

  /** 重连相关的状态 */
  RECONNECT,
  RECONNECT_FAIL,
  RECONNECT_SUC,

  /** AI相关的状态 */
  FACE_FIND_RESULT, // 人脸的item找到结果

  /** 权限相关 */
  PERMISSION_REQUEST,

  /** 杂项 */
  EXIT_SERVICE,
  SDK_LOG_COLLECT,
  WARNING_REMINDER, // 用于后台返回的提示信息
  EXCEPTION // 捕获到的异常
  }
