package com.mivaro.mobile.snsoda;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.dnscache.DnsConfig;
import com.mivaro.dnscache.speedtest.DefaultPingProber;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.sastatistics.StatisticsProcessor;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * The start command (README): runs the app under Robolectric with the stand-in backend. Robolectric
 * creates the manifest's Application; the manifest's launcher is started, the screen it opens
 * (the main shell) is started in turn, and the visible view tree of that screen is printed with
 * its texts. Not part of the test run (the name is no test name); run it with
 * mvn -B test -Dtest=StartScreen -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    private static BackendServer server;

    /** Before the Application is created: the settings its start reads point at the stand-in. */
    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start();
        DnsConfig.serverHost = "127.0.0.1:" + server.getPort();
        DnsConfig.configUrl = server.getBaseUrl() + "maa/getConfigByAreaAll.do";
        DefaultPingProber.port = server.getPort();
        StatisticsProcessor.uploadUrl = server.getBaseUrl() + "sa/upload.do";
    }

    @Before
    public void setUp() throws Exception {
        UrlConfig.setEnvironment(server.getBaseUrl());
    }

    @AfterClass
    public static void tearDown() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName() + ", backend: " + server.getBaseUrl());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no launcher activity", launch);
        Activity launcher = start(launch);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(launcher.getClass().getName() + " opened no screen", next);
        Activity shell = start(next);
        System.out.println("screen: " + shell.getClass().getName());
        print(shell.getWindow().getDecorView(), "  ");
    }

    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("started " + type.getName());
        return activity;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
