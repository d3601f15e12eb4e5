/*
 * Memberless interface that Commodity implements alongside its other info interfaces.
 */
package com.mivaro.mobile.base.commodity;

public interface ICommodityCommission {

}
