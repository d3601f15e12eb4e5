/*
 * Marker type for the nearby-address screen; it declares no methods.
 */
package com.mivaro.mobile.smallshop.mvp.nearbyaddress.view;

public interface ISSNearbyAddressView {
}
