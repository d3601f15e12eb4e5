/*
 * Holds the shared service base URLs and channel codes as mutable static fields. Four switch
 * methods overwrite them, one environment each. Readers see whatever the last switch wrote, so a
 * switch should run before any request URL is built; a string read earlier keeps its old value.
 * The switches overlap only in part, so the final state depends on the order they are called.
 */
package com.mivaro.mobile.base.config2;

public class UrlConfig {
  /**
   * No switch method assigns homeUrl, so it keeps this value in every environment.
   */
  public static String homeUrl = "https://www.shop.example";
  public static String libUrl = "https://lib.shop.example";
  public static String sucsUrl = "https://sucs.shop.example";
  public static String sumfsUrl = "https://sumfs.shop.example";
  public static String supisUrl = "https://supis.shop.example";
  public static String juUrl = "http://ju.m.shop.example";
  public static String pinUrl = "https://pin.m.shop.example";
  public static String funionUrl = "https://funion.shop.example";
  public static String jinrongUrl = "https://jinrong.shop.example";
  public static String smpUrl = "http://smp.shop.example";
  public static String sunionUrl = "https://sunion.shop.example";
  /**
   * Only useProductionEnv and useGrayEnv assign the four channel codes; the other switches leave
   * them as they were.
   */
  public static String channelCode1 = "1401000";
  public static String channelCode2 = "1401100";
  public static String channelCode3 = "1400900";
  /**
   * This initial value differs from the one useProductionEnv assigns, so calling that switch
   * changes channelCode4 from 1501400 to 1500000.
   */
  public static String channelCode4 = "1501400";
  public static String rdsyUrl ="https://rdsy.shop.example";

  /**
   * Restores every field except homeUrl to production values, which also resets channel codes left
   * by an earlier useGrayEnv call.
   */
  public static void useProductionEnv() {
    UrlConfig.libUrl = "https://lib.shop.example";
    UrlConfig.sucsUrl = "https://sucs.shop.example";
    UrlConfig.sumfsUrl = "https://sumfs.shop.example";
    UrlConfig.pinUrl = "https://pin.m.shop.example";
    UrlConfig.supisUrl = "https://supis.shop.example";
    UrlConfig.juUrl = "http://ju.m.shop.example";
    UrlConfig.funionUrl = "https://funion.shop.example";
    UrlConfig.jinrongUrl = "https://jinrong.shop.example";
    UrlConfig.smpUrl = "http://smp.shop.example";
    UrlConfig.sunionUrl = "https://sunion.shop.example";
    UrlConfig.channelCode1 = "1401000";
    UrlConfig.channelCode2 = "1401100";
    UrlConfig.channelCode3 = "1400900";
    UrlConfig.channelCode4 = "1500000";
    UrlConfig.rdsyUrl="https://rdsy.shop.example";
  }

  /**
   * Points the URLs at the pre environment but leaves channel codes untouched; for example, after
   * useGrayEnv, channelCode1 stays 1402600.
   */
  public static void usePreEnv() {
    UrlConfig.libUrl = "http://libpre.shoptest.example";
    UrlConfig.sucsUrl = "http://sucspre.shoptest.example";
    UrlConfig.sumfsUrl = "http://sumfspre.shoptest.example";
    UrlConfig.pinUrl = "http://pinpre.m.shoptest.example";
    UrlConfig.supisUrl = "http://supispre.shoptest.example";
    UrlConfig.juUrl = "http://jupre.m.shoptest.example";
    UrlConfig.funionUrl = "http://funionpre.shoptest.example";
    UrlConfig.jinrongUrl = "http://jinrongpre.shop.example";
    UrlConfig.smpUrl = "http://smppre.shoptest.example";
    UrlConfig.sunionUrl = "http://unionpre.shoptest.example";
    UrlConfig.rdsyUrl="http://rdsypre.shoptest.example";
  }

  /**
   * Sets both URLs and channel codes, so its codes persist through a later usePreEnv or useSitEnv
   * call.
   */
  public static void useGrayEnv() {
    UrlConfig.libUrl = "http://libprexg.shoptest.example";
    UrlConfig.sucsUrl = "http://sucsprexg.shoptest.example";
    UrlConfig.sumfsUrl = "http://sumfsprexg.shoptest.example";
    UrlConfig.pinUrl = "http://pinxgpre.m.shoptest.example";
    UrlConfig.supisUrl = "http://supisprexg.shoptest.example";
    UrlConfig.juUrl = "http://juprexg.m.shoptest.example";
    UrlConfig.funionUrl = "http://funionprexg.shoptest.example";
    UrlConfig.jinrongUrl = "http://jinrongprexg.shop.example";
    UrlConfig.smpUrl = "http://smpprexg.shoptest.example";
    UrlConfig.sunionUrl = "http://unionprexg.shoptest.example";
    UrlConfig.channelCode1 = "1402600";
    UrlConfig.channelCode2 = "1402900";
    UrlConfig.channelCode3 = "1402700";
    UrlConfig.channelCode4 = "1501500";
    UrlConfig.rdsyUrl="http://rdsyprexg.shoptest.example";

  }

  /**
   * Like usePreEnv, it changes only URLs and keeps whichever channel codes were last set.
   */
  public static void useSitEnv() {
    UrlConfig.libUrl = "http://libsit.shoptest.example";
    UrlConfig.sucsUrl = "http://sucssit.shoptest.example";
    UrlConfig.sumfsUrl = "http://sumfssit.shoptest.example";
    UrlConfig.pinUrl = "http://pinsit.m.shoptest.example";
    UrlConfig.supisUrl = "http://supissit.shoptest.example";
    UrlConfig.juUrl = "http://jusit.m.shoptest.example";
    UrlConfig.funionUrl = "http://funionsit.shoptest.example";
    UrlConfig.jinrongUrl = "http://jinrongsit.shop.example";
    UrlConfig.smpUrl = "http://smpsit.shoptest.example";
    UrlConfig.sunionUrl = "http://unionsit.shoptest.example";
    UrlConfig.rdsyUrl="http://rdsysit.shoptest.example";
  }

}
