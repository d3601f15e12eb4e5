/*
 * A Runnable wrapper that also serves as the handle for cancelling its own Future. It extends
 * AtomicReference<Thread> to remember the thread that runs it. run records that thread, runs the
 * wrapped task, discards any Throwable, and then calls cancelTask. cancelTask cancels the Future
 * with interruption only when it is called from a thread other than the recorded one.
 */
package com.mivaro.snlive.chat.executor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public class CancellableTask extends AtomicReference<Thread> implements TaskHandle, Runnable {
    public static ChangeQuickRedirect patchRedirect;
    private Runnable task;
    private Future future;

    public CancellableTask(Runnable task) {
        this.task = task;
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40242, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            lazySet(Thread.currentThread());
            this.task.run();
        } catch (Throwable th) {
        } finally {
            // This runs on the task's own thread, so get() matches the current thread and the
            // Future is cancelled without interrupting the worker that is finishing it.
            cancelTask();
        }
    }

    @Override
    public void cancelTask() {
        // Interrupts only when cancelled from a thread other than the one running the task
        if (!(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40243, new Class[0], Void.TYPE).isSupported || future == null || future.isCancelled())) {
            this.future.cancel(Thread.currentThread() != get());
        }
    }
}
