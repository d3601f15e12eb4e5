package com.mivaro.oneplayer.commonutils.setting;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Player settings: loadSettings fetches the default sid from the settings server, the getters
 * read the stored values, and the handler loop fetches again after the polling interval.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingConfigLoopTest {
    private HttpServer server;
    private final List<String> queries = new CopyOnWriteArrayList<String>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/setting", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            queries.add(query);
            // the answer depends on the sid asked for
            String body = query.contains("sid=default.oneplayer")
                    ? "{\"setting_adenabled\":false,\"setting_configureRequestMinimumInterval\":0,\"setting_adloadtimeout\":" + (1000 * queries.size()) + "}" : "{}";
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        SettingBase.settingUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/setting";
        // a new process: no settings fetched yet
        org.robolectric.util.ReflectionHelpers.setStaticField(SettingConfig.class, "lastSettingTime", 0L);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void settingsAreFetchedStoredAndRefetchedOnTheLoop() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        assertTrue(SettingConfig.AdInfo.isAdEnabled(context));

        SettingConfig.loadSettings(context);
        waitFor(() -> !SettingConfig.AdInfo.isAdEnabled(context));
        assertFalse(SettingConfig.AdInfo.isAdEnabled(context));
        assertEquals(1000, SettingConfig.AdInfo.getAdLoadTimeout(context));
        assertEquals(1, queries.size());

        // the loop message comes back after the polling interval (at most 6 minutes); the
        // served minimum interval of 0 lets it fetch again
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.MINUTES);
        waitFor(() -> SettingConfig.AdInfo.getAdLoadTimeout(context) == 2000);
        assertEquals(2, queries.size());
        assertEquals(2000, SettingConfig.AdInfo.getAdLoadTimeout(context));
    }
}
