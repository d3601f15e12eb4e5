package com.mivaro.mobile.snsoda.snsoda.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Invite friends: the poster carousel with the member's code, the rules pop-up, saving the poster. */
@RunWith(RobolectricTestRunner.class)
public class InviteScreenTest {
    private MineBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new MineBackend();
        UrlConfig.setEnvironment(backend.server.getBaseUrl());
    }

    @After
    public void tearDown() {
        backend.server.stop();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> found = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void postersShowWithTheCodeAndTheRulesAndTheSavedPoster() throws Exception {
        backend.login("13800000002", "pass5678");
        ((SuningApplication) RuntimeEnvironment.getApplication()).getUserService().afterLogin(false);
        // the login screens keep the member's invite code
        SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm", "HONG02");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ActivityNavigator(host).goToInviteNewer();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), open.getComponent().getClassName());
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, open).setup().get();
        settle();
        // the posters in force, in their order: the first one's text under the carousel
        RecyclerView posters = invite.findViewById(R.id.speedrecyclerView);
        assertEquals(2, posters.getAdapter().getItemCount());
        assertEquals("Share the poster with your group", ((TextView) invite.findViewById(R.id.invite_des)).getText().toString());
        assertTrue(texts(invite.findViewById(R.id.invite_lay)).contains(invite.getString(R.string.invite_code, "HONG02")));

        invite.findViewById(R.id.rule).performClick();
        PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(rules.isShowing());
        rules.getContentView().findViewById(R.id.rule_know).performClick();
        assertTrue(!rules.isShowing());

        // save: the poster on screen is written out
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        invite.findViewById(R.id.share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.download_lay).performClick();
        settle();
        assertEquals(invite.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }
}
