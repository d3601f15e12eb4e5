/*
 * Opens the push settings page with a rule built without a login, and taps the switch twice. After
 * each tap it checks that the push helper reports the new state and that the app's yxpush
 * preferences store the switch as 0 or 1.
 */
package com.mivaro.mobile.snsoda.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.mine.ui.PushSettingActivity;
import com.mivaro.mobile.snsoda.utils.AppUtils2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Push: the switch turns push off at the push SDK and the app keeps the new state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningApplication.class)
public class PushSettingActivityTest {
    /**
     * The no-argument rule is enough here, because this page needs no logged-in member.
     */
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void switchTurnsPushOffAndOn() {
        PushSettingActivity activity = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        // Push starts enabled, so the first tap turns it off.
        assertTrue(AppUtils2.isPushEnabled(activity));
        // The click handler sits on the parent of the switch background, so that parent is the
        // view tapped.
        View tap = (View) activity.findViewById(R.id.switch_bg).getParent();

        tap.performClick();
        assertFalse(AppUtils2.isPushEnabled(activity));
        // The state is stored as the string 0 for off and 1 for on, under key switch in the
        // private yxpush file.
        assertEquals("0", activity.getSharedPreferences("yxpush", Context.MODE_PRIVATE).getString("switch", null));

        tap.performClick();
        assertTrue(AppUtils2.isPushEnabled(activity));
        assertEquals("1", activity.getSharedPreferences("yxpush", Context.MODE_PRIVATE).getString("switch", null));
    }
}
