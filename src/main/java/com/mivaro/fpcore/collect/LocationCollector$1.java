package com.mivaro.fpcore.collect;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Feeds LocationCollector.networkLocation; only onLocationChanged does any work.
 */
public final class LocationCollector$1 implements LocationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LocationManager val$manager;

    LocationCollector$1(LocationManager locationManager) {
        this.val$manager = locationManager;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 800, new Class[]{Location.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Each fix overwrites the shared networkLocation. The listener unregisters itself only
            // while networkListener is still set, and errors are swallowed so the callback never
            // throws.
            LocationCollector.networkLocation = location;
            if (LocationCollector.networkListener != null) {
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
