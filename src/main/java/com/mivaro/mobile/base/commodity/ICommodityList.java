/*
 * Memberless interface that CommodityList implements; it declares no methods.
 */
package com.mivaro.mobile.base.commodity;

public interface ICommodityList {

}
