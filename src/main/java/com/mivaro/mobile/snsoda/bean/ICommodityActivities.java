package com.mivaro.mobile.snsoda.bean;

/**
 *  描述：  商品活动
 */
public interface ICommodityActivities {
}
