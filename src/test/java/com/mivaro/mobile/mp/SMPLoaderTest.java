package com.mivaro.mobile.mp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mivaro.mobile.mp.config.SMPUrl;
import com.mivaro.mobile.mp.filesystem.SMPPath;
import com.mivaro.mobile.mp.sloader.SMPLoader;
import com.mivaro.mobile.mp.sloader.SMPVersion;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import server.BackendServer;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SMPLoader opens SMPActivity for a mini-program url; the activity queries the program's
 * info on the backend, downloads its package, checks the md5 and merges the base bundle with the
 * business bundle into the bundle the RN host is started with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class SMPLoaderTest {

    private static final String APP_ID = "3f2a9c1e5b7d4e8fa0c6b1d2e3f4a5b6";

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        SMPTestHost.initialize(app);
        SMPUrl.SNMPS_SUNING_COM = server.getBaseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loaderOpensActivityThatDownloadsAndMergesTheBundle() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SMPLoader.load(host, "https://m.example/snmps-web/program/get_" + APP_ID + "_1.htm"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SMPActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(APP_ID, started.getStringExtra("appId"));
        // one launch only
        assertEquals(null, shadowOf(host).getNextStartedActivity());

        ActivityController<SMPActivity> controller = Robolectric.buildActivity(SMPActivity.class, started).create();
        File bundle = new File(SMPPath.getSMPBundlePath(app, APP_ID));
        long deadline = System.currentTimeMillis() + 10000;
        File download = new File(SMPPath.getSMPDownloadPath(app, APP_ID));
        // the merge is over once its length is recorded and the downloaded package removed
        while ((SMPVersion.getLastBundleFileLength(app, APP_ID) == 0 || download.exists()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        String merged = new String(Files.readAllBytes(bundle.toPath()), "UTF-8");
        String base = new String(Files.readAllBytes(new File("src/main/assets/base.jsbundle").toPath()), "UTF-8");
        assertTrue(merged.startsWith(base));
        assertTrue(merged.endsWith("__r(0);\n"));
        assertTrue(merged.contains(APP_ID));
        assertEquals(bundle.length(), SMPVersion.getLastBundleFileLength(app, APP_ID));
        assertFalse(download.exists());

        // on the UI thread: the RN host is built on the merged bundle and the root component starts
        // in a ReactRootView (React Native's JS engine itself is the device's part)
        shadowOf(Looper.getMainLooper()).idle();
        SMPActivity activity = controller.get();
        assertEquals(bundle.getAbsolutePath(), ((SMPNativeHost) activity.getReactNativeHost()).getJSBundleFile());
        assertTrue(activity.getReactRootView().getReactInstanceManager() != null);

        // back leaves the mini program and tells the host
        int exits = SMPTestHost.exits;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(exits + 1, SMPTestHost.exits);
        controller.pause().stop().destroy();
    }

    /** A failed download opens the cached bundle under its own version, so the update is tried again later. */
    @Test
    public void failedDownloadKeepsTheCachedVersion() throws Exception {
        File bundle = new File(SMPPath.getSMPBundlePath(app, APP_ID));
        bundle.getParentFile().mkdirs();
        Files.write(bundle.toPath(), "__r(0);\n".getBytes("UTF-8"));
        SMPVersion.saveBundleFileLengthInfo(app, APP_ID, bundle.length());
        SMPVersion.saveVersionInfo(app, APP_ID, "2");
        // the new package (version 3) cannot be stored
        new File(SMPPath.getSMPDownloadPath(app, APP_ID), "in-use").mkdirs();
        ActivityController<SMPActivity> controller = Robolectric.buildActivity(SMPActivity.class,
                new Intent(app, SMPActivity.class).putExtra("appId", APP_ID)).create();
        waitFor(() -> controller.get().getReactNativeHost() != null);
        assertEquals("2", SMPVersion.getMPVersion(app, APP_ID));
        controller.pause().stop().destroy();
    }

    @Test
    public void unknownProgramFinishesTheActivity() throws Exception {
        Intent intent = new Intent(app, SMPActivity.class).putExtra("appId", "0000000000000000000000000000dead");
        ActivityController<SMPActivity> controller = Robolectric.buildActivity(SMPActivity.class, intent).create();
        waitFor(() -> controller.get().isFinishing());
        assertTrue(controller.get().isFinishing());
    }
}
