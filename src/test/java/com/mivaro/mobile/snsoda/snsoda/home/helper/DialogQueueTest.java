/*
 * Checks the home dialog queue on a started HomeActivity. Two rule dialogs are enqueued with the
 * same type. The test checks that only the first shows, that tapping its button brings up the
 * second, and that no rule dialog is left after the second is dismissed. The helpers find the
 * dialog by its fragment tag "RightsRuleDialog" and pump the main looper. The test therefore
 * depends on that tag, on the dialog's R.id.content text and on its R.id.button_know button.
 */
package com.mivaro.mobile.snsoda.snsoda.home.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.snsoda.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home dialog queue shows its dialogs one at a time, in the order they were asked for. */
@RunWith(RobolectricTestRunner.class)
public class DialogQueueTest {

    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    /**
     * Builds the arguments for one rule dialog, with its text under the "rule_content" key;
     * shownRule later reads the same text back from the shown dialog.
     */
    private static Bundle rule(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("rule_content", text);
        return bundle;
    }

    /** Waits for the queue's shown rule dialog; returns its text, or null when none shows. */
    private static String shownRule(HomeActivity home) throws InterruptedException {
        // Polls up to 150 times with a 20 ms sleep between rounds, about three seconds in all,
        // idling the main looper each round so posted fragment transactions run. A fragment that
        // is added but has no view yet does not count as shown.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment fragment = home.getFragmentManager().findFragmentByTag("RightsRuleDialog");
            if (fragment != null && fragment.getView() != null) {
                return ((TextView) fragment.getView().findViewById(R.id.content)).getText().toString();
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void dialogsShowOneAtATimeInOrder() throws Exception {
        // the installed version is the newest, so the shell's own version dialog steps aside
        backend.installNewestVersion();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Both requests are queued before the looper is idled, so the second arrives while the
        // first is still pending; both use type 3.
        DialogHelper.getInstance().enqueue(home, 3, rule("first rule"));
        DialogHelper.getInstance().enqueue(home, 3, rule("second rule"));

        assertEquals("first rule", shownRule(home));
        // Exactly one matching fragment shows that the second dialog waits in the queue rather
        // than stacking over the first.
        assertEquals(1, countRules(home));
        Fragment first = home.getFragmentManager().findFragmentByTag("RightsRuleDialog");
        // Closing through the dialog's own button lets the queue move on to its next entry.
        first.getView().findViewById(R.id.button_know).performClick();

        assertEquals("second rule", shownRule(home));
        assertEquals(1, countRules(home));
        Fragment second = home.getFragmentManager().findFragmentByTag("RightsRuleDialog");
        second.getView().findViewById(R.id.button_know).performClick();
        // Twenty rounds of idle plus a 20 ms sleep give the second dismissal time to finish before
        // the tag is checked.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(home.getFragmentManager().findFragmentByTag("RightsRuleDialog"));
    }

    /**
     * Counts only DialogFragments that carry the rule tag, so other fragments on the shell leave
     * the count unchanged.
     */
    private static int countRules(HomeActivity home) {
        int count = 0;
        for (Fragment fragment : home.getFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && "RightsRuleDialog".equals(fragment.getTag())) {
                count++;
            }
        }
        return count;
    }
}
