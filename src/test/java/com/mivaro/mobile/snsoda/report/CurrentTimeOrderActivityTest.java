/*
 * Drives the real-time orders page inside the app's real application class against a backend rule
 * that supplies a member's orders. Each test opens the page through the navigator, builds it from
 * the captured intent, and waits until an order name appears anywhere in the window's view tree.
 * Tabs are chosen by setting the view pager's item. One test rebuilds the activity to check that
 * both the shown tab and a tab never shown before load their orders afresh. Another edits the
 * backend's order data before the page opens, so the page's first load sees the changed status.
 */
package com.mivaro.mobile.snsoda.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonElement;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.MineBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Reports: the real-time orders page lists the member's orders of each status tab from the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningApplication.class)
public class CurrentTimeOrderActivityTest {
    /**
     * The rule is built with a member's account. The order names asserted below come from that
     * member's data on the backend.
     */
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000001", "pass1234").withAfterLogin();

    @Test
    public void listsTheOrdersOfEachTab() throws Exception {
        new ActivityNavigator(RuntimeEnvironment.getApplication()).goToCurrentTimeOrder();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checks that the navigator targets this activity before the intent is used to build it.
        assertEquals(CurrentTimeOrderActivity.class.getName(), intent.getComponent().getClassName());
        CurrentTimeOrderActivity page = Robolectric.buildActivity(CurrentTimeOrderActivity.class, intent).setup().get();
        // The decor view is the root of the whole window, so the shown() search covers every
        // fragment of the pager.
        View root = page.getWindow().getDecorView();
        // the newest order heads the list of all orders
        MineBackend.waitFor(() -> MineBackendRule.shown(root, "Green tea 250g"));

        // the returned tab loads when it is chosen and holds the returned towels
        assertFalse(MineBackendRule.shown(root, "Cotton towel, 3 pack"));
        ((ViewPager) page.findViewById(R.id.report_ebuy_view_pager)).setCurrentItem(3, false);
        MineBackend.waitFor(() -> MineBackendRule.shown(root, "Cotton towel, 3 pack"));
    }

    @Test
    public void tabsShowTheirOrdersAfterThePageIsRecreated() throws Exception {
        new ActivityNavigator(RuntimeEnvironment.getApplication()).goToCurrentTimeOrder();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The controller is kept rather than just the activity, because recreate() below is called
        // on it.
        ActivityController<CurrentTimeOrderActivity> controller = Robolectric.buildActivity(CurrentTimeOrderActivity.class, intent).setup();
        MineBackend.waitFor(() -> MineBackendRule.shown(controller.get().getWindow().getDecorView(), "Green tea 250g"));

        // the received tab was made beside the first one but never shown before the page is rebuilt
        controller.recreate();
        // After recreate() the controller holds a new activity instance, so the page and its views
        // must be fetched again here.
        CurrentTimeOrderActivity page = controller.get();
        // the tab shown before is loaded again, as it saves no orders
        MineBackend.waitFor(() -> MineBackendRule.shown(page.getWindow().getDecorView(), "Green tea 250g"));
        ((ViewPager) page.findViewById(R.id.report_ebuy_view_pager)).setCurrentItem(1, false);
        MineBackend.waitFor(() -> MineBackendRule.shown(page.getWindow().getDecorView(), "Stainless steel kettle 1.7 L"));
    }

    @Test
    public void anOrderWithStatusUpperRIsLabelledReturned() throws Exception {
        // Changes the backend's stored order for this member in place, before the page is opened,
        // so the first request already returns the "R" status.
        for (JsonElement order : backend.server().getData().object("report_orders").getAsJsonObject("7000000001").getAsJsonArray("orders")) {
            if ("Green tea 250g".equals(order.getAsJsonObject().get("commodityName").getAsString())) {
                order.getAsJsonObject().addProperty("orderStatus", "R");
            }
        }
        new ActivityNavigator(RuntimeEnvironment.getApplication()).goToCurrentTimeOrder();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CurrentTimeOrderActivity page = Robolectric.buildActivity(CurrentTimeOrderActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        MineBackend.waitFor(() -> MineBackendRule.shown(root, "Green tea 250g"));
        // The label is read from the string resource, so the check follows the resource text
        // rather than a fixed wording.
        assertTrue(MineBackendRule.shown(root, page.getString(R.string.act_report_order_exit)));
    }
}
