/*
 * An executor backed by a pool with three core threads and unlimited extra threads that idle out
 * after 60 seconds. Its SynchronousQueue hands each task straight to a free or newly created
 * thread.
 */
package com.mivaro.snlive.chat.executor;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolTaskExecutor extends BaseTaskExecutor {
    public ThreadPoolTaskExecutor() {
        super(new ThreadPoolExecutor(3, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue()));
    }
}
