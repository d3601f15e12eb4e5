/*
 * Opens the invite screen the way the app does, through ActivityNavigator, for a logged-in member.
 * It checks the poster carousel, the member's invite code, the rules pop-up and saving the poster.
 * A second test taps WeChat sharing as a guest with no posters. Answers arrive asynchronously, so
 * each step is followed by settle or waitFor before views are read. Pop-ups are read back as the
 * application's latest PopupWindow, so each lookup has to follow right after the click that opens
 * it.
 */
package com.mivaro.mobile.snsoda.snsoda.invite;

import static com.mivaro.mobile.snsoda.MineBackend.settle;
import static com.mivaro.mobile.snsoda.MineBackend.texts;
import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Invite friends: the poster carousel with the member's code, the rules pop-up, saving the poster. */
@RunWith(RobolectricTestRunner.class)
public class InviteScreenTest {
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    @Test
    public void postersShowWithTheCodeAndTheRulesAndTheSavedPoster() throws Exception {
        backend.login("13800000002", "pass5678");
        // the login screens keep the member's invite code
        SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm", "HONG02");
        // A bare Activity is enough to call the navigator. The intent it starts is captured by the
        // shadow and then used to build InviteActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ActivityNavigator(host).goToInviteNewer();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), open.getComponent().getClassName());
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, open).setup().get();
        settle();
        // the posters in force, in their order: the first one's text under the carousel
        RecyclerView posters = invite.findViewById(R.id.speedrecyclerView);
        TextView description = invite.findViewById(R.id.invite_des);
        // The adapter, its items and the description text all fill in only after the answer
        // arrives, so all three are waited for together.
        waitFor(() -> posters.getAdapter() != null && posters.getAdapter().getItemCount() > 0 && description.getText().length() > 0);
        assertEquals(2, posters.getAdapter().getItemCount());
        assertEquals("Share the poster with your group", description.getText().toString());
        // texts gathers every string shown under R.id.invite_lay, and the formatted code has to be
        // among them.
        assertTrue(texts(invite.findViewById(R.id.invite_lay)).contains(invite.getString(R.string.invite_code, "HONG02")));

        invite.findViewById(R.id.rule).performClick();
        PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(rules.isShowing());
        // The rule_know button inside the pop-up's content view is what closes it, as the next
        // assertion confirms.
        rules.getContentView().findViewById(R.id.rule_know).performClick();
        assertTrue(!rules.isShowing());

        // save: the poster on screen is written out
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The storage permissions are granted before the save. The share pop-up's download entry
        // writes the poster, and the outcome is read as the latest toast after settle.
        invite.findViewById(R.id.share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.download_lay).performClick();
        settle();
        assertEquals(invite.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingToWeixinWithoutPostersKeepsTheScreen() throws Exception {
        // a guest gets no posters
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        settle();
        invite.findViewById(R.id.share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.weixin_friends_lay).performClick();
        settle();
        // The only check is that the screen stays open after the WeChat tap with nothing to share.
        assertTrue(!invite.isFinishing());
    }
}
