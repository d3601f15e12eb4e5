package com.mivaro.oneplayer.commonutils.setting;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mivaro.oneplayer.PlayerBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import server.BackendServer;

/**
 * Player settings: loadSettings fetches the default sid from the settings server, the getters
 * read the stored values, and the handler loop fetches again after the polling interval.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingConfigLoopTest {
    @Rule
    public final PlayerBackend backend = new PlayerBackend();
    private final List<String> queries = new CopyOnWriteArrayList<String>();

    @Before
    public void answerTheSettings() {
        backend.server.register("/setting", request -> {
            queries.add(PlayerBackend.query(request));
            // the answer depends on the sid asked for
            String body = "default.oneplayer".equals(request.param("sid", null))
                    ? "{\"setting_adenabled\":false,\"setting_configureRequestMinimumInterval\":0,\"setting_adloadtimeout\":" + (1000 * queries.size()) + "}" : "{}";
            return BackendServer.Response.bytes("application/json; charset=UTF-8", body.getBytes("UTF-8"));
        });
        // a new process: no settings fetched yet
        org.robolectric.util.ReflectionHelpers.setStaticField(SettingConfig.class, "lastSettingTime", 0L);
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
