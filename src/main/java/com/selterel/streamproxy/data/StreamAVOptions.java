/*
 * Carries per-stream audio and video statistics and status flags for the listener callbacks.
 * toString prints the video and traffic counters, state message and start time, but leaves out
 * audioFps and the three boolean flags.
 */
package com.selterel.streamproxy.data;

import java.io.Serializable;

/**
 * A/V发送相关的参数
 */
public class StreamAVOptions implements Serializable {
  public long videoFps; //视频帧率
  public long audioFps; //音频帧率
  public long videoBitrate;//当前输出码率
  public String avBytesPs; //当前上传流量
  public int netWeakTimes; //弱网次数
  public int fpsDropTimes; //掉帧次数
  public int fpsLostTimes; //丢帧次数
  public String stateMsg; //状态信息
  public long beginTime; //开始时间
  public boolean writeNow;
  public boolean isObs;
  public boolean isNoFace;

  @Override
  public String toString() {
    return "StreamAVOptions---videoFps:" + videoFps + "---videoBitrate:" + videoBitrate
        + "---avBytesPs:" + avBytesPs + "---netWeakTimes:" + netWeakTimes + "---fpsDropTimes:"
        + fpsDropTimes + "---fpsLostTimes:" + fpsLostTimes + "---stateMsg:" + stateMsg
        + "---beginTime:" + beginTime;
  }
}
