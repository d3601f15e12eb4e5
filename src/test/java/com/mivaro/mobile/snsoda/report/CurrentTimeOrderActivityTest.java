package com.mivaro.mobile.snsoda.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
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
    private MineBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new MineBackend();
        backend.login("13800000001", "pass1234");
        ((SuningApplication) RuntimeEnvironment.getApplication()).getUserService().afterLogin(false);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void listsTheOrdersOfEachTab() throws Exception {
        new ActivityNavigator(RuntimeEnvironment.getApplication()).goToCurrentTimeOrder();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CurrentTimeOrderActivity.class.getName(), intent.getComponent().getClassName());
        CurrentTimeOrderActivity page = Robolectric.buildActivity(CurrentTimeOrderActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // the newest order heads the list of all orders
        MineBackend.waitFor(() -> shows(root, "Green tea 250g"));

        // the returned tab loads when it is chosen and holds the returned towels
        assertFalse(shows(root, "Cotton towel, 3 pack"));
        ((ViewPager) page.findViewById(R.id.report_ebuy_view_pager)).setCurrentItem(3);
        MineBackend.waitFor(() -> shows(root, "Cotton towel, 3 pack"));
    }
}
