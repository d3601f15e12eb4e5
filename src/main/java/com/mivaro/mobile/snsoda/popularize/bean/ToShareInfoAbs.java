package com.mivaro.mobile.snsoda.popularize.bean;

/**
 * 类 名 称: ToShareInfoAbs
 * 类 描 述: 分享获取分享链接的请求参数类型
 */
public abstract class ToShareInfoAbs extends ProductDetailBean implements IToShareInfo {
}
