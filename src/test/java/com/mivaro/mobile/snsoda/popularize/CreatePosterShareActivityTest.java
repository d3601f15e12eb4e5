/*
 * Builds `CreatePosterShareActivity` without a login and checks what it shows from the backend's
 * posters. It runs with the default switches, with the old coupon switch, and with the server
 * stopped. Each test waits on a text or visibility that changes only once the poster answer, or
 * its failure, has been handled, then reads the other views.
 */
package com.mivaro.mobile.snsoda.popularize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The poster share page: the posters are loaded from the backend into the carousel and the first
 * poster's counter and selling point are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatePosterShareActivityTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void postersFromTheBackendFillTheCarousel() throws Exception {
        CreatePosterShareActivity activity = Robolectric.buildActivity(CreatePosterShareActivity.class).setup().get();
        final TextView percent = activity.findViewById(R.id.poster_percent);
        // The counter shows the current position over the poster count, so "1/3" means the first
        // of the three posters that the carousel holds.
        MineBackend.waitFor(() -> "1/3".equals(percent.getText().toString()));
        assertEquals("Spring tea, fresh picked", ((TextView) activity.findViewById(R.id.poster_sellingPoint)).getText().toString());
        // The validity line is compared whole, with its label and both ends of the period.
        assertEquals("有效期：2026-12-01至2026-12-31", ((TextView) activity.findViewById(R.id.poster_duration)).getText().toString());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.speedrecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void oldCouponSwitchTakesTheCouponOffAndScalesTheRate() throws Exception {
        // the tea's 10 off coupon: 39.90 - 10 = 29.90, and its 8 % commission of that is 2.39
        SwitchManager.getInstance(RuntimeEnvironment.getApplication()).putString("new_coupon_switch", "0");
        CreatePosterShareActivity activity = Robolectric.buildActivity(CreatePosterShareActivity.class).setup().get();
        final TextView price = activity.findViewById(R.id.poster_commodity_price);
        // `endsWith` is used because the price carries a currency prefix.
        MineBackend.waitFor(() -> price.getText().toString().endsWith("29.90"));
        // 29.90 × 0.08 = 2.392, shown with two decimals as 2.39 directly after the yuan string.
        assertEquals(activity.getString(R.string.home_global_yuan) + "2.39",
                ((TextView) activity.findViewById(R.id.poster_commodity_commission)).getText().toString());
    }

    @Test
    public void detailEntryWithoutPostersDoesNothing() throws Exception {
        // the preview's detail entry is shown, but the posters could not be loaded
        SwitchManager.getInstance(RuntimeEnvironment.getApplication()).putString("tk_pushpic_previewdetails", "1");
        // With the server stopped, the poster load fails and the page shows its no-network view.
        backend.server().stop();
        CreatePosterShareActivity activity = Robolectric.buildActivity(CreatePosterShareActivity.class).setup().get();
        MineBackend.waitFor(() -> activity.findViewById(R.id.no_net).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.detail_layout).performClick();
        // With no posters loaded, the detail tap must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
