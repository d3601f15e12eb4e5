package com.mivaro.mobile.yunxin.ui.service.runnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the module's background jobs (database clean-ups, lookups) one after another on a worker
 * thread.
 */
public class TaskManager {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            EXECUTOR.execute(runnable);
        }
    }
}
