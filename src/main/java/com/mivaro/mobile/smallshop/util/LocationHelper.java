/*
 * Keeps one process-wide AMap location client, created lazily and set for a single fix per start.
 * It holds the application context when there is one. A listener may be set before or after the
 * client exists: setLocationListener records it, and initLocation attaches it when the client is
 * created. requestLocation is the usual entry point; startLocation and stopLocation do nothing
 * until init or initLocation has built the client.
 */
package com.mivaro.mobile.smallshop.util;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One AMap location client for the small shop: callers set a listener, then start a one-shot fix.
 */
public class LocationHelper {
    private static LocationHelper instance;
    private final Context context;
    private AMapLocationClient locationClient;
    private AMapLocationListener locationListener;

    private LocationHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    public void initLocation() {
        // Repeated calls keep the first client, so the option is set only once.
        if (locationClient != null) {
            return;
        }
        locationClient = new AMapLocationClient(context);
        if (locationListener != null) {
            locationClient.setLocationListener(locationListener);
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
    }

    public void init() {
        initLocation();
    }

    public void setLocationListener(AMapLocationListener listener) {
        // Unregisters the previous listener so only the new one receives fixes; passing null just
        // detaches the old listener.
        if (locationClient != null && locationListener != null) {
            locationClient.unRegisterLocationListener(locationListener);
        }
        locationListener = listener;
        if (locationClient != null && listener != null) {
            locationClient.setLocationListener(listener);
        }
    }

    public void startLocation() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    /**
     * Starts a fix, creating the client first when nobody has yet.
     */
    public void requestLocation() {
        initLocation();
        startLocation();
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }
}
