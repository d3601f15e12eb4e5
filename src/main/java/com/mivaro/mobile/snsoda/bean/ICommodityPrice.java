package com.mivaro.mobile.snsoda.bean;

/**
 * Description: 商品价格 <br>
 */
public interface ICommodityPrice {
}
