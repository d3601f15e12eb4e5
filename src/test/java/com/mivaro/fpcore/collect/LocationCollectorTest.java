/*
 * Grants coarse location, enables only the network provider, and checks that LocationCollector
 * reports nothing until a fix arrives. requestLocation leaves a listener registered. A simulated
 * network fix then lands in the static networkLocation, after which getLocationInfo formats it as
 * provider, latitude and longitude.
 */
package com.mivaro.fpcore.collect;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.mivaro.fpcore.permission.PermissionChecker2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocationCollectorTest {
    @Test
    public void waitsForANetworkFixWhenNoneIsKnown() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        PermissionChecker2.setFlags(0);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = Shadows.shadowOf(manager);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // With GPS off, the network provider is the only source, matching the "network" prefix of
        // the final string.
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals("", LocationCollector.getLocationInfo(app));

        LocationCollector.requestLocation(app);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadow.simulateLocation(fix);
        // Runs what the simulated fix queued on the main looper before networkLocation is read.
        ShadowLooper.idleMainLooper();
        // the fix came through the listener that requestLocation left waiting
        assertEquals(31.25, LocationCollector.networkLocation.getLatitude(), 0);

        // 31.25 and 121.5 are exact in binary, so they print without rounding digits and the
        // string match holds.
        assertEquals("network,31.25,121.5", LocationCollector.getLocationInfo(app));
    }
}
