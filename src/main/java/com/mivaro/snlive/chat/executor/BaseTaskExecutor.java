/*
 * Wraps an ExecutorService so that submitting a Runnable returns a cancellable handle. submit
 * wraps the runnable in a CancellableTask. It hands the task to the service only when a service is
 * set and not shut down, then stores the resulting Future in the task so cancelTask can reach it.
 * With no usable service, the handle is returned and the task never runs.
 */
package com.mivaro.snlive.chat.executor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.ExecutorService;

public class BaseTaskExecutor implements TaskExecutor {
    public static ChangeQuickRedirect patchRedirect;
    private ExecutorService executorService;

    BaseTaskExecutor() {
        this(null);
    }

    BaseTaskExecutor(ExecutorService executorService) {
        this.executorService = executorService;
    }

    void setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public TaskHandle submit(Runnable runnable) {
        // PatchProxy may supply the result instead; when it reports isSupported, the normal body
        // below is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{runnable}, this, patchRedirect, false, 40248, new Class[]{Runnable.class}, TaskHandle.class);
        if (proxy.isSupported) {
            return (TaskHandle) proxy.result;
        }
        CancellableTask cancellableTask = new CancellableTask(runnable);
        // On a null or shut-down service the handle gets no Future, so calling cancelTask on it
        // does nothing.
        if (!isUnavailable()) {
            cancellableTask.setFuture(this.executorService.submit(cancellableTask));
        }
        return cancellableTask;
    }

    private boolean isUnavailable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40249, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return this.executorService == null || this.executorService.isShutdown();
    }
}
