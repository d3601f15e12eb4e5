package com.mivaro.fpcore.collect;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Feeds LocationCollector.gpsLocation; only onLocationChanged does any work.
 */
public final class LocationCollector$2 implements LocationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LocationManager val$manager;

    LocationCollector$2(LocationManager locationManager) {
        this.val$manager = locationManager;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 801, new Class[]{Location.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Each fix overwrites the shared gpsLocation. The listener unregisters itself only
            // while gpsListener is still set, and errors are swallowed so the callback never
            // throws.
            LocationCollector.gpsLocation = location;
            if (LocationCollector.gpsListener != null) {
                this.val$manager.removeUpdates(this);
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
}
