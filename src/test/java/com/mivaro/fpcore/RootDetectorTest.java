/*
 * Replaces NativeBridge.getString with fixed strings, instrumenting its package so the shadow
 * applies, and calls RootDetector.checkRootProcesses with null. The first command prints 100000
 * lines before the uid line, far more than a pipe buffer holds. The check must read that output to
 * its end to return true. The timeout turns a stall into a failure.
 */
package com.mivaro.fpcore;

import static org.junit.Assert.assertTrue;

import com.mivaro.fpinterface.NativeBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.mivaro.fpinterface", shadows = RootDetectorTest.ShadowNativeBridge.class)
public class RootDetectorTest {

    /** The detect library's strings: the shell, a long process list ending in its uid line, the uid's processes. */
    @Implements(NativeBridge.class)
    public static class ShadowNativeBridge {
        @Implementation
        public static String getString(int index) {
            switch (index) {
                case 18: return "seq 1 100000; echo uid=10123";
                case 19: return "uid=";
                case 20: return "end";
                case 21: return "echo 'u0_a123 1 sh'; echo 'u0_a123 2 sh'";
                case 22: return "/bin/";
                case 23: return "sh";
                default: return "";
            }
        }
    }

    @Test(timeout = 20000)
    public void aProcessListLongerThanThePipeIsReadToItsEnd() {
        assertTrue(RootDetector.checkRootProcesses(null));
    }
}
