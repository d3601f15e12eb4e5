package com.tencent.map.geolocation;

/**
 * Stand-in for Tencent's location SDK (not served): one position fix, as the app's callers read it.
 */
public interface TencentLocation {

    double getLatitude();

    double getLongitude();

    double getAltitude();

    float getAccuracy();

    float getBearing();

    float getSpeed();

    String getCity();

    long getTime();

    /**
     * 1 when the fix came from a mock provider, else 0.
     */
    int isMockGps();
}
