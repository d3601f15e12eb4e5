package com.mivaro.mobile.base.commodity;

/**
 * Description:店铺
 */
public interface IShopInfo {

}
