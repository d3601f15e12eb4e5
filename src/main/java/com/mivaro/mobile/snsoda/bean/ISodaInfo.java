package com.mivaro.mobile.snsoda.bean;

/**
 *  描述：商品网购属性的数据
 */
public interface ISodaInfo {
}
