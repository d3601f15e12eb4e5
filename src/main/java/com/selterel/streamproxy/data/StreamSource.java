/*
 * Holds the user-supplied stream settings: which streaming SDK and video source to use, camera and
 * codec flags, the view to render into, the push URL, watermark and mask content, file paths and a
 * profile. Instances come only from Builder.build, which copies every builder field and takes the
 * view as a separate argument. After that, only the URL and the hard-codec flag can change. A
 * fresh builder uses StreamerType.TXC and SourceType.CAMERA, with booleans false and references
 * null.
 */
package com.selterel.streamproxy.data;

import android.text.TextUtils;

import com.selterel.streamproxy.config.SourceType;
import com.selterel.streamproxy.config.StreamerType;
import com.selterel.streamproxy.widget.LzStreamView;

import java.io.Serializable;

/**
 * 对应用户需要填写的属性
 */
public class StreamSource implements Serializable {

  private StreamerType streamerType;
  private SourceType sourceType;

  private boolean isFrontCamera;
  private boolean isHardCodec;
  private boolean isLoadLibrary;
  private boolean isLandSpace;
  private boolean isZoomEnabled;
  private boolean isLogEnabled;

  private LzStreamView streamView;
  private String streamUrl;
  /**
   * Typed as Object, as are maskContent and streamProfile, so whoever reads them through the
   * getters must cast to the type that was stored.
   */
  private Object waterContent;
  private Object maskContent;
  private String appFilePath;
  private String logFilePath;
  private String filterResPath;
  private Object streamProfile;

  /**
   * Private, so Builder.build is the only way to create an instance. Builder fields are read once
   * here, so reassigning them afterwards does not change this instance.
   */
  private StreamSource(Builder builder, LzStreamView streamView) {
    this.streamerType = builder.streamerType;
    this.sourceType = builder.sourceType;

    this.streamUrl = builder.streamUrl;
    this.streamView = streamView;

    this.isFrontCamera = builder.isFrontCamera;
    this.isLandSpace = builder.isLandSpace;
    this.isHardCodec = builder.isHardCodec;
    this.isLoadLibrary = builder.isLoadLibrary;
    this.isLogEnabled = builder.isLogEnabled;
    this.isZoomEnabled = builder.isZoomEnabled;

    this.waterContent = builder.waterContent;
    this.maskContent = builder.maskContent;

    this.appFilePath = builder.appFilePath;
    this.filterResPath = builder.filterResPath;
    this.logFilePath = builder.logFilePath;
    this.streamProfile = builder.streamProfile;
  }

  @Override
  public String toString() {

    // Prints the profile, watermark and mask through their own toString, or "null" when unset. It
    // omits isHardCodec, isLoadLibrary, isLogEnabled and the view.
    return "开播配置输出: SDK:" + streamerType + "； VIDEO源:" + sourceType + "；\n" + "分辨率:"
        + streamProfile + "; 前置:" + isFrontCamera + "； 横屏:" + isLandSpace + "； 缩放:" + isZoomEnabled
        + "；\n" + "水印:" + waterContent + "；\n" + "遮罩:" + maskContent + "；\n" + "推流地址:" + streamUrl
        + "；\n" + "文件存储地址:" + appFilePath + "；\n" + "滤镜资源地址:" + filterResPath + "；\n" + "日志文件地址:"
        + logFilePath + "；\n";
  }

  public void updateStreamUrl(String streamUrl) {
    // TextUtils.isEmpty treats both null and "" as empty, so either keeps the previous address.
    // For example, updateStreamUrl("") leaves streamUrl unchanged.
    if (TextUtils.isEmpty(streamUrl)) return;
    this.streamUrl = streamUrl;
  }

  public void updateHardCodec(boolean isHardCodec) {
    // Unlike the URL update, this has no check: any value replaces the flag.
    this.isHardCodec = isHardCodec;
  }

  public StreamerType getStreamerType() {
    return streamerType;
  }

  public SourceType getSourceType() {
    return sourceType;
  }

  public String getStreamUrl() {
    return streamUrl;
  }

  public Object getWaterContent() {
    return waterContent;
  }

  public Object getMaskContent() {
    return maskContent;
  }

  public String getAppFilePath() {
    return appFilePath;
  }

