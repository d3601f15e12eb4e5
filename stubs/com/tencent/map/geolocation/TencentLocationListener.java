package com.tencent.map.geolocation;

/**
 * Stand-in for Tencent's location SDK (not served): receives fixes (error 0) or failures.
 */
public interface TencentLocationListener {

    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String provider, int status, String reason);
}
