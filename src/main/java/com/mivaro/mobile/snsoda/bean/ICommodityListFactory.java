package com.mivaro.mobile.snsoda.bean;

/**
 * Marker interface with no methods; it declares no factory operations.
 */
public interface ICommodityListFactory {
}
