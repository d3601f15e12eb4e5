/*
 * Fetches the LOGIN scene's data twice and checks that the time carried in each fetch lies within
 * 60 seconds of the clock.
 */
package com.mivaro.mmds;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectorTest {

    /** The time in a scene's data: the payload decoded, its fifth field's token decoded. */
    private static long time(String mmds) throws Exception {
        // The payload starts after the "_._" marker and stops 8 characters before the end.
        String payload = mmds.substring(mmds.indexOf("_._") + 3, mmds.length() - 8);
        String text = CollectorUtils.encode(new String(Base64.decode(payload, Base64.NO_WRAP), "UTF-8"), CollectorUtils.getSignKey());
        // Fields are separated by three literal dots, escaped because split takes a regular
        // expression; index 4 is the fifth field.
        String token = text.split("\\.\\.\\.")[4];
        return Long.parseLong(CollectorUtils.encode(new String(Base64.decode(token, Base64.NO_WRAP), "UTF-8"), CollectorUtils.getTimeKey()));
    }

    @Test
    public void eachFetchOfTheSceneDataCarriesTheCurrentTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 2; i++) {
            long time = time(Collector.getInstance().getMMDS(app, Collector.SCENE.LOGIN));
            assertTrue("fetch " + i + ": " + time, Math.abs(System.currentTimeMillis() - time) < 60000);
        }
    }
}
