/*
 * Runs tasks on two fixed threads shared by the whole process; further tasks wait in the queue
 * until a thread is free.
 */
package com.mivaro.fpcore.collect.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The fingerprint SDK's worker threads.
 */
public class ThreadPool {
    private static final ExecutorService pool = Executors.newFixedThreadPool(2);

    public static void execute(Runnable task) {
        pool.execute(task);
    }
}