  public String getFilterResPath() {
    return filterResPath;
  }

  public String getLogFilePath() {
    return logFilePath;
  }

  public LzStreamView getStreamView() {
    return streamView;
  }

  public boolean isFrontCamera() {
    return isFrontCamera;
  }

  public boolean isLandSpace() {
    return isLandSpace;
  }

  public boolean isHardCodec() {
    return isHardCodec;
  }

  public boolean isLoadLibrary() {
    return isLoadLibrary;
  }

  public boolean isLogEnabled() {
    return isLogEnabled;
  }

  public boolean isZoomEnabled() {
    return isZoomEnabled;
  }

  public Object getStreamProfile() {
    return streamProfile;
  }

  public static class Builder implements Serializable {
    /**
     * These defaults hold when the matching setter is never called. They are independent of
     * Constant.STREAMING_TYPE.
     */
    private StreamerType streamerType = StreamerType.TXC;
    private SourceType sourceType = SourceType.CAMERA;

    private boolean isFrontCamera;
    private boolean isHardCodec;
    private boolean isLoadLibrary;
    private boolean isLandSpace;
    private boolean isZoomEnabled;
    private boolean isLogEnabled;

    private String streamUrl;
    private Object waterContent;
    private Object maskContent;
    private String appFilePath;
    private String logFilePath;
    private String filterResPath;
    private Object streamProfile;

    /**
     * The builder has getters for only some fields, letting a caller inspect the chosen SDK,
     * watermark, paths, profile and orientation before calling build.
     */
    public StreamerType getStreamerType() {
      return streamerType;
    }

    public Object getWaterContent() {
      return waterContent;
    }

    public String getAppFilePath() {
      return appFilePath;
    }

    public String getLogFilePath() {
      return logFilePath;
    }

    public Object getStreamProfile() {
      return streamProfile;
    }

    public boolean isLandSpace() {
      return isLandSpace;
    }

    /**
     * Every setter returns this so calls chain, e.g. new
     * Builder().setStreamUrl(url).setFrontCamera(true).build(view).
     */
    public Builder setStreamerType(StreamerType streamerType) {
      this.streamerType = streamerType;
      return this;
    }

    public Builder setSourceType(SourceType sourceType) {
      this.sourceType = sourceType;
      return this;
    }

    /**
     * No check here: a null or empty URL is stored as given, unlike in updateStreamUrl.
     */
    public Builder setStreamUrl(String streamUrl) {
      this.streamUrl = streamUrl;
      return this;
    }

    public Builder setWaterContent(Object waterContent) {
      this.waterContent = waterContent;
      return this;
    }

    public Builder setMaskContent(Object maskContent) {
      this.maskContent = maskContent;
      return this;
    }

    public Builder setAppFilePath(String appFilePath) {
      this.appFilePath = appFilePath;
      return this;
    }

    public Builder setFilterResPath(String filterResPath) {
      this.filterResPath = filterResPath;
      return this;
    }


    public Builder setLogFilePath(String logFilePath) {
      this.logFilePath = logFilePath;
      return this;
    }

    public Builder setFrontCamera(boolean isFrontCamera) {
      this.isFrontCamera = isFrontCamera;
      return this;
    }

    public Builder setLandSpace(boolean isLandSpace) {
      this.isLandSpace = isLandSpace;
      return this;
    }

    public Builder setHardCodec(boolean isHardCodec) {
      this.isHardCodec = isHardCodec;
      return this;
    }

    public Builder setLoadLibrary(boolean isLoadLibrary) {
      this.isLoadLibrary = isLoadLibrary;
      return this;
    }

    public Builder setLogEnabled(boolean isLogEnabled) {
      this.isLogEnabled = isLogEnabled;
      return this;
    }

    public Builder setZoomEnabled(boolean isZoomEnabled) {
      this.isZoomEnabled = isZoomEnabled;
      return this;
    }

    public Builder setStreamProfile(Object streamProfile) {
      this.streamProfile = streamProfile;
      return this;
    }

    /**
     * Each call makes a new StreamSource from the builder's current values, so one builder can
     * produce several sources with different views.
     */
    public StreamSource build(LzStreamView streamView) {
      return new StreamSource(this, streamView);
    }
  }
}
