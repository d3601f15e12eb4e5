/*
 * Runs the small-shop screens under Robolectric against a per-test backend. The nearby-address
 * screen is fed simulated GPS fixes while a bound AMap location service listens. Search is driven
 * through the editor's search action. The shop list, its adapter and the commodity detail are
 * checked after the backend replies. Every asynchronous result is awaited with
 * MineBackend.waitFor. RecyclerViews are measured and laid out by hand before rows are read,
 * because an unattached RecyclerView creates no child views. The URL bases are reset in setUp, and
 * the LocationHelper singleton is cleared in the relocation test.
 */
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
import java.util.function.BooleanSupplier;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.activity.SSCommodityDetailActivity;
import com.mivaro.mobile.smallshop.activity.SmallShopActivity;
import com.mivaro.mobile.base.widget.RefreshLoadRecyclerView;
import com.mivaro.mobile.smallshop.mvp.nearbyaddress.view.SSNearbyAddressActivity;
import com.mivaro.mobile.smallshop.mvp.search.view.SearchActivity;
import com.mivaro.mobile.smallshop.widget.PinBlockView;
import com.mivaro.mobile.smallshop.util.LocationHelper;
import com.mivaro.mobile.smallshop.util.PinSearchUtil;
import com.mivaro.mobile.smallshop.util.PreferenceUtil;
import com.mivaro.mobile.smallshop.util.UrlConfig;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Small shop: the nearby-address screen, product search, the commodity list and detail. */
@RunWith(RobolectricTestRunner.class)
public class SmallShopJobsTest {
    /**
     * A fresh backend per test; setUp copies its base URL into the static URL fields.
     */
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Before
    public void setUp() throws Exception {
        UrlConfig.nsUrl = backend.server().getBaseUrl().replaceAll("/$", "");
        // Both URL bases point at the same test backend, so requests made through either reach it.
        UrlConfig.sumfsUrl = UrlConfig.nsUrl;
    }

