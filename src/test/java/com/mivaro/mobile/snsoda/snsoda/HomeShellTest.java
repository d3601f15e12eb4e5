package com.mivaro.mobile.snsoda.snsoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TabWidget;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.version.ui.VersionUpdateControl;
import com.mivaro.mobile.snsoda.snsoda.home.helper.DialogHelper;
import com.mivaro.mobile.snsoda.base.initial.InitialActivity;
import com.mivaro.mobile.snsoda.base.version.ui.VersionUpdateActivity;
import com.mivaro.mobile.snsoda.custom.bottomtabbar.BottomTabHost;
import com.mivaro.mobile.snsoda.home.MineFragment;
import com.mivaro.mobile.snsoda.snsoda.home.NewUserHomeFragment;
import com.mivaro.mobile.snsoda.snsoda.growth.GrowthFragment;
import com.mivaro.mobile.snsoda.snsoda.material.MaterialFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/** The app's start and the main shell: launcher to shell, its four tabs, the version check. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    private MineBackend backend;
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // the dialog queue and the update flags are statics: a queue left by an earlier test would
        // hold this test's dialogs back
        ReflectionHelpers.setStaticField(DialogHelper.class, "instance", null);
        VersionUpdateControl.upgradeStarted = false;
        VersionUpdateControl.upgradeInProgress = false;
        backend = new MineBackend();
        server = backend.server;
        UrlConfig.setEnvironment(server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Idles the main looper for a while and returns every screen started meanwhile. */
    private List<Intent> settle() throws InterruptedException {
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                started.add(next);
            }
            Thread.sleep(20);
        }
        return started;
    }

    private static Intent find(List<Intent> intents, Class<?> type) {
        for (Intent intent : intents) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    private HomeActivity startShell() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(InitialActivity.class.getName(), launch.getComponent().getClassName());
        Activity launcher = Robolectric.buildActivity(InitialActivity.class, launch).setup().get();
        assertTrue(launcher.isFinishing());
        Intent shell = find(settle(), HomeActivity.class);
        assertNotNull("the launcher did not open the main shell", shell);
        return Robolectric.buildActivity(HomeActivity.class, shell).setup().get();
    }

    @Test
    public void startReachesTheShellAndEachTabShowsItsFragment() throws Exception {
        // three of the four tabs are for logged-in users
        backend.login("13800000002", "pass5678");
        ((SuningApplication) app).getUserService().afterLogin(false);
        HomeActivity home = startShell();
        BottomTabHost host = home.getBottomTabBar().getTabHost();
        TabWidget tabs = host.getTabWidget();
        assertEquals(4, tabs.getTabCount());
        assertEquals(0, host.getCurrentTab());
        assertTrue(host.getFragment(0) instanceof NewUserHomeFragment);
        assertTrue(host.getFragment(0).isVisible());

        Class<?>[] expected = {null, MaterialFragment.class, GrowthFragment.class, MineFragment.class};
        for (int i = 1; i < 4; i++) {
            tabs.getChildTabViewAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, host.getCurrentTab());
            Fragment shown = host.getFragment(i);
            assertTrue("tab " + i + " shows " + shown, expected[i].isInstance(shown));
            assertTrue(shown.isVisible());
        }
    }

    @Test
    public void versionCheckOffersTheBackendsNewerVersion() throws Exception {
        HomeActivity home = startShell();
        Intent update = find(settle(), VersionUpdateActivity.class);
        assertNotNull("no update screen for the newer version", update);
        Robolectric.buildActivity(VersionUpdateActivity.class, update).setup();
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Faster home page and a new link converter.", message.getText().toString());
    }

    @Test
    public void versionCheckShowsNothingWhenInstalledIsNewest() throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = 2;
        startShell();
        assertNull(find(settle(), VersionUpdateActivity.class));
    }
}
