/*
 * Plain holder of three public URL strings that callers write and read directly.
 */
package com.mivaro.mobile.snsoda.home.bean;

public class AppletInfoBean {

    public String wehChatSunCodeUrl;

    public String shopUrl;

    public String shortShopUrl;
}
