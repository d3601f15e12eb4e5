package com.mivaro.mobile.snsoda.snsoda.home.model;

/**
 * 首页楼层基类
 *
 */
public abstract class HomeSection {
}
