/*
 * A static factory for the executors used by the parsing code. The main-thread executor is one
 * shared instance. Each call to createSingleThreadExecutor builds a new executor with its own
 * worker thread.
 */
package com.mivaro.snlive.chat.executor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TaskExecutors {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Built eagerly, so its ThreadPoolExecutor is constructed when TaskExecutors is first loaded.
     */
    private static TaskExecutor defaultExecutor = new ThreadPoolTaskExecutor();

    public static TaskExecutor getMainThreadExecutor() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 40247, new Class[0], TaskExecutor.class);
        if (proxy.isSupported) {
            return (TaskExecutor) proxy.result;
        }
        return MainThreadExecutor.getInstance();
    }

    public static TaskExecutor createSingleThreadExecutor() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 40246, new Class[0], TaskExecutor.class);
        if (proxy.isSupported) {
            return (TaskExecutor) proxy.result;
        }
        return new SingleThreadTaskExecutor();
    }
}
