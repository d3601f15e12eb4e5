/*
 * A process-wide executor that runs submitted Runnables on the Android main looper. getInstance
 * creates the single instance lazily with double-checked locking. submit only posts the runnable
 * to a Handler bound to the main Looper.
 */
package com.mivaro.snlive.chat.executor;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MainThreadExecutor implements TaskExecutor {
    public static ChangeQuickRedirect patchRedirect;
    private static MainThreadExecutor instance;
    /**
     * The Handler is bound to the main Looper whichever thread first calls getInstance.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadExecutor() {
    }

    public static MainThreadExecutor getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 40244, new Class[0], MainThreadExecutor.class);
        if (proxy.isSupported) {
            return (MainThreadExecutor) proxy.result;
        }
        if (instance == null) {
            synchronized (MainThreadExecutor.class) {
                if (instance == null) {
                    instance = new MainThreadExecutor();
                }
            }
        }
        return instance;
    }

    @Override
    public TaskHandle submit(Runnable runnable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{runnable}, this, patchRedirect, false, 40245, new Class[]{Runnable.class}, TaskHandle.class);
        if (proxy.isSupported) {
            return (TaskHandle) proxy.result;
        }
        this.handler.post(runnable);
        // No handle is returned, so a posted runnable cannot be cancelled through this executor
        // and callers must allow for null.
        return null;
    }
}
