/*
 * Describes one beauty, filter or face-effect setting as a serializable bundle: a type tag, an
 * optional beauty or face-effect kind, a name, a resource path, a list of adjusters and a native
 * handle. Each constructor fixes the tag. The two BeautyType constructors set Beauty and the
 * FaceEffectType constructor sets Filter. The no-argument constructor keeps the field default
 * Filter and leaves adjusters null.
 */
package com.selterel.streamproxy.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterConfig implements Serializable {
  /**
   * 配置的类型
   */
  public Type type = Type.Filter;

  /**
   * 磨皮相关支持类型
   */
  public BeautyType beautyType;
  public List<Adjuster> adjusters;

  /**
   * face face effect filter等的类型
   */
  public FaceEffectType filterType;

  /**
   * filter名字
   */
  public String filterName = "";

  /**
   * filter存放的资源路径
   */
  public String filterPath = "";

  /**
   * 底层函数入参
   */
  public long nativeHandle;

  /**
   * 若是磨皮类型相关，需先初始化该构造函数
   *
   * @param type 类型
   * @param level 第一个调节项的值
   * @param value 第二个调节项的值
   * @param key 第三个调节项的值
   */
  public FilterConfig(BeautyType type, int level, int value, int key) {
    // The three ints become three adjusters in the order level, value, key, each keeping the
    // default name of one space. For example, (t, 10, 20, 30) gives adjuster values [10, 20, 30].
    this.type = Type.Beauty;
    this.beautyType = type;

    adjusters = new ArrayList<Adjuster>();
    Adjuster adjuster = new Adjuster();
    adjuster.adjusterValue = level;
    adjusters.add(adjuster);

    adjuster = new Adjuster();
    adjuster.adjusterValue = value;
    adjusters.add(adjuster);

    adjuster = new Adjuster();
    adjuster.adjusterValue = key;
    adjusters.add(adjuster);
  }

  /**
   * 若是磨皮类型相关，需先初始化该构造函数
   *
   * @param beautyType 磨皮类型
   * @param adjuesters 调节项列表
   */
  public FilterConfig(BeautyType beautyType, String filterName, String filterPath,
      List<Adjuster> adjuesters) {
    this.type = Type.Beauty;
    this.beautyType = beautyType;
    this.filterName = filterName;
    this.filterPath = filterPath;
    // A null list leaves adjusters null rather than empty. Otherwise the entries go into a new
    // ArrayList, so later adds or removes on the caller's list do not reach this one, though both
    // lists hold the same Adjuster objects.
    if (null != adjuesters) {
      adjusters = new ArrayList<>();
      adjusters.addAll(adjuesters);
    }
  }

  /**
   * 若是face类型相关，需先初始化该构造函数
   *
   * @param faceType 人脸特效类型
   * @param name 名字
   * @param path 来源路径
   * @param adjuesterName 调节项名字
   * @param adjuesterValue 调节项值
   */
  public FilterConfig(FaceEffectType faceType, String name, String path, String adjuesterName,
      int adjuesterValue) {
    this.type = Type.Filter;
    this.filterType = faceType;
    this.filterName = name;
    this.filterPath = path;

    // A face effect always gets exactly one adjuster, carrying the given name and value.
    Adjuster adjuster = new Adjuster();
    adjuster.adjusterName = adjuesterName;
    adjuster.adjusterValue = adjuesterValue;

    adjusters = new ArrayList<Adjuster>();
    adjusters.add(adjuster);
  }

  public FilterConfig() {}

  public static class Adjuster implements Serializable {
    /**
     * These defaults apply only through the no-argument constructor: a name of one space and a
     * value of 80.
     */
    public String adjusterName = " ";
    public int adjusterValue = 80;

    public Adjuster(String adjusterName, int adjusterValue) {
      this.adjusterName = adjusterName;
      this.adjusterValue = adjusterValue;
    }

    public Adjuster() {}
  }

  public enum Type {
    Beauty, //美颜相关
    Filter, //滤镜相关
    Effect,
  }
}
