package com.mivaro.mobile.snsoda.bean;

/**
 *  描述：   商品基本信息
 */
public interface ICommodityBaseInfo {
}
