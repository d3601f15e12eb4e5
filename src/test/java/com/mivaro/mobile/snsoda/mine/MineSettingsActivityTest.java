/*
 * Opens the settings page as a logged-in member, waits for the nickname to come from the backend,
 * and then checks that tapping the nickname row starts the nickname editor with that name as an
 * extra.
 */
package com.mivaro.mobile.snsoda.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.mine.activity.MineSettingsActivity;
import com.mivaro.mobile.snsoda.mine.activity.PersonalNickNameEditActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings: the page shows the member's nickname from the backend and opens its editor with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningApplication.class)
public class MineSettingsActivityTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000001", "pass1234").withAfterLogin();

    @Test
    public void showsTheNickNameAndOpensItsEditor() throws Exception {
        MineSettingsActivity activity = Robolectric.buildActivity(MineSettingsActivity.class).setup().get();
        TextView nickname = (TextView) activity.findViewById(R.id.tv_setting_nickname);
        // The label is compared inside the wait because it only changes once the backend answers.
        MineBackend.waitFor(() -> "Ming".equals(nickname.getText().toString()));

        // The click target is the row layout, not the nickname text view.
        activity.findViewById(R.id.layout_setting_nickname).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalNickNameEditActivity.class.getName(), next.getComponent().getClassName());
        // The editor gets the current name under the personal_nickname extra, the same key the
        // information page uses.
        assertEquals("Ming", next.getStringExtra("personal_nickname"));
    }
}
