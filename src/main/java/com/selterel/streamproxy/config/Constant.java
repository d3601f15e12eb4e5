/*
 * Holds the fixed streaming settings as static fields: encoder bitrates and frame rates,
 * weak-network and reconnect counts, SDK version strings, whitelist file names, relative paths,
 * resolution and bitrate presets as int arrays, filter number sets and the default streamer type.
 * The final primitives and strings are constants. The path strings and STREAMING_TYPE are not
 * final, so any code can reassign them and every later reader sees the new value. The final arrays
 * cannot be replaced, but their elements can still be changed.
 */
package com.selterel.streamproxy.config;

/**
 * 一些固定配置
 */

public class Constant {
  public static final int STREAM_AUDIO_BITRATE = 32; // 压流音频码率，固定为32kbps
  public static final int STREAM_FRAME_RATE = 15;
  public static final int STREAM_VIDEO_BITRATE = 1100; // 压流视频码率

  public static final int WEAK_NET_REMIND_NUM = 15;
  public static final int WEAK_NET_REMIND_INTERVAL = 2; // 弱网视屏提醒的间隔
  public static final int WEAK_NET_SAMPLING_INTERVAL = 3000;
  public static final int WEAK_NET_SAMPLING_SKIP = 5;

  public static final int RECONNECT_NUM = 20; // 重连次数
  public static final int RECONNECT_INTERVAL = 10; // 重连间隔
  public static final int RESTART_PREVIEW_INTERVAL = 2;

  public static final String VERSION_KSY_STREAM = "v4.0.1";
  public static final String VERSION_TX_STREAM = "v1.0.0";
  public static final String VERSION_SELF_STREAM = "v1.0.0";
  public static final String VERSION_QN_STREAM = "v2.2.0";
  public static final String WHITE_JSON_FILE_KSY = "JsyHardWhiteList.json";
  public static final String WHITE_JSON_FILE_SELF = "SelfHardWhiteList.json";
  public static final String WHITE_JSON_FILE_QN = "QnHardWhiteList.json";

  public final static String KEY_FILTER_NONE = "no filter"; // 无滤镜

  public static final String FILTER_RES_ASSETS = "filterRes.zip"; // 滤镜资源的压缩包，放于assets下
  public static String LOG_DIR_PATH = "/live_log";
  public static String SDK_SO_PATH = "/sdk_so"; // sdk的资源库
  public static String FILTER_RES_PATH = "/filterRes/"; // 滤镜资源文件解压的路径
  public static String WATER_MARK_PATH = "/water_mark.png"; // 默认的水印图片地址
  public static String PIC_MASK_PATH = "/pic_mask.png"; // 默认的遮罩图片地址
  public static String RTC_LOG_PATH = "/agora-rtc.log";
  public static final int VIDEO_MIN_FPS = 5; // 默认的帧率，低于此即完全卡顿
  public static final int AUDIO_MIN_FPS = 0; // 默认的帧率，低于此即完全卡顿

  /**
   * Only the first two entries form a size: 960 by 540 reduces to 16:9, since 960/540 = 16/9.
   */
  public static final int[] VIDEO_QUALITY_SN = {960, 540, 1}; // 视频分辨率，此分辨率为16:9
  /**
   * Each SELF preset is laid out as width, height, frame rate, bitrate. The bitrate is a multiple
   * of 1024, so 800 * 1024 stores 819200.
   */
  public static final int[] VIDEO_QUALITY_SELF_LOW =
      {848, 480, 15, 800 * 1024}; // 宽、高、帧率、码率
  public static final int[] VIDEO_QUALITY_SELF_MIDDLE =
      {960, 540, 18, 1100 * 1024}; // 宽、高、帧率、码率
  public static final int[] VIDEO_QUALITY_SELF_HIGH =
      {1280, 720, 20, 1500 * 1024}; // 宽、高、帧率、码率
  /**
   * Same 848x480 size as the low preset, but with 18 fps and the high preset's 1500 * 1024
   * bitrate.
   */
  public static final int[] VIDEO_QUALITY_SELF_XMIDDLE =
     {848, 480, 18,  1500 * 1024};
  public static final int[] VIDEO_QUALITY_SELF_XHIGH =
      {1280, 720, 20,  2000 * 1024};
  /**
   * The largest SELF preset: 1280x720 at 30 fps, with a bitrate of 5000 * 1024 = 5120000.
   */
  public static final int[] VIDEO_QUALITY_SELF_XHIGH_new =
      {1280, 720, 30, 5000 * 1024}; // 视频分辨率，16:9

  /**
   * Unlike the SELF presets, this array has no width or height, so its bitrate sits at index 1
   * rather than index 3.
   */
  public static final int[] VIDEO_QUALITY_QL =
      {18, 1100 * 1024, 30, 3, 11}; // 七牛的配置，分别是帧率、码率、GOP、预编码、profile

  public static final int[] PLU_FILTER_NONE = {0, 0, 0, 0}; // 无滤镜
  public static final int[] PLU_FILTER_1 = {30, 20, 55, 65};
  public static final int[] PLU_FILTER_2 = {24, 16, 27, 76};
  public static final int[] PLU_FILTER_3 = {0, 0, 58, 78};

  /**
   * Not final, so assigning it changes this default for every later reader.
   */
  public static StreamerType STREAMING_TYPE = StreamerType.SUNING; // 默认的压流sdk
}
