/*
 * Global mutable switch for Logcat output, on by default.
 */
package com.mivaro.snlive.chat.a;

/** 调试配置 */
public class DebugConfig {
  public static boolean debug = true;
}
