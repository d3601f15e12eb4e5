/*
 * Walks through the second bind-phone step under a second test account. The test requests a code
 * and moves the main looper's clock across the cooldown. It then tries to submit without agreeing
 * to the rules, and submits again once the agreement box is ticked. Clock time is advanced with
 * idleFor, so the 61 s of waiting run at once and in a fixed order.
 */
package com.mivaro.mobile.snsoda.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.mine.activity.PersonalBindPhoneSecondActivity;
import com.mivaro.mobile.snsoda.mine.ui.CountDownView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding a phone: the code button waits 60 s before it may be used again, the rules must be
 * agreed to, and the number with its code is bound at the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningApplication.class)
public class PersonalBindPhoneSecondActivityTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000002", "pass5678");

    @Test
    public void coolDownThenBind() throws Exception {
        // The phone number has to be in the field before the code button is clicked.
        PersonalBindPhoneSecondActivity activity = Robolectric.buildActivity(PersonalBindPhoneSecondActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone)).setText("13912345678");
        CountDownView codeButton = (CountDownView) activity.findViewById(R.id.get_phone_check_code);
        codeButton.performClick();
        // One second of main-looper time after the click, the button is disabled and its label
        // counts from 60 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(codeButton.isEnabled());
        assertEquals("Get again in 60 s", codeButton.getText().toString());
        // A further 60 s, 61 s in all after the click, has passed the cooldown, so the button is
        // enabled again and shows its first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(codeButton.isEnabled());
        assertEquals("Get code", codeButton.getText().toString());

        ((EditText) activity.findViewById(R.id.check_code_input)).setText("123456");
        // Phone and code are both filled in at this click, so the only thing missing is the
        // unticked box, and the toast shows the agreement is required.
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("Enter the phone number and the code, and agree to the rules", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.cb_bind_phone_agree)).setChecked(true);
        activity.findViewById(R.id.btn_next).performClick();
        // The toast text changes only after the backend's answer, so the test waits for it instead
        // of asserting at once.
        MineBackend.waitFor(() -> "Phone bound".equals(ShadowToast.getTextOfLatestToast()));
    }
}
