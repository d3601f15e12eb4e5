/*
 * Logs a member in and opens LiveListActivity, where the list holds three lives. Tapping the
 * second row must start LivePlayerActivity with record id "502". The test then builds that player
 * and taps its shopping bag until LiveDialogFragment appears, and waits for the sheet's count to
 * read "1 goods". sheet finds the dialog among the player's fragments, and clickBag performs one
 * tap per poll.
 */
package com.mivaro.mobile.snsoda.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.found.dialog.LiveDialogFragment;
import com.mivaro.mobile.snsoda.found.ui.activity.LiveListActivity;
import com.mivaro.mobile.snsoda.found.ui.activity.LivePlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Live: the live list opens a live's player screen, whose shopping bag shows the live's goods. */
@RunWith(RobolectricTestRunner.class)
public class LiveListTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule().withAfterLogin();

    @Test
    public void liveOpensItsPlayerAndGoodsSheet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend.login("13800000002", "pass5678");
        LiveListActivity list = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) ((RefreshLoadRecyclerView) list.findViewById(R.id.refresh_view)).getContentView();
        // the banner (live 501) and the two other lives
        MineBackend.waitFor(() -> rows.getAdapter().getItemCount() == 3 && rows.getChildCount() >= 2);
        assertEquals("Hong", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_shop_name)).getText().toString());

        rows.getChildAt(1).performClick();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertNotNull("the live opened nothing", player);
        assertEquals(LivePlayerActivity.class.getName(), player.getComponent().getClassName());
        // The extra carries the record id as a string, so the comparison is with "502", not a
        // number.
        assertEquals("502", player.getStringExtra("recordId"));

        LivePlayerActivity screen = Robolectric.buildActivity(LivePlayerActivity.class, player).setup().get();
        // clickBag always returns false, so the wait ends only once sheet finds the dialog.
        // Because sheet is checked first, no tap is made after the sheet is up, and taps made
        // before the live's detail arrives do nothing.
        MineBackend.waitFor(() -> sheet(screen) != null || clickBag(screen));
        TextView count = sheet(screen).getView().findViewById(R.id.tk_live_num);
        // The count text is filled after the sheet opens, so its value is awaited instead of read
        // at once.
        MineBackend.waitFor(() -> "1 goods".contentEquals(count.getText()));
    }

    private static LiveDialogFragment sheet(LivePlayerActivity screen) {
        for (android.app.Fragment fragment : screen.getFragmentManager().getFragments()) {
            if (fragment instanceof LiveDialogFragment) {
                return (LiveDialogFragment) fragment;
            }
        }
        // This stays null until the bag tap has shown the sheet.
        return null;
    }

    /** Taps the shopping bag; it opens the sheet only once the live's detail has come. */
    private static boolean clickBag(LivePlayerActivity screen) {
        screen.findViewById(R.id.shopping_bag).performClick();
        // Idling runs the work the click posted, so a sheet shown by this tap is found on the next
        // poll.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return false;
    }
}