    @Test
    public void nearbyAddressLocatesTheUserAndListsThePlacesAround() throws Exception {
        // Without the granted fine-location permission, the location request the wait loop below
        // looks for would not be made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(118.781);
        here.setLatitude(32.058);
        here.setAccuracy(10);
        // The GPS provider must be enabled for simulated fixes on it to be delivered.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // the device side of the AMap SDK: its location service, bound in the app's process
        APSService service = Robolectric.setupService(APSService.class);
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), APSService.class);
        // Binding an intent for APSService now returns this service's binder, so the SDK's client
        // talks to an in-process service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));

        SSNearbyAddressActivity activity = Robolectric.buildActivity(SSNearbyAddressActivity.class).setup().get();
        TextView current = activity.findViewById(R.id.ss_nearby_address_current_location);
        RecyclerView list = activity.findViewById(R.id.ss_nearby_address_recyclerview);
        // the GPS fix arrives once the SDK listens for it
        MineBackend.waitFor(() -> {
            if (!shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty() && list.getAdapter() == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                // The copy constructor takes over provider, coordinates and accuracy from here.
                // here has no time set, so the copy gets the current wall-clock and
                // elapsed-realtime values.
                Location fix = new Location(here);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(manager).simulateLocation(fix);
            }
            return list.getAdapter() != null;
        });
        assertEquals("Gulou Park", current.getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());

        // Tapping the current location opens the shop for that place, with the city and district
        // codes the backend gave for the fix.
        current.performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmallShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("9173", shop.getStringExtra("shop_cityCode"));
        assertEquals("10001733", shop.getStringExtra("shop_pg_districtCode"));
    }

    @Test
    public void relocatingListsThePlacesAroundTheNewFixAndOpensThem() throws Exception {
        // the location client of an earlier test is bound to that test's application
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        APSService service = Robolectric.setupService(APSService.class);
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), APSService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));

        SSNearbyAddressActivity activity = Robolectric.buildActivity(SSNearbyAddressActivity.class).setup().get();
        TextView current = activity.findViewById(R.id.ss_nearby_address_current_location);
        RecyclerView list = activity.findViewById(R.id.ss_nearby_address_recyclerview);
        // first in Nanjing, then, after the user taps relocate, in Suzhou
        fixUntil(manager, 118.781, 32.058, () -> "Gulou Park".equals(current.getText().toString()));
        assertEquals(3, list.getAdapter().getItemCount());
        // a minute later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The relocate tap starts a new location request, which is the condition fixUntil waits on
        // before sending the Suzhou fixes.
        activity.findViewById(R.id.ss_nearby_address_re_location).performClick();
        fixUntil(manager, 120.626, 31.312, () -> "Guanqian Street".equals(current.getText().toString()));

        // Two places around the Suzhou fix replace the three around the Nanjing one.
        assertEquals(2, list.getAdapter().getItemCount());
        // An exact 1080x2000 measure and layout creates the row views; without them getChildAt
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // Child 1 is the second laid-out row. Its city code, 9174, differs from the 9173 given for
        // the Nanjing fix.
        list.getChildAt(1).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals("Shihu Lakeside", shop.getStringExtra("shop_poiId_name"));
        assertEquals("9174", shop.getStringExtra("shop_cityCode"));
    }

    /** Feeds GPS fixes at lng/lat, while the AMap SDK listens for one, until done holds. */
    private static void fixUntil(LocationManager manager, double lng, double lat, BooleanSupplier done) throws Exception {
        // Unlike the inline loop of the first test, each fix is built fresh from lng and lat. If
        // done already holds, no fix is sent and the wait ends on the first poll.
        MineBackend.waitFor(() -> {
            if (!shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty() && !done.getAsBoolean()) {
                // The two-second advance lets delayed main-looper work run before the next fix
                // arrives.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLongitude(lng);
                fix.setLatitude(lat);
                fix.setAccuracy(10);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(manager).simulateLocation(fix);
            }
            return done.getAsBoolean();
        });
    }

    @Test
    public void searchListsTheMatchingCommoditiesAndKeepsTheKeywordInHistory() throws Exception {
        // The store code extra is what the search is made against.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("search_storecode", "S9173001");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText box = activity.findViewById(R.id.et_search);
        box.setText("apples");
        // onEditorAction with IME_ACTION_SEARCH triggers the search as the keyboard's search key
        // does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // RefreshLoadRecyclerView wraps the list; getContentView returns the inner RecyclerView
        // whose adapter holds the results.
        RecyclerView results = (RecyclerView) ((RefreshLoadRecyclerView) activity.findViewById(R.id.ss_goods_search_result_recyclerview)).getContentView();
        MineBackend.waitFor(() -> results.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ss_goods_search_result_rl).getVisibility());
        // the two apples and the end-of-list row
        assertEquals(3, results.getAdapter().getItemCount());
        // Laying out at 1080x4000 creates the row views, so getChildAt(0) returns the first result
        // row.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 4000);
        assertEquals("Red apples 2kg", ((TextView) results.getChildAt(0).findViewById(R.id.ss_goods_search_result_item_name)).getText().toString());

        // tapping the box brings the history back, with the keyword in it
        box.performClick();
        PinBlockView history = activity.findViewById(R.id.ss_goods_search_history_pin_blockview);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ss_goods_search_history_ll).getVisibility());
        // One chip for one searched keyword.
        assertEquals(1, history.getChildCount());
        assertEquals("apples", ((TextView) history.getChildAt(0)).getText().toString());

        // a keyword nothing matches shows the empty view and goes to the front of the history
        box.setText("durian");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View nothing = activity.findViewById(R.id.ss_goods_search_result_nothing);
        // The empty view appears only after the backend answers, so it is awaited rather than
        // asserted at once.
        MineBackend.waitFor(() -> nothing.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ss_goods_search_result_rl).getVisibility());
        // Entries are joined with the separator ~@~ for comparison. durian comes first, so the
        // newest keyword leads and the earlier one stays behind it.
        assertEquals("durian~@~apples", String.join("~@~", PinSearchUtil.getSearchHistory()));
    }

    @Test
    public void shopListsTheCommoditiesOfThePickedPlaceAndOpensADetail() throws Exception {
        // as the nearby-address screen opens the shop for a picked place
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallShopActivity.class)
                .putExtra("shop_poiId_name", "Gulou Park").putExtra("shop_cityCode", "9173").putExtra("shop_pg_districtCode", "10001733");
        // The address label shows the shop_poiId_name extra.
        SmallShopActivity shop = Robolectric.buildActivity(SmallShopActivity.class, intent).setup().get();
        assertEquals("Gulou Park", ((TextView) shop.findViewById(R.id.ss_small_shop_address)).getText().toString());
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) shop.findViewById(R.id.ryc_shop_right)).getContentView();
        // Rows arrive asynchronously; waitFor returns once the adapter has any item.
        MineBackend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // the five commodities and the end-of-list row
        assertEquals(6, list.getAdapter().getItemCount());
        // The manual measure and layout make row views exist, so getChildAt(0) is the first
        // commodity row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View first = list.getChildAt(0);
        assertEquals("Fresh spinach 500g", ((TextView) first.findViewById(R.id.list_name)).getText().toString());

        // The click starts the detail screen. Its intent is then used to build that screen, so the
        // detail receives whatever extras the row passed.
        first.performClick();
        Intent open = shadowOf(shop).getNextStartedActivity();
        assertEquals(SSCommodityDetailActivity.class.getName(), open.getComponent().getClassName());
        SSCommodityDetailActivity detail = Robolectric.buildActivity(SSCommodityDetailActivity.class, open).setup().get();
        TextView name = detail.findViewById(R.id.ss_commodity_detail_name);
        // The detail fields are filled after its request returns, so the name is awaited first.
        MineBackend.waitFor(() -> name.getText().length() > 0);
        assertEquals("Fresh spinach 500g", name.getText().toString());
        assertEquals("Picked this morning", ((TextView) detail.findViewById(R.id.ss_commodity_detail_selling_point)).getText().toString());
        // The expected price text starts with the U+00A5 currency sign.
        assertEquals("\u00a56.80", ((TextView) detail.findViewById(R.id.ss_commodity_detail_price)).getText().toString());
    }

    @Test
    public void rowOfTheOffSaleCommodityShowsThePriceWhenReusedForAnother() throws Exception {
        // The same intent extras as in the shop test, so the list has the same five commodities.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallShopActivity.class)
                .putExtra("shop_poiId_name", "Gulou Park").putExtra("shop_cityCode", "9173").putExtra("shop_pg_districtCode", "10001733");
        SmallShopActivity shop = Robolectric.buildActivity(SmallShopActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) shop.findViewById(R.id.ryc_shop_right)).getContentView();
        MineBackend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter adapter = list.getAdapter();
        // row 4 is the pork ribs, off sale: no price; the row is then bound to the spinach
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(4));
        adapter.onBindViewHolder(row, 4);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.list_price).getVisibility());
        // Rebinding to position 0 must set the price view back to VISIBLE. A bind that only hides
        // it would leave it GONE from position 4.
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.list_price).getVisibility());
    }

    @Test
    public void detailOfACommodityTheShopNoLongerHasShowsTheErrorText() throws Exception {
        // the place the shop screen keeps
        PreferenceUtil.putString2("pg_city_code", "9173");
        // The city and district codes are stored in preferences, as in the comment above, and the
        // intent carries only the shop, supplier and commodity codes.
        PreferenceUtil.putString2("pg_district_code", "10001733");
        // The commodity code 000000009999 is one the shop no longer has, per this test's name.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SSCommodityDetailActivity.class).putExtra("detail_shopcode", "S9173001")
                .putExtra("detail_suppliercode", "0070008001").putExtra("detail_commoditycode", "000000009999");
        SSCommodityDetailActivity detail = Robolectric.buildActivity(SSCommodityDetailActivity.class, open).setup().get();
        View error = detail.findViewById(R.id.ss_commodity_detail_error);
        // The error view appears after the backend answers; the content view stays GONE alongside
        // it.
        MineBackend.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.ss_commodity_detail_content).getVisibility());
    }
}
