package com.selterel.streamproxy.core;

import android.graphics.Bitmap;

import com.selterel.streamproxy.config.BeautyType;
import com.selterel.streamproxy.config.FilterConfig;
import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.widget.LzStreamView;

/**
 * 定义压流 SDK API 接口 Defines all the streaming SDK API interfaces.
 */

public interface IStreamer {


  /**
   * StreamerImp only stores both references here.
   */
  void initPreviewConfig(StreamSource source, StreamAVOptions options);

  /**
   * open preview.
   *
   * @return start preview result
   */
  boolean startPreview();

  void setStreamListener(StreamListener iStreamListener);

  /**
   * close preview.
   *
   * @return the preview state after closing.
   */
  boolean stopPreview();


  /**
   * 销毁相关的资源
   */
  void destroy();


  /**
   * StreamerImp returns true here without using the source or changing any flag.
   */
  boolean startStreaming(StreamSource streamSource);

  /**
   * 停止直播Stop the live streaming.
   *
   * @return true successed, otherwise false.
   */
  boolean stopStreaming();


  boolean mirror(boolean isPreviewMirror);

  int[] getProfile();

  /**
   * In StreamerImp, a paused streamer never counts as ready.
   */
  boolean isReady();

  boolean isStarted();

  boolean switchFilterType(FilterConfig requestConfig, boolean isQuick4Lv);

  boolean switchCamera();


  boolean switchFaceEffect(FilterConfig requestConfig);

  boolean isFrontCamera();

  /**
   * ort is varargs, so callers may omit it; it then arrives as an empty array, never null.
   */
  boolean updateImage(String key, Bitmap image, int... ort);

  boolean picMask(boolean freeBool);

  boolean isBackground();

  boolean background(boolean backgroundStream, LzStreamView lzStreamView);

  boolean mute(boolean isMute);


  boolean turnLight(boolean isTurn);

  void resume();

  void pause();

  BeautyType getFilterType();

  /**
   * StreamerImp returns false, so a subclass must override this for it to do anything.
   */
  boolean pushBlack(boolean isPushBlack);
}
