package com.mivaro.mobile.snsoda.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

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
import org.robolectric.annotation.Config;

/** Reports: the real-time orders page lists the member's orders of each status tab from the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningApplication.class)
public class CurrentTimeOrderActivityTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000001", "pass1234").withAfterLogin();

    @Test
    public void listsTheOrdersOfEachTab() throws Exception {
        new ActivityNavigator(RuntimeEnvironment.getApplication()).goToCurrentTimeOrder();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CurrentTimeOrderActivity.class.getName(), intent.getComponent().getClassName());
        CurrentTimeOrderActivity page = Robolectric.buildActivity(CurrentTimeOrderActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // the newest order heads the list of all orders
        MineBackend.waitFor(() -> MineBackendRule.shown(root, "Green tea 250g"));

        // the returned tab loads when it is chosen and holds the returned towels
        assertFalse(MineBackendRule.shown(root, "Cotton towel, 3 pack"));
        ((ViewPager) page.findViewById(R.id.report_ebuy_view_pager)).setCurrentItem(3, false);
        MineBackend.waitFor(() -> MineBackendRule.shown(root, "Cotton towel, 3 pack"));
    }
}
