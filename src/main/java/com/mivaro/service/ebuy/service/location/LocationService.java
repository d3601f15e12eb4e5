/*
 * Holds one SNAddress, set when the application starts, and answers area queries by delegating to
 * it; the city-list version goes to shared preferences instead.
 */
package com.mivaro.service.ebuy.service.location;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.location.model.SNAddress;

/**
 * The user's current area: the default area (Nanjing, Xuanwu district) until the app knows
 * better.
 */
public class LocationService extends SuningService {

    private static final String KEY_CITY_VERSION = "location_service_city_version";

    /**
     * This is null until onApplicationCreate runs, so the getters below need the service created
     * first.
     */
    private SNAddress address;

    @Override
    public void onApplicationCreate(SNApplication application) {
        // Arguments give each level's name and then its code, in the order SNAddress expects; the
        // city carries both a PD and a B2C code.
        address = new SNAddress("江苏", "100", "南京", "9173", "025", "玄武区", "10001731");
    }

    public SNAddress getAddress() {
        return address;
    }

    public String getProvinceName() {
        return address.getProvinceName();
    }

    public String getCityName() {
        return address.getCityName();
    }

    public String getCityPDCode() {
        return address.getCityPDCode();
    }

    public String getCityB2CCode() {
        return address.getCityB2CCode();
    }

    public String getDistrictPDCode() {
        return address.getDistrictPDCode();
    }

    /**
     * Records the city-list version the app was started with.
     */
    public void updateAllCity(String version) {
        // Stored under KEY_CITY_VERSION in SuningSP; the address itself is not changed.
        SuningSP.getInstance().putPreferencesVal(KEY_CITY_VERSION, version);
    }
}
