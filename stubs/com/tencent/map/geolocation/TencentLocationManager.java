/*
 * A caller asking again has its earlier platform listener replaced. The request's level is never
 * read here, unlike Tencent's SDK, where the level decides which address fields, such as the city,
 * a fix carries.
 */
package com.tencent.map.geolocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Tencent's location SDK (not served): fixes come from the platform's LocationManager
 * (GPS when the request allows it, else the network provider). requestLocationUpdates answers 0
 * when updates started, 1 when no provider can give fixes.
 */
@SuppressLint("MissingPermission")
public class TencentLocationManager {

    private static TencentLocationManager instance;

    private final LocationManager locationManager;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    public TencentLocation getLastKnownLocation() {
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best == null ? null : new Fix(best);
    }

    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        String provider = request.allowGPS && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (!locationManager.isProviderEnabled(provider)) {
            // Tencent's SDK answers other nonzero codes too; here 1 is the only failure.
            return 1;
        }
        LocationListener platformListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Every fix arrives with error 0 and failures never come this way, unlike
                // Tencent's SDK.
                listener.onLocationChanged(new Fix(location), 0, "OK");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusUpdate(provider, status, null);
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        removeUpdates(listener);
        listeners.put(listener, platformListener);
        locationManager.requestLocationUpdates(provider, request.interval, 0, platformListener, Looper.getMainLooper());
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener platformListener = listeners.remove(listener);
        if (platformListener != null) {
            locationManager.removeUpdates(platformListener);
        }
    }

    private static final class Fix implements TencentLocation {
        private final Location location;

        Fix(Location location) {
            this.location = location;
        }

        @Override public double getLatitude() { return location.getLatitude(); }
        @Override public double getLongitude() { return location.getLongitude(); }
        @Override public double getAltitude() { return location.getAltitude(); }
        @Override public float getAccuracy() { return location.getAccuracy(); }
        @Override public float getBearing() { return location.getBearing(); }
        @Override public float getSpeed() { return location.getSpeed(); }
        /** The platform's fix carries no city. */
        @Override public String getCity() { return null; }
        @Override public long getTime() { return location.getTime(); }
        @Override public int isMockGps() { return location.isFromMockProvider() ? 1 : 0; }
    }
}
