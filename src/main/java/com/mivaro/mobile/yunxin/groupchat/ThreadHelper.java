/*
 * Static threading helpers. There is a growable pool for parallel background work, a single-thread
 * executor for work that must run in order, and a main-looper Handler for posting back to the UI
 * thread. syncTask chains the pool and the Handler: it runs work in the background, then runs a
 * follow-up on the main thread.
 */
package com.mivaro.mobile.yunxin.groupchat;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Core size 1, unbounded maximum and a SynchronousQueue. Each task goes straight to an idle
     * thread, or a new thread is started, so tasks never wait in a queue. Threads above the one
     * core thread exit after 60 idle seconds.
     */
    private static Executor mExecutor = new ThreadPoolExecutor(1, Integer.MAX_VALUE, 60,
            TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    /**
     * Tasks run one at a time, in the order they were submitted.
     */
    private static Executor mSingleExecutor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so everything posted through it runs on the main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public interface ThreadTask {
        void start();
    }

    public static void execute(Runnable command) {
        if (PatchProxy.proxy(new Object[]{command}, null, changeQuickRedirect, true, 28334, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        mExecutor.execute(command);
    }

    public static void executeInSingleTask(Runnable command) {
        if (PatchProxy.proxy(new Object[]{command}, null, changeQuickRedirect, true, 28335, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        mSingleExecutor.execute(command);
    }

    public static void syncTask(final ThreadHelper.ThreadTask task, final Runnable syncTask) {
        if (PatchProxy.proxy(new Object[]{task, syncTask}, null, changeQuickRedirect, true, 28336, new Class[]{ThreadTask.class, Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        mExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28338, new Class[0], Void.TYPE);
                if (patchProxyResult.isSupported) {
                    return;
                }
                // start() runs on a pool thread. syncTask is posted to the main thread only after
                // start() returns normally; if start() throws, syncTask never runs.
                task.start();
                handler.post(syncTask);
            }
        });
    }

    public static void postDelayed(Runnable command, long timeInMillis) {
        if (PatchProxy.proxy(new Object[]{command, new Long(timeInMillis)}, null, changeQuickRedirect, true, 28337, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The command runs on the main thread once the delay has elapsed, counted from this call.
        handler.postDelayed(command, timeInMillis);
    }

}
