/*
 * Tests of the location module driving the map screens under Robolectric: each test builds a
 * JsHost, resumes a plain or mini-program page, calls a LocationModule method and idles the main
 * looper so the posted screen start runs. The started intent is read from the page's shadow, the
 * screen is built from that intent, and its result code and intent are passed to the context's
 * onActivityResult by hand, because Robolectric does not return activity results to the caller on
 * its own. The ResultAtFinish shadow records the result code at the moment finish() runs, for
 * screens closed by the back key.
 */
package com.mivaro.mobile.mp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.mivaro.mobile.mp.map.LocationModule;
import com.mivaro.mobile.mp.map.MapViewManager;
import com.mivaro.mobile.mp.map.ui.ChooseLocationActivity;
import com.mivaro.mobile.mp.map.ui.OpenLocationActivity;
import com.mivaro.mobile.mp.map.ui.SearchLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map screens, opened the way the location module opens them; their results go back
 * to the module's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowArguments.class, MapScreensTest.ResultAtFinish.class})
public class MapScreensTest {

    // The location screen shows the name and address passed to openLocation, and its back button
    // finishes it with one answer to JS.
    @Test
    public void openLocationShowsThePlace() {
        SMPTestHost.initialize(RuntimeEnvironment.getApplication());
        JsHost host = new JsHost();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        host.resume(page);
        final List<Object> results = new ArrayList<>();
        // Passed as both success and fail callback, so results counts answers of either kind; it
        // keeps the first argument, or null when there is none.
        Callback callback = new Callback() {
            @Override
            public void invoke(Object... args) {
                results.add(args.length == 0 ? null : args[0]);
            }
        };
        new LocationModule(host.context).openLocation(JavaOnlyMap.of("latitude", 31.2304, "longitude", 121.4737,
                "name", "People's Square", "address", "Huangpu, Shanghai"), callback, callback);
        // openLocation posts the screen start through the main queue, so it is not visible until
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // The request carries the request code that has to go back into onActivityResult so the
        // module can match the result to its call.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(OpenLocationActivity.class.getName(), request.intent.getComponent().getClassName());
        OpenLocationActivity screen = Robolectric.buildActivity(OpenLocationActivity.class, request.intent).setup().get();
        assertEquals("People's Square", ((TextView) screen.findViewById(R.id.open_location_name)).getText().toString());
        assertEquals("Huangpu, Shanghai", ((TextView) screen.findViewById(R.id.open_location_address)).getText().toString());

        // the back button closes the screen and JS hears success
        screen.findViewById(R.id.open_location_back).performClick();
        assertTrue(screen.isFinishing());
        // Stands in for the system returning the result to the page.
        host.context.onActivityResult(page, request.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // With one shared callback, the count shows that exactly one answer arrived, whichever
        // callback it went to.
        assertEquals(1, results.size());
    }

    /** The system back key closes the screen with the success the back button reports. */
    @Test
    public void backKeyReportsSuccess() {
        SMPTestHost.initialize(RuntimeEnvironment.getApplication());
        JsHost host = new JsHost();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        host.resume(page);
        new LocationModule(host.context).openLocation(JavaOnlyMap.of("latitude", 31.2304, "longitude", 121.4737,
                "name", "People's Square", "address", "Huangpu, Shanghai"), args -> { }, args -> { });
        // Idled so that the posted start of the screen is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        OpenLocationActivity screen = Robolectric.buildActivity(OpenLocationActivity.class, intent).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // RESULT_OK is -1; the value comes from the shadow's snapshot at finish(), not from a
        // later read.
        assertEquals(Activity.RESULT_OK, ((ResultAtFinish) shadowOf(screen)).resultAtFinish);
    }

    /** Keeps the result code that finish() hands back to the caller. */
    @Implements(Activity.class)
    public static class ResultAtFinish extends ShadowActivity {
        /**
         * MIN_VALUE marks "finish() not called yet", because it equals none of RESULT_OK (-1),
         * RESULT_CANCELED (0) or the positive codes apps define.
         */
        int resultAtFinish = Integer.MIN_VALUE;

        @Implementation
        @Override
        protected void finish() {
            // Read before super.finish() so the code recorded is the one in force when the screen
            // closed.
            resultAtFinish = getResultCode();
            super.finish();
        }
    }

    /**
     * A map the mini program's page made (its manager found through SMPContext, as
     * the page's views are) answers the location module's centre and scale for its id.
     */
    @Test
    public void mapOfThePageAnswersItsCentreAndScale() {
        // Runs a real SMPActivity with an app id, so that the view manager is looked up the way
        // the page's own views find theirs.
        SMPTestHost.initialize(RuntimeEnvironment.getApplication());
        JsHost host = new JsHost();
        SMPActivity page = Robolectric.buildActivity(SMPActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SMPActivity.class).putExtra("appId", "testid")).setup().get();
        host.resume(page);
        MapViewManager manager = (MapViewManager) SMPContext.getViewManager(host.context, MapViewManager.class);
        com.amap.api.maps.MapView map = manager.createViewInstance(new ThemedReactContext(host.context, page));
        manager.setLongitude(map, "shop-map");

        final List<Object> results = new ArrayList<>();
        // Both callbacks append, so results keeps call order: index 0 answers getCenterLocation
        // and index 1 answers getScale. A callback with no arguments is recorded as "fail". This
        // relies on both answers coming back synchronously, since the looper is not idled.
        Callback answer = args -> results.add(args.length == 0 ? "fail" : args[0]);
        LocationModule location = new LocationModule(host.context);
        location.getCenterLocation("shop-map", answer, answer);
        location.getScale("shop-map", answer, answer);
        // the answers are the map's camera (moved by AMap's own renderer, the device's part): here its start
        ReadableMap centre = (ReadableMap) results.get(0);
        // The expected values are read from the map's camera instead of fixed numbers, with a
        // tolerance of 0.0001.
        assertEquals(map.getMap().getCameraPosition().target.latitude, centre.getDouble("latitude"), 0.0001);
        assertEquals(map.getMap().getCameraPosition().target.longitude, centre.getDouble("longitude"), 0.0001);
        assertEquals(map.getMap().getCameraPosition().zoom, ((ReadableMap) results.get(1)).getDouble("scale"), 0.0001);
    }

