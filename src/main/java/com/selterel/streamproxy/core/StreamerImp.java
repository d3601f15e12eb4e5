/*
 * Base for streamer implementations. It keeps the source, A/V options and listener handed in by
 * callers, and tracks preview, ready, started, paused and background flags that subclasses read
 * and update. Its methods only change these flags. startStreaming and pushBlack do no work and
 * return the fixed values true and false.
 */
package com.selterel.streamproxy.core;

import com.selterel.streamproxy.config.BeautyType;
import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.data.StreamSource;

public abstract class StreamerImp implements IStreamer {
  public static final String TAG = "StreamerImp";

  protected StreamSource mStreamData;// 配置公共的属性
  protected StreamAVOptions mStreamAVOptions;
  protected StreamListener mStreamingListener;

  /**
   * Nothing in this class sets isReady to true. It is only cleared, by stopStreaming, pause and
   * destroy, so a subclass has to raise it.
   */
  protected boolean isReady = false;
  protected boolean isPreview = false;
  protected boolean isStarted = false;
  protected boolean isPaused = false;
  protected boolean isBack = false;

  protected BeautyType filter = BeautyType.TYPE_FILTER_CLOSE;

  @Override
  public void initPreviewConfig(StreamSource streamSource, StreamAVOptions streamAVOptions) {
    this.mStreamData = streamSource;
    this.mStreamAVOptions = streamAVOptions;
  }

  @Override
  public void setStreamListener(StreamListener streamingListener) {
    mStreamingListener = streamingListener;
  }

  @Override
  public boolean startPreview() {
    isPreview = true;
    return isPreview;
  }

  @Override
  public boolean stopPreview() {
    isPreview = false;
    return isPreview;
  }

  @Override
  public boolean startStreaming(StreamSource streamSource) {
    return true;
  }


  /**
   * 停止直播Stop the live streaming.
   */
  @Override
  public boolean stopStreaming() {
    isReady = false;
    isStarted = false;
    return true;
  }


  @Override
  public void resume() {
    isPaused = false;
  }

  @Override
  public void pause() {
    // resume only clears isPaused, so after a pause isReady() stays false until a subclass sets
    // isReady again.
    isPaused = true;
    isReady = false;
  }

  @Override
  public void destroy() {
    // Only the options are dropped; mStreamData, the listener and filter survive. mStreamAVOptions
    // stays null until initPreviewConfig runs again.
    mStreamAVOptions = null;
    isReady = false;
    isPaused = false;
    isStarted = false;
    isPreview = false;
  }

  @Override
  public boolean isReady() {
    // True only when ready and not paused. For example, isReady true with isPaused true returns
    // false.
    return isReady && !isPaused;
  }

  @Override
  public boolean isStarted() {
    return isStarted;
  }

  @Override
  public BeautyType getFilterType() {
    return filter;
  }

  @Override
  public boolean pushBlack(boolean isPushBlack) {
    return false;
  }
}
