package com.mivaro.mobile.base.commodity;

/**
 * Description:套装商品。
 */
public interface IPackageCommodity {

}
