/*
 * Returns the current city code from the application's location service, or "025" when no service
 * exists.
 */
package com.mivaro.mobile.base.utils;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.service.ebuy.service.location.LocationService;

public class LocationUtils2 {

    public static String getCityCode() {
        final LocationService locationService = BaseApplication.getInstance().getLocationService();
        return locationService != null ? locationService.getCityPDCode() : "025";
    }
}
