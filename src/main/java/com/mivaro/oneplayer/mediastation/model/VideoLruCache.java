/*
 * Keeps Video entries keyed by id and weighs each by its file size, so the limit is a byte budget.
 * When an entry leaves with no replacement, a pool task deletes its database row and tells the
 * manager's listener.
 */
package com.mivaro.oneplayer.mediastation.model;

import android.util.LruCache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.oneplayer.commonutils.mediastation.model.Video;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.log.LogUtils;

public class VideoLruCache extends LruCache {
    public static ChangeQuickRedirect redirect;
    /**
     * Set by VideoManager right after construction; the removal task reads dbHelper and
     * outListener through it.
     */
    VideoManager manager;

    protected VideoLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        // LruCache also calls this when put replaces a key, with a non-null newValue; that case is
        // ignored, so only evictions and removals get here, and newVideo is then always null.
        if (newValue == null) {
            handleEvicted(evicted, (String) key, (Video) oldValue, (Video) newValue);
        }
    }

    @Override
    public int sizeOf(Object key, Object value) {
        return sizeOfVideo((String) key, (Video) value);
    }

    /**
     * Each entry weighs its fileSize. A 1,048,576-byte video uses 1,048,576 of the limit. A size
     * above the limit counts as the limit plus one, so such a video is still evicted at once.
     */
    public int sizeOfVideo(String str, Video video) {
        return (int) Math.min(video.fileSize, maxSize() + 1L);
    }

    public void handleEvicted(boolean evicted, final String key, final Video oldVideo, final Video newVideo) {
        // When PatchProxy reports a patch, the body is skipped. The row delete and listener call
        // run later on the pool, so just after an eviction the row may still exist.
        if (!PatchProxy.proxy(new Object[]{new Byte(evicted ? (byte) 1 : (byte) 0), key, oldVideo, newVideo}, this, redirect, false, 36127, new Class[]{Boolean.TYPE, String.class, Video.class, Video.class}, Void.TYPE).isSupported) {
            ThreadPool.add(new Runnable() {
                public ChangeQuickRedirect redirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, redirect, false, 36128, new Class[0], Void.TYPE).isSupported) {
                        LogUtils.debug("mediastation 本地满了，删除：" + key);
                        LogUtils.debug("ANDROID-10273 删除:" + key + ",被删除的老的：" + String.valueOf(oldVideo) + ",添加的新的:" + String.valueOf(newVideo));
                        VideoLruCache.this.manager.dbHelper.deleteVideo(key);
                        VideoLruCache.this.manager.outListener.onVideoRemoved(key);
                    }
                }
            });
        }
    }
}
