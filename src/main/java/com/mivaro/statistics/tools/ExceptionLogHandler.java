/*
 * Handles uncaught exceptions on the threads it is installed on by logging the failing thread's
 * name as an error and printing the stack trace.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 普通的java异常捕获
 */
public final class ExceptionLogHandler implements Thread.UncaughtExceptionHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, String> tags;

    public ExceptionLogHandler() {
        this.tags = new HashMap<String, String>();
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable t) {
        if (PatchProxy.proxy(new Object[]{thread, t}, this, changeQuickRedirect, false, 41220, new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        StatisticsLog.logErrorMessage("sdk thread :" + thread.getName() + " error");
        // The exception is not rethrown or passed on to another handler, so handling ends here.
        t.printStackTrace();
    }
}
