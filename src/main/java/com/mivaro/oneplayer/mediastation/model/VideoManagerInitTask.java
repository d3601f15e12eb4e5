/*
 * Runs on the pool after VideoManager is built: loads every row, reconciles the three stores
 * through syncVideos, marks loading done, logs both stores, then runs the tasks queued by
 * runOrQueue.
 */
package com.mivaro.oneplayer.mediastation.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.oneplayer.utils.log.LogUtils;

public class VideoManagerInitTask implements Runnable {
    public static ChangeQuickRedirect redirect;
    VideoManager manager;

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, 36126, new Class[0], Void.TYPE).isSupported) {
            VideoManager.callSyncVideos(this.manager, this.manager.dbHelper.queryAllVideos());
            // Set before the queued tasks run, so work submitted from here on runs directly
            // instead of waiting.
            this.manager.dbLoaded = true;
            LogUtils.debug("mediastation 获取数据库中数据完成");
            this.manager.dumpCacheContents();
            if (this.manager.pendingTasks != null) {
                for (Runnable runnable : this.manager.pendingTasks) {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
        }
    }
}
