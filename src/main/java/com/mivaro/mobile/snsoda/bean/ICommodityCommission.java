package com.mivaro.mobile.snsoda.bean;

/**
 *  描述：  商品佣金
 */
public interface ICommodityCommission {
}
