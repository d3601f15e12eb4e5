/*
 * Writes a string, a boolean, a long and a list through SuningSP, simulates a process restart, and
 * reads them back through a fresh instance. The restart helper finishes queued disk writes, then
 * clears both SuningSP's static instance and the platform's in-memory shared preferences cache.
 * The reads therefore have to come from disk. A key that was never written returns the default
 * passed in.
 */
package com.mivaro.mobile.ebuy.snsdk.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.QueuedWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SuningSPTest {

    @Test
    public void valuesAndObjectsOutliveARestart() {
        ArrayList<String> history = new ArrayList<String>();
        history.add("13800000001");
        SuningSP.getInstance().putPreferencesVal("ss_goods_search_history", "shoes~@~tea");
        SuningSP.getInstance().putPreferencesVal("is_Forget_Pwd_Login", false);
        SuningSP.getInstance().putPreferencesVal("sp_key_update_user_test_programme_time", 1700000000000L);
        SuningSP.getInstance().putObject("login_history", history);

        restart();

        SuningSP sp = SuningSP.getInstance();
        assertEquals("shoes~@~tea", sp.getPreferencesVal("ss_goods_search_history", ""));
        // The default true is the opposite of the stored false, so the assertion fails if the
        // value was lost.
        assertFalse(sp.getPreferencesVal("is_Forget_Pwd_Login", true));
        assertEquals(1700000000000L, sp.getPreferencesVal("sp_key_update_user_test_programme_time", 0L));
        assertEquals(history, sp.getPreferencesObj("login_history"));
        assertEquals("1", sp.getPreferencesVal("key_sp_privacypopby_id", "1"));
    }

    /** Writes pending values to disk and forgets everything held in memory, as a new process would. */
    private static void restart() {
        // Pending writes queued for disk are finished first; clearing the caches before that could
        // lose them.
        QueuedWork.waitToFinish();
        ReflectionHelpers.setStaticField(SuningSP.class, "instance", null);
        // Clearing the ContextImpl cache makes the next preferences lookup reload the files
        // instead of returning the old in-memory maps.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(SuningSPTest.class.getClassLoader(), "android.app.ContextImpl"),
                "sSharedPrefsCache", null);
    }
}
