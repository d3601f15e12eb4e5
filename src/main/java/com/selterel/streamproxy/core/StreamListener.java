package com.selterel.streamproxy.core;

import com.selterel.streamproxy.config.StreamState;
import com.selterel.streamproxy.data.CustomVideoSource;
import com.selterel.streamproxy.data.StreamAVOptions;

/**
 * onTextureCustomProcess must return the source the SDK should use. That may be the same object it
 * was given.
 */
public interface StreamListener {
  /**
   * 起播状态回调 Status callback of starting live streaming.
   *
   * @param streamState 状态码，表示现在的状态 State code indicates the current status.
   */
  void onStateChanged(StreamState streamState, StreamAVOptions streamAVOptions);

  void notifyStreamAVStatus(StreamAVOptions streamAVOptions);

  /**
   * 把sdk回调出来的texture传递给用户自己处理
   *
   * @return 处理之后的customVideoSource
   */
  CustomVideoSource onTextureCustomProcess(CustomVideoSource customVideoSource);
}
