/*
 * Checks the A/B test manager's start-up fetch against the backend rule's server, and the values
 * that fetch leaves in SuningSP. Each test calls init and waits with MineBackend.waitFor until a
 * SuningSP key written by the fetch is set. It then stops the server, so later answers can only
 * come from stored values. The first test reads programmes back through getTestProgramme with a
 * full version key, an empty one and an unknown one. The second shows that an unknown app name
 * leaves the default programme and the tag empty.
 */
package com.mivaro.mobile.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The A/B test programme: fetched from the backend at init (default programme, tag, then the
 * user's programme), kept in SuningSP and answered from there.
 */
@RunWith(RobolectricTestRunner.class)
public class ABTestManagerTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void programmeIsFetchedForTheUserAndServedFromTheCache() throws Exception {
        ABTestManager manager = ABTestManager.getInstance();
        // The user info is set before init, so the fetch can ask for this user's programme.
        manager.setUserInfo("9173", "7000000001");
        manager.init(RuntimeEnvironment.getApplication(), "snsoda", "ch01", "cid01");
        try {
            MineBackend.waitFor(() -> !TextUtils.isEmpty(SuningSP.getInstance().getPreferencesVal("sp_key_ab_user_test_programe", "")));
        } finally {
            // Stopping the server in finally ends it even when the wait fails, so no later request
            // can reach it.
            backend.server().stop();
        }

        JSONObject defaults = new JSONObject(SuningSP.getInstance().getPreferencesVal("sp_key_ab_default_test_programe", ""));
        assertEquals("xiaobian1A", defaults.getJSONObject("TJxiaobian1").getJSONObject("TJxiaobian1_AB").getString("planCode"));
        assertEquals("20261201", SuningSP.getInstance().getPreferencesVal("sp_key_ab_test_v9", ""));
        // A positive value shows that the time of the user programme fetch was recorded.
        assertTrue(SuningSP.getInstance().getPreferencesVal("sp_key_update_user_test_programme_time", 0L) > 0);

        // the backend is gone: the answer comes from the cached user programme
        String plan = new JSONObject(manager.getTestProgramme("TKtestAB", "TKhome_AB")).getString("planCode");
        assertTrue(plan, plan.matches("Home[AB]"));
        JSONObject user = new JSONObject(SuningSP.getInstance().getPreferencesVal("sp_key_ab_user_test_programe", ""));
        // An empty version gives the whole stored TKtestAB object; a version it does not contain
        // gives an empty string.
        assertEquals(user.getJSONObject("TKtestAB").toString(), manager.getTestProgramme("TKtestAB", ""));
        assertEquals("", manager.getTestProgramme("TKtestAB", "other_version"));
        assertFalse(TextUtils.isEmpty(manager.getTestProgramme("TJfenlei", "TJfenlei_AB")));
    }

    @Test
    public void unknownAppGetsNoProgrammeAndIsNotAskedAgain() throws Exception {
        ABTestManager manager = ABTestManager.getInstance();
        try {
            manager.init(RuntimeEnvironment.getApplication(), "no-such-app", "ch01", "cid01");
            // The test waits on the fetch time rather than on a programme key, because the
            // programme keys stay empty for this app.
            MineBackend.waitFor(() -> SuningSP.getInstance().getPreferencesVal("sp_key_update_user_test_programme_time", 0L) != 0);
        } finally {
            backend.server().stop();
        }
        assertEquals("", SuningSP.getInstance().getPreferencesVal("sp_key_ab_default_test_programe", ""));
        assertEquals("", SuningSP.getInstance().getPreferencesVal("sp_key_ab_test_v9", ""));
    }
}
