/*
 * Contract the nearby-address screen uses to start and stop location.
 */
package com.mivaro.mobile.smallshop.mvp.nearbyaddress.presenter;

public interface ISSNearbyAddressPresenter {

    void requestLocation();

    void stopLocation();
}
