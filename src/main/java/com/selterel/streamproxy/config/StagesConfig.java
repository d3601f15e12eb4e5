package com.selterel.streamproxy.config;

import java.io.Serializable;
import java.util.List;

/**
 * StageBean is Serializable as well, because the stages list is serialized with this object.
 */
public class StagesConfig implements Serializable {
  public String rootPath; //舞台资源包解压的根地址
  public String groupName; //舞台分组名
  public int frames = 0; //舞台资源包锁定帧数
  public List<StageBean> stages; //舞台资源包里具体的资源
  public EVENT event;


  /**
   * For EVENT_OPEN or a null event, both isShowStage and isHideStage return false.
   */
  public boolean isShowStage() {
    return event == EVENT.EVENT_NORMAL || event == EVENT.EVENT_GIFT;
  }
  public boolean isHideStage() {
    return event == EVENT.EVENT_CLEAR || event == EVENT.EVENT_CLOSE;
  }

  /**
   * 舞台特效资源包投放的时机
   * EVENT_NORMAL 普通特效
   * EVENT_GIFT 礼物特效
   * EVENT_CLEAR 移除舞台特效
   * EVENT_OPEN 打开游戏
   * EVENT_CLOSE 关闭游戏
   *
   */
  public enum EVENT {
    EVENT_NORMAL, EVENT_GIFT, EVENT_CLEAR, EVENT_OPEN, EVENT_CLOSE
  }

  public static class StageBean implements Serializable {
    public String name; //资源的名字
    public int type; //资源的类型
    public boolean pack; //资源包方式加载res
    public String fold; //若是人脸滤镜，则记录文件夹
    public String png; //资源图片名
    public String json; //资源的json描述
    public int zOrder; //z轴，默认为0

  }
}
