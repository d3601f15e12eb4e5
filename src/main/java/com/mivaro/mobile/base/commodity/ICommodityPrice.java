package com.mivaro.mobile.base.commodity;

/**
 * Description:商品价格信息。
 */
public interface ICommodityPrice {

}
