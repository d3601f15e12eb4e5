package com.mivaro.mobile.base.commodity;

/**
 * Description:商品图书信息。
 */
public interface IBookInfo {

}
