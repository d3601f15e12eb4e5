/*
 * Opens the rewards institution page as a logged-in member and checks that the card shows the
 * institution name and WeChat id served by the test backend.
 */
package com.mivaro.mobile.snsoda.mine;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.mine.ui.MineInstitutionsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rewards: the institution card shows the logged-in member's institution from the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningApplication.class)
public class MineInstitutionsActivityTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000001", "pass1234");

    @Test
    public void showsTheInstitutionCard() throws Exception {
        MineInstitutionsActivity activity = Robolectric.buildActivity(MineInstitutionsActivity.class).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.tv_institution_name);
        // The name text is empty until the backend answers, so a non-empty name marks the load as
        // done. The WeChat id is then read straight away, assuming both fields are filled by the
        // same answer.
        MineBackend.waitFor(() -> name.getText().length() > 0);
        assertEquals("Soda Partners Studio", name.getText().toString());
        assertEquals("soda_studio", ((TextView) activity.findViewById(R.id.tv_institution_wx)).getText().toString());
    }
}
