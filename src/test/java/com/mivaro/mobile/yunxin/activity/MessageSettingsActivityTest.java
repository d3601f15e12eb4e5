/*
 * Robolectric tests of the message settings pages: the chat category switch, the night
 * do-not-disturb switch, and a floor's mute switch on MsgDisturbActivity. Each test reads a
 * switch's state from the drawable resource its background was created from. It checks the initial
 * state, clicks the switch and waits for the other drawable. It then builds a fresh activity and
 * checks the new state is still shown. That last check passes only if the change was stored where
 * a new instance reads it, not just in the old views.
 */
package com.mivaro.mobile.yunxin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.YunxinSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Message settings: the category push switches and a floor's do-not-disturb show the backend's state and a switch is kept. */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingsActivityTest {

    /**
     * The customer session rule is applied around each test method.
     */
    @Rule
    public final YunxinSession session = YunxinSession.customer();

    @Test
    public void chatMessageSwitchTurnsOffAndStaysOff() throws Exception {
        MessageSettingsActivity activity = Robolectric.buildActivity(MessageSettingsActivity.class).setup().get();
        // chatRow waits until the category list holds exactly one row.
        View row = chatRow(activity);
        assertEquals("聊天消息提醒", ((TextView) row.findViewById(R.id.categorySwitchName)).getText().toString());
        // the categories' list has the page below the switches: the category is on screen
        View page = activity.getWindow().getDecorView();
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(page, "聊天消息提醒"));
        // The chat category starts switched on.
        assertEquals(R.drawable.yunxin_switch_open, switchImage(row));

        // Clicking the switch inside the row turns the category off.
        row.findViewById(R.id.categorySwitch).performClick();
        ListView list = activity.findViewById(R.id.categoryListView);
        // A fresh row is built from the adapter after the click, because the row built earlier
        // need not be rebound.
        MineBackend.waitFor(() -> switchImage(list.getAdapter().getView(0, null, list)) == R.drawable.yunxin_switch_off);

        // A second instance reads the state again, so the switch must still be off.
        MessageSettingsActivity again = Robolectric.buildActivity(MessageSettingsActivity.class).setup().get();
        assertEquals(R.drawable.yunxin_switch_off, switchImage(chatRow(again)));
    }

    /** The night do-not-disturb switch shows the backend's state (status "2": off) and stays on once switched on. */
    @Test
    public void nightDisturbShowsOffAndStaysOnOnceSwitched() throws Exception {
        MessageSettingsActivity activity = Robolectric.buildActivity(MessageSettingsActivity.class).setup().get();
        View night = activity.findViewById(R.id.night_disturb_switch);
        TextView time = activity.findViewById(R.id.night_disturb_time_setting_tv);
        // The time text is set once the backend state has loaded; waiting for it puts the checks
        // below after that load.
        MineBackend.waitFor(() -> "23:00至07:00".equals(time.getText().toString()));
        assertEquals(R.drawable.yunxin_switch_off, shadowOf(night.getBackground()).getCreatedFromResId());
        // While the switch is off, the time setting layout stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.night_disturb_time_setting_layout).getVisibility());

        // Clicking turns night do-not-disturb on; the background changes once the change is
        // accepted.
        night.performClick();
        MineBackend.waitFor(() -> shadowOf(night.getBackground()).getCreatedFromResId() == R.drawable.yunxin_switch_open);

        MessageSettingsActivity again = Robolectric.buildActivity(MessageSettingsActivity.class).setup().get();
        TextView timeAgain = again.findViewById(R.id.night_disturb_time_setting_tv);
        // Waiting for the time text again ensures the new instance has loaded before its switch is
        // read.
        MineBackend.waitFor(() -> "23:00至07:00".equals(timeAgain.getText().toString()));
        assertEquals(R.drawable.yunxin_switch_open,
                shadowOf(again.findViewById(R.id.night_disturb_switch).getBackground()).getCreatedFromResId());
    }

    /** A message floor's do-not-disturb page names the floor and keeps it muted once switched. */
    @Test
    public void floorMutedStaysMuted() throws Exception {
        Intent intent = new Intent(SuningApplication.getInstance(), MsgDisturbActivity.class);
        // The floor id is the only extra; the name and description come from what the page loads
        // for F001.
        intent.putExtra("floorId", "F001");
        MsgDisturbActivity activity = Robolectric.buildActivity(MsgDisturbActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.subscription_name);
        View mute = activity.findViewById(R.id.subscription_disturb_switch);
        // Both the floor name and a switch background must be present before the initial state is
        // read.
        MineBackend.waitFor(() -> "物流通知".equals(name.getText().toString()) && mute.getBackground() != null);
        assertEquals("订单发货与配送进度", ((TextView) activity.findViewById(R.id.subscription_desc)).getText().toString());
        // The floor starts unmuted.
        assertEquals(R.drawable.yunxin_switch_off, shadowOf(mute.getBackground()).getCreatedFromResId());

        mute.performClick();
        MineBackend.waitFor(() -> shadowOf(mute.getBackground()).getCreatedFromResId() == R.drawable.yunxin_switch_open);

        // Reusing the same intent reopens the same floor in a new instance, which must show it
        // still muted.
        MsgDisturbActivity again = Robolectric.buildActivity(MsgDisturbActivity.class, intent).setup().get();
        View muteAgain = again.findViewById(R.id.subscription_disturb_switch);
        MineBackend.waitFor(() -> muteAgain.getBackground() != null
                && shadowOf(muteAgain.getBackground()).getCreatedFromResId() == R.drawable.yunxin_switch_open);
    }

    /**
     * Waits until the category list holds exactly one row, then returns a freshly inflated view of
     * that row.
     */
    private static View chatRow(MessageSettingsActivity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.categoryListView);
        MineBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return list.getAdapter().getView(0, null, list);
    }

    /**
     * Reads the resource id the Robolectric shadow recorded for the switch's background drawable.
     */
    private static int switchImage(View row) {
        return shadowOf(row.findViewById(R.id.categorySwitch).getBackground()).getCreatedFromResId();
    }
}
