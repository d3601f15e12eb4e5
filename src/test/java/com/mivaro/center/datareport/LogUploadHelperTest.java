/*
 * Sets up the data-report module the way the app would, registers an upload callback, and asks to
 * upload a log file that does not exist. It then waits for the callback's status and path. The
 * wait alternates idling the main looper with short latch waits, so it ends whether the callback
 * comes on the main thread or on another one.
 */
package com.mivaro.center.datareport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mivaro.center.datareport.action.UploadSubscriber;
import com.selterel.tga.TestMdApplication;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Data-report module: its log upload goes through the "sn_report" provider, and the upload's
 * status reaches the callback registered through LogUploadHelper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMdApplication.class)
public class LogUploadHelperTest {

    @Test
    public void logUploadIsRoutedAndItsStatusReachesTheCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataReportApplication.initStatistics(app, true);
        DataReportApplication module = new DataReportApplication();
        module.setApplication(app);
        module.onCreate();
        // One-element arrays let the anonymous callback store results the test reads afterwards;
        // -1 and null mark that nothing has arrived.
        final int[] status = {-1};
        final String[] path = {null};
        final CountDownLatch done = new CountDownLatch(1);
        LogUploadHelper.register2(new UploadSubscriber.UploadCallback() {
            public void result(int s, String filePath) {
                status[0] = s;
                path[0] = filePath;
                done.countDown();
            }
        });
        String missing = new File(app.getFilesDir(), "no-such.log").getAbsolutePath();
        assertTrue(LogUploadHelper.uploadLogFile(app, missing));
        // At most 100 rounds of about 50 ms each, roughly five seconds, before the assertions
        // check whatever arrived.
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            done.await(50, TimeUnit.MILLISECONDS);
        }
        // For the missing file the callback reports status 2 and echoes the path unchanged.
        assertEquals(2, status[0]);
        assertEquals(missing, path[0]);
    }
}
