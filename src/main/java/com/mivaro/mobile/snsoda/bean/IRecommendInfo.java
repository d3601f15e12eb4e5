package com.mivaro.mobile.snsoda.bean;

/**
 * Description: 推荐的商品 <br>
 */
public interface IRecommendInfo {
}
