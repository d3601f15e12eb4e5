/*
 * Reports the device's last known GPS and network positions, kept in static fields shared by all
 * calls. requestLocation fills those fields from the LocationManager's last known fixes. When a
 * provider has no fix, it registers a one-shot listener on the main looper, which stores the first
 * fix it receives. getLocationInfo later builds a text result from whatever is stored and
 * unregisters any pending listeners. Both methods do nothing unless PermissionChecker2 allows flag
 * 128 and at least one location permission is granted, and GPS is used only with fine location
 * permission.
 */
package com.mivaro.fpcore.collect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.fpcore.permission.PermissionChecker2;

public class LocationCollector {
    /**
     * Cached fixes and their pending listeners; a listener field is non-null from registration
     * until getLocationInfo clears it.
     */
    static Location gpsLocation;
    static LocationListener gpsListener;
    static Location networkLocation;
    static LocationListener networkListener;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Waits for a network fix, feeding networkLocation.
     */
    @SuppressLint({"MissingPermission"})
    private static void requestNetworkUpdates(final LocationManager locationManager) {
        networkListener = new LocationListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLocationChanged(Location location) {
                if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 800, new Class[]{Location.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // Stores the fix and unregisters this listener, so it delivers one fix only;
                    // the null check skips removal once getLocationInfo has already removed it and
                    // cleared the field.
                    LocationCollector.networkLocation = location;
                    if (LocationCollector.networkListener != null) {
                        locationManager.removeUpdates(this);
                    }
                } catch (Throwable t) {
                }
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
        // Zero minimum time and distance ask for every update; callbacks run on the main looper,
        // so the calling thread needs no Looper of its own.
        locationManager.requestLocationUpdates("network", 0L, 0f, networkListener, Looper.getMainLooper());
    }

    @SuppressLint({"MissingPermission"})
    public static String getLocationInfo(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 798, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (!PermissionChecker2.isFlagAllowed(128)) {
            return "";
        } else {
            if (!PermissionChecker2.hasAnyLocationPermission(context)) {
                return "";
            }
            try {
                LocationManager locationManager = (LocationManager) context.getSystemService("location");
                // Last known fixes are read here only when both caches are empty, so a stored GPS
                // fix stops the network provider from being queried, and the reverse.
                if (networkLocation == null && gpsLocation == null) {
                    if (locationManager.isProviderEnabled("gps") && PermissionChecker2.hasFineLocationPermission(context)) {
                        gpsLocation = locationManager.getLastKnownLocation("gps");
                    }
                    if (locationManager.isProviderEnabled("network")) {
                        networkLocation = locationManager.getLastKnownLocation("network");
                    }
                }
                // Pending listeners are removed now, so a fix that arrives after this call is not
                // stored until requestLocation registers again.
                if (networkListener != null) {
                    locationManager.removeUpdates(networkListener);
                    networkListener = null;
                }
                if (gpsListener != null) {
                    locationManager.removeUpdates(gpsListener);
                    gpsListener = null;
                }
                // The parts are joined with no separator between them: a GPS fix at 1.5,2.5 and a
                // network fix at 3.0,4.0 give gps,1.5,2.5network,3.0,4.0, and no fix at all gives
                // an empty string.
                StringBuilder sb = new StringBuilder();
                if (gpsLocation != null) {
                    sb.append("gps,");
                    sb.append(gpsLocation.getLatitude());
                    sb.append(",");
                    sb.append(gpsLocation.getLongitude());
                }
                if (networkLocation != null) {
                    sb.append("network,");
                    sb.append(networkLocation.getLatitude());
                    sb.append(",");
                    sb.append(networkLocation.getLongitude());
                }
                return sb.toString();
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Waits for a GPS fix, feeding gpsLocation.
     */
    @SuppressLint({"MissingPermission"})
    private static void requestGpsUpdates(final LocationManager locationManager) {
        gpsListener = new LocationListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLocationChanged(Location location) {
                if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 801, new Class[]{Location.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // This listener follows the same one-shot pattern as the network listener:
                    // store the fix, then unregister.
                    LocationCollector.gpsLocation = location;
                    if (LocationCollector.gpsListener != null) {
                        locationManager.removeUpdates(this);
                    }
                } catch (Throwable t) {
                }
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
        // requestLocation calls this only after hasFineLocationPermission has passed.
        locationManager.requestLocationUpdates("gps", 0L, 0f, gpsListener, Looper.getMainLooper());
    }

    /**
     * Refreshes both caches. A null last known fix is stored too, overwriting an older one, and
     * only then is requestNetworkUpdates(...) or requestGpsUpdates(...) called.
     */
    @SuppressLint({"MissingPermission"})
    public static void requestLocation(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 799, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        } else if (PermissionChecker2.isFlagAllowed(128)) {
            try {
                if (!PermissionChecker2.hasAnyLocationPermission(context)) {
                    return;
                }
                LocationManager locationManager = (LocationManager) context.getSystemService("location");
                // The providers are checked independently, and a listener is registered only for a
                // provider whose last known fix is null.
                if (locationManager.isProviderEnabled("network")) {
                    networkLocation = locationManager.getLastKnownLocation("network");
                    if (networkLocation == null) {
                        requestNetworkUpdates(locationManager);
                    }
                }
                // GPS needs the provider enabled and fine location permission; coarse permission
                // alone reaches only the network branch.
                if (locationManager.isProviderEnabled("gps") && PermissionChecker2.hasFineLocationPermission(context)) {
                    gpsLocation = locationManager.getLastKnownLocation("gps");
                    if (gpsLocation == null) {
                        requestGpsUpdates(locationManager);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
