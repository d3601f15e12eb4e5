package com.mivaro.mobile.snsoda.bean;

/**
 *  描述： 套装商品
 */
public interface IPackageCommodity {
}