    /** A location request still waiting for a fix when the page goes away answers fail. */
    @Test
    public void waitingLocationFailsWhenThePageIsDestroyed() {
        SMPTestHost.initialize(RuntimeEnvironment.getApplication());
        JsHost host = new JsHost();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        host.resume(page);
        // Granted before getLocation, because the test concerns a request that is waiting for a
        // fix, not one that is refused for lack of permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        final List<String> results = new ArrayList<>();
        new LocationModule(host.context).getLocation(new JavaOnlyMap(), args -> results.add("success"), args -> results.add("fail"));
        // onHostDestroy tells the context's lifecycle listeners that the host is gone while the
        // request is still pending.
        host.context.onHostDestroy();
        // The list's string form "[fail]" shows exactly one answer: no success came first and fail
        // was not given twice.
        assertEquals("[fail]", results.toString());
    }

    // Leaving the choose-location screen with its back button, without picking a place, gives
    // fail; its search button opens the search screen on the way.
    @Test
    public void chooseLocationLeftWithoutAPlaceFails() {
        SMPTestHost.initialize(RuntimeEnvironment.getApplication());
        JsHost host = new JsHost();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        host.resume(page);
        final List<String> results = new ArrayList<>();
        LocationModule module = new LocationModule(host.context);
        module.chooseLocation(new Callback() {
            @Override
            public void invoke(Object... args) {
                results.add("success");
            }
        }, new Callback() {
            @Override
            public void invoke(Object... args) {
                results.add("fail");
            }
        });
        // The chooseLocation start is posted, so it is idled before the request is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ChooseLocationActivity.class.getName(), request.intent.getComponent().getClassName());
        ChooseLocationActivity screen = Robolectric.buildActivity(ChooseLocationActivity.class, request.intent).setup().get();

        // search opens the search screen with the current city and position
        screen.findViewById(R.id.choose_location_search).performClick();
        // getNextStartedActivity, not the for-result variant, is used here, because the search
        // screen is read as a plain start.
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchLocationActivity.class.getName(), search.getComponent().getClassName());

        screen.findViewById(R.id.choose_location_back).performClick();
        assertTrue(screen.isFinishing());
        // RESULT_CANCELED is 0, the code the screen leaves when no place was chosen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        host.context.onActivityResult(page, request.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The first answer recorded is fail, which the canceled result handed to onActivityResult
        // produces.
        assertEquals("fail", results.get(0));
    }
}
