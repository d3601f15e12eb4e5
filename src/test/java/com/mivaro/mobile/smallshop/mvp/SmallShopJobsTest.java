package com.mivaro.mobile.smallshop.mvp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.amap.api.location.APSService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import java.time.Duration;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.activity.SmallShopActivity;
import com.mivaro.mobile.smallshop.mvp.nearbyaddress.view.SSNearbyAddressActivity;
import com.mivaro.mobile.smallshop.util.UrlConfig;
import com.mivaro.mobile.snsoda.MineBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Small shop (issue 11 job 6): the nearby-address screen, product search, the commodity list and detail. */
@RunWith(RobolectricTestRunner.class)
public class SmallShopJobsTest {
    private MineBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new MineBackend();
        UrlConfig.nsUrl = backend.server.getBaseUrl().replaceAll("/$", "");
        UrlConfig.sumfsUrl = UrlConfig.nsUrl;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void nearbyAddressLocatesTheUserAndListsThePlacesAround() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(118.781);
        here.setLatitude(32.058);
        here.setAccuracy(10);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // the device side of the AMap SDK: its location service, bound in the app's process
        APSService service = Robolectric.setupService(APSService.class);
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), APSService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));

        SSNearbyAddressActivity activity = Robolectric.buildActivity(SSNearbyAddressActivity.class).setup().get();
        TextView current = activity.findViewById(R.id.ss_nearby_address_current_location);
        RecyclerView list = activity.findViewById(R.id.ss_nearby_address_recyclerview);
        // the GPS fix arrives once the SDK listens for it
        MineBackend.waitFor(() -> {
            if (!shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty() && list.getAdapter() == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                Location fix = new Location(here);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(manager).simulateLocation(fix);
            }
            return list.getAdapter() != null;
        });
        assertEquals("Gulou Park", current.getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());

        current.performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmallShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("9173", shop.getStringExtra("shop_cityCode"));
        assertEquals("10001733", shop.getStringExtra("shop_pg_districtCode"));
    }
}
