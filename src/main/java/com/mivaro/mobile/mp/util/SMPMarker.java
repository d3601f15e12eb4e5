/*
 * Stopwatch that logs labelled timings at info level: start records the label and time, each mark
 * logs milliseconds since the previous start or mark, and end logs the total since start. Calls
 * are expected in that order on one instance, whose fields are plain unsynchronized state.
 */
package com.mivaro.mobile.mp.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SMPMarker {

    public static ChangeQuickRedirect changeQuickRedirect;
    private long startTime;
    private long lastTime;
    private String description;

    public void start(String desc) {
        if (PatchProxy.proxy(new Object[]{desc}, this, changeQuickRedirect, false, 10715, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Fields are set only while logging is enabled; with it off the call does nothing.
        if (SMPLog.logEnabled) {
            description = desc;
            SMPLog.i("++++" + desc + " 开始");
            startTime = System.currentTimeMillis();
            lastTime = startTime;
        }
    }

    public void mark(String desc) {
        if (PatchProxy.proxy(new Object[]{desc}, this, changeQuickRedirect, false, 10716, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (SMPLog.logEnabled) {
            long currentTime = System.currentTimeMillis();
            // Interval since the previous step, e.g. start at 1000 ms and marks at 1250 and 1400
            // log 250 then 150.
            SMPLog.i("----" + desc + "，耗时：" + (currentTime - lastTime));
            lastTime = currentTime;
        }
    }

    public void end() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10717, new Class[0], void.class).isSupported) {
            return;
        }
        if (SMPLog.logEnabled) {
            long endTime = System.currentTimeMillis();
            // The total runs from start, not from the last mark, so in the example above an end at
            // 1500 logs 500.
            SMPLog.i("++++" + description + " 结束，总耗时：" + (endTime - startTime));
        }
    }

}
