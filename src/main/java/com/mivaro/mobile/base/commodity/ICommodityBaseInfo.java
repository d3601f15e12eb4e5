package com.mivaro.mobile.base.commodity;

/**
 * Description:商品基本信息。
 */
public interface ICommodityBaseInfo {

}
