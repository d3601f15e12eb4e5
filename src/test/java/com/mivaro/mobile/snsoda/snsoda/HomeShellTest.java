/*
 * Starts the app from its launcher intent and checks the main shell it opens: four bottom tabs,
 * the login gate on a tab, and the version check. A screen backend rule provides the application,
 * logins and the served version data. startShell builds the launcher activity, expects it to
 * finish, and lets the main looper run while collecting every activity started meanwhile. It then
 * builds the shell from the collected intent. The version tests look in the started intents for
 * the update screen and, when it appears, check the dialog it shows.
 */
package com.mivaro.mobile.snsoda.snsoda;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabWidget;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.base.version.ui.VersionUpdateControl;
import com.mivaro.mobile.snsoda.base.initial.InitialActivity;
import com.mivaro.mobile.snsoda.base.version.ui.VersionUpdateActivity;
import com.mivaro.mobile.snsoda.custom.bottomtabbar.BottomTabHost;
import com.mivaro.mobile.snsoda.home.MineFragment;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.snsoda.home.NewUserHomeFragment;
import com.mivaro.mobile.snsoda.snsoda.growth.GrowthFragment;
import com.mivaro.mobile.snsoda.snsoda.material.MaterialFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The app's start and the main shell: launcher to shell, its four tabs, the version check. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    /**
     * Runs before every test, so update state set by an earlier test cannot hide or repeat the
     * update screen.
     */
    @Before
    public void setUp() {
        // the update flags are statics, like the dialog queue the rule empties
        VersionUpdateControl.upgradeStarted = false;
        VersionUpdateControl.upgradeInProgress = false;
    }

    /** Idles the main looper for a while and returns every screen started meanwhile. */
    private List<Intent> settle() throws InterruptedException {
        // About 150 rounds of 20 ms give background answers roughly three seconds to arrive and
        // post their work.
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Started intents are collected in every round, so screens started early in the wait
            // are kept too.
            addStarted(started);
            Thread.sleep(20);
        }
        return started;
    }

    /** Adds the screens started since the last look to started. */
    private void addStarted(List<Intent> started) {
        Intent next;
        // getNextStartedActivity returns each started intent once and then null, so the loop
        // drains all intents started since the last call.
        while ((next = shadowOf(backend.app).getNextStartedActivity()) != null) {
            started.add(next);
        }
    }

    /**
     * Returns the first intent whose component class matches the type. Intents without a component
     * are skipped, and null means none matched.
     */
    private static Intent find(List<Intent> intents, Class<?> type) {
        for (Intent intent : intents) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    private HomeActivity startShell() throws Exception {
        // The launch intent comes from the package manager, as it would for a tap on the app icon.
        Intent launch = backend.app.getPackageManager().getLaunchIntentForPackage(backend.app.getPackageName());
        assertEquals(InitialActivity.class.getName(), launch.getComponent().getClassName());
        Activity launcher = Robolectric.buildActivity(InitialActivity.class, launch).setup().get();
        // The launcher finishes itself once it has handed over.
        assertTrue(launcher.isFinishing());
        // The shell is opened after the launcher's delayed work, so it is looked for among all
        // screens started during the wait.
        Intent shell = find(settle(), HomeActivity.class);
        assertNotNull("the launcher did not open the main shell", shell);
        return Robolectric.buildActivity(HomeActivity.class, shell).setup().get();
    }

    @Test
    public void startReachesTheShellAndEachTabShowsItsFragment() throws Exception {
        // three of the four tabs are for logged-in users
        backend.login("13800000002", "pass5678");
        HomeActivity home = startShell();
        BottomTabHost host = home.getBottomTabBar().getTabHost();
        TabWidget tabs = host.getTabWidget();
        assertEquals(4, tabs.getTabCount());
        assertEquals(0, host.getCurrentTab());
        assertTrue(host.getFragment(0) instanceof NewUserHomeFragment);
        assertTrue(host.getFragment(0).isVisible());

        // The first slot is null because the loop starts at 1; tab 0 is checked above.
        Class<?>[] expected = {null, MaterialFragment.class, GrowthFragment.class, MineFragment.class};
        for (int i = 1; i < 4; i++) {
            tabs.getChildTabViewAt(i).performClick();
            // Runs the posted tab switch and its fragment work before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, host.getCurrentTab());
            Fragment shown = host.getFragment(i);
            assertTrue("tab " + i + " shows " + shown, expected[i].isInstance(shown));
            assertTrue(shown.isVisible());
        }
    }

    @Test
    public void loggingInFromALoginTabOpensThatTab() throws Exception {
        HomeActivity home = startShell();
        BottomTabHost host = home.getBottomTabBar().getTabHost();
        // the materials tab asks a guest to log in first and keeps the home tab
        host.getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click did not switch tabs: the guest stays on tab 0.
        assertEquals(0, host.getCurrentTab());
        backend.login("13800000002", "pass5678");
        // Logging in while the materials tab is pending makes the shell open that tab once the
        // posted work runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.getCurrentTab());
        assertTrue(host.getFragment(1) instanceof MaterialFragment);
    }

    @Test
    public void versionCheckOffersTheBackendsNewerVersion() throws Exception {
        HomeActivity home = startShell();
        // the update screen follows the version check's answer
        List<Intent> started = new ArrayList<>();
        // The list accumulates across polls, so an update screen seen in any round is kept until
        // find() sees it.
        waitFor(() -> {
            addStarted(started);
            return find(started, VersionUpdateActivity.class) != null;
        });
        Intent update = find(started, VersionUpdateActivity.class);
        assertNotNull("no update screen for the newer version", update);
        // The update screen is built from the intent the shell started.
        Robolectric.buildActivity(VersionUpdateActivity.class, update).setup();
        // Lets the update screen show its dialog before it is read.
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The dialog's message view is read by the platform's message id.
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Faster home page and a new link converter.", message.getText().toString());
    }

    @Test
    public void versionCheckShowsNothingWhenInstalledIsNewest() throws Exception {
        // Makes the backend report the installed version as the newest, so the check should not
        // offer an update.
        backend.installNewestVersion();
        startShell();
        // The whole settle wait after start must pass without the update screen being started.
        assertNull(find(settle(), VersionUpdateActivity.class));
    }
}
