/*
 * Tracks locally cached videos in three stores kept in step: a size-bounded in-memory LRU, an SQL
 * index and the files in the cache directory. After construction, an init task reconciles them
 * through syncVideos, and runOrQueue holds work until that is done. addVideo and touchVideo change
 * memory at once and write the database on the pool. Videos dropped from any store are reported by
 * id to IOutListener. getCidInfo returns stored media info only while it is unexpired and drops
 * the video otherwise.
 */
package com.mivaro.oneplayer.mediastation.model;

import android.text.TextUtils;
import android.util.LruCache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.commonutils.mediastation.model.CidInfo;
import com.mivaro.oneplayer.commonutils.mediastation.model.PreloadOptions;
import com.mivaro.oneplayer.commonutils.mediastation.model.Video;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.mediastation.utils.MediastationUtils;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class VideoManager {
    /**
     * Patch hook for PatchProxy: each method first asks it, and when isSupported is true the
     * patched result replaces the body.
     */
    public static ChangeQuickRedirect redirect;
    SQLHelper dbHelper;
    /**
     * Set by VideoManagerInitTask once syncVideos has finished; until then runOrQueue queues work.
     */
    boolean dbLoaded;
    /**
     * Actually a VideoLruCache, so size() and the limit count fileSize, and each eviction also
     * deletes the row and notifies outListener.
     */
    private LruCache<String, Video> memoryCache;
    IOutListener outListener;
    /**
     * Concurrent, since runOrQueue may offer from any thread while the init task reads it on a
     * pool thread.
     */
    Queue<Runnable> pendingTasks;
    private PreloadOptions preloadOptions;

    /**
     * Opens the index database and loads it on the pool (VideoManagerInitTask); until then the
     * tasks of runOrQueue wait.
     */
    public VideoManager(PreloadOptions preloadOptions, IOutListener outListener) {
        this.preloadOptions = preloadOptions;
        this.outListener = outListener;
        this.dbHelper = new SQLHelper(preloadOptions.context);
        this.pendingTasks = new java.util.concurrent.ConcurrentLinkedQueue<Runnable>();
        // The limit is read once here; a later change to the setting does not resize the cache,
        // though addVideo's log check reads it again.
        VideoLruCache cache = new VideoLruCache(getMaxCacheSize());
        // Must be linked before initTask is queued, because syncVideos can evict and the eviction
        // task reads cache.manager.
        cache.manager = this;
        this.memoryCache = cache;
        VideoManagerInitTask initTask = new VideoManagerInitTask();
        initTask.manager = this;
        ThreadPool.add(initTask);
    }

    /**
     * Called with a video id or file base name when that video is dropped: on eviction, on a
     * failed sync, for single-file scan results, for a zero-size add and for expired media info.
     */
    public interface IOutListener {
        void onVideoRemoved(String str);
    }

    // Gives VideoManagerInitTask access to the private syncVideos.
    static void callSyncVideos(VideoManager manager, List<Video> list) {
        manager.syncVideos(list);
    }

    private int getMaxCacheSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 36112, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // A positive mode is the limit itself; zero or below falls back to the configured folder
        // size. Example: mode 52428800 gives 52428800 whatever the setting says.
        return this.preloadOptions.mode <= 0 ? (int) SettingConfig.Download.getVideoHeaderFolderMaxSize(this.preloadOptions.context) : this.preloadOptions.mode;
    }

    /**
     * Example: rows A and B, files A.1, A.2, B.1, C.1 and C.2. The scan reports B and returns A
     * and C. Only A has a row, so only A goes into memory. B's row is deleted because B is not in
     * the snapshot, and C is reported because it has no row.
     */
    private void syncVideos(List<Video> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, redirect, false, 36113, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Video> hashMap = new HashMap<>(list.size());
        for (Video video : list) {
            if (video != null) {
                hashMap.put(video.identify, video);
            }
        }
        List<String> scanLocalVideos = scanLocalVideos();
        for (String id : scanLocalVideos) {
            if (!(id == null || hashMap.get(id) == null)) {
                // Put order follows the scan's HashMap order, not timestamps, so if these exceed
                // the limit that order picks what is evicted. Each eviction also queues
                // VideoLruCache's delete and notify.
                this.memoryCache.put(id, hashMap.get(id));
            }
        }
        // Taken after all puts, so entries evicted during them count as absent below.
        Map snapshot = this.memoryCache.snapshot();
        for (Video video : list) {
            if (!(video == null || snapshot.get(video.identify) != null)) {
                // Rows with no entry in memory are deleted here on this thread, not on the pool.
                this.dbHelper.deleteVideo(video.identify);
            }
        }
        for (String id : scanLocalVideos) {
            if (!(id == null || snapshot.get(id) != null || this.outListener == null)) {
                this.outListener.onVideoRemoved(id);
            }
        }
    }

    /**
     * Groups the cache directory's direct regular files by the name before their last dot. Base
     * names with exactly one file are reported to outListener, and those with two or more are
     * returned. On any exception it logs and returns the list as built so far.
     */
    private List<String> scanLocalVideos() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 36114, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<String> arrayList = new ArrayList<>();
        Map<String, Integer> hashMap = new HashMap<>();
        String cacheDirectory = getCacheDirectory();
        if (TextUtils.isEmpty(cacheDirectory)) {
            LogUtils.error("mediastation getLocalVideos error: dir=" + cacheDirectory + "，路径为空");
            return arrayList;
        }
        try {
            File file = new File(cacheDirectory);
            if (!file.exists() || !file.canRead()) {
                LogUtils.error("mediastation getLocalVideos error: dir=" + cacheDirectory + "，路径不存在或无读取权限");
                return arrayList;
            }
            File[] listFiles = file.listFiles();
            if (listFiles == null) {
                LogUtils.error("mediastation getLocalVideos error: dir=" + cacheDirectory + "，路径下无文件");
                return arrayList;
            }
            for (File child : listFiles) {
                if (!(child == null || child.isDirectory() || TextUtils.isEmpty(child.getName()) || child.getName().lastIndexOf(".") < 0)) {
                    // A name with no dot has no base name to take, so it is skipped above.
                    String substring = child.getName().substring(0, child.getName().lastIndexOf("."));
                    // The count stops at 2, so three files with one base still count 2. Example:
                    // a.b.c and a.b.d both give base a.b and count 2.
                    if (hashMap.get(substring) == null) {
                        hashMap.put(substring, 1);
                    } else {
                        hashMap.put(substring, 2);
                    }
                }
            }
            // Base names seen once are passed to the listener; those seen more than once are returned.
            for (Map.Entry<String, Integer> entry : hashMap.entrySet()) {
                if (entry != null) {
                    if (((Integer) entry.getValue()).intValue() == 1) {
                        if (this.outListener != null) {
                            this.outListener.onVideoRemoved((String) entry.getKey());
                        }
                    } else if (((Integer) entry.getValue()).intValue() == 2) {
                        arrayList.add(entry.getKey());
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error("mediastation getLocalVideos error: " + e);
        }
        return arrayList;
    }

    public String getCacheDirectory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 36115, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (this.preloadOptions != null) {
            // Adds a separator only when sourceId lacks one: /x and /x/ both give
            // /x/MediaPlayerCache/. A null preloadOptions gives an empty path, which
            // scanLocalVideos treats as no directory.
            return this.preloadOptions.sourceId.endsWith(File.separator) ? this.preloadOptions.sourceId + "MediaPlayerCache/" : this.preloadOptions.sourceId + File.separator + "MediaPlayerCache/";
        } else {
            return "";
        }
    }

    /**
     * video must be non-null. A non-positive fileSize is reported as removed and never stored in
     * memory or the database.
     */
    public void addVideo(final Video video) {
        if (PatchProxy.proxy(new Object[]{video}, this, redirect, false, 36116, new Class[]{Video.class}, Void.TYPE).isSupported) {
            return;
        }
        // containsVideo uses LruCache.get, so this check also marks an existing entry most
        // recently used.
        if (containsVideo(video.identify)) {
            LogUtils.debug("mediastation 视频已存在，无需再添加:" + video.url);
            return;
        }
        if (video.fileSize <= 0) {
            if (this.outListener != null) {
                this.outListener.onVideoRemoved(video.identify);
            }
            return;
        }
        LogUtils.debug("mediastation :" + video.identify + ",添加到内存中");
        if (!(this.memoryCache == null)) {
            // Only logs; put does the evicting. Example: limit 100, total 90, new size 20: 110 >
            // 100 is logged, and put then evicts least recently used entries until the total is at
            // most 100.
            if (this.memoryCache.size() + video.fileSize > ((long) getMaxCacheSize())) {
                LogUtils.debug("ANDROID-101 文件大于最大指定内存：" + getMaxCacheSize() + "，当前存储的" + this.memoryCache.snapshot().toString());
                MediastationUtils.printMp4Files(MediastationUtils.getMediaCacheDir(this.preloadOptions.sourceId), "ANDROID-101");
            }
            LogUtils.debug("ANDROID-10273 添加前:" + this.memoryCache.snapshot().toString());
            // A video larger than the whole limit evicts itself at once because of sizeOfVideo,
            // and its removal task is submitted before the insert task below.
            this.memoryCache.put(video.getIdentify(), video);
            LogUtils.debug("ANDROID-10273 添加后:" + this.memoryCache.snapshot().toString());
        }
        // Runs even when memoryCache is null; the cid info is stored after the video row and
        // recycled only after that.
        ThreadPool.add(new Runnable() {
            public ChangeQuickRedirect redirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, redirect, false, 36129, new Class[0], Void.TYPE).isSupported && VideoManager.this.dbHelper != null) {
                    VideoManager.this.dbHelper.insertVideo(video);
                    if (video.cidInfo != null) {
                        LogUtils.debug("mediastation :有cid信息，存储媒资信息#" + video.cidInfo);
                        VideoManager.this.dbHelper.insertCidInfo(video.cidInfo);
                        video.cidInfo.recycle();
                    }
                }
            }
        });
    }

    public void touchVideo(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, redirect, false, 36119, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // get moves the entry to most recently used. The new timestamp is set on the shared Video
        // at once and written on the pool. An id not in memory is ignored.
        final Video video = this.memoryCache.get(str);
        if (video != null) {
            video.timestamp = System.currentTimeMillis();
            ThreadPool.add(new Runnable() {
                public ChangeQuickRedirect redirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, redirect, false, 36130, new Class[0], Void.TYPE).isSupported) {
                        VideoManager.this.dbHelper.updateVideo(video);
                    }
                }
            });
        }
    }

    public boolean containsVideo(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, redirect, false, 36120, new Class[]{String.class}, Boolean.TYPE);
        // A get, not a peek, so asking also refreshes the entry's place in LRU order; false when
        // memoryCache is null.
        return result.isSupported ? ((Boolean) result.result).booleanValue() : this.memoryCache != null && this.memoryCache.get(str) != null;
    }

    public void runOrQueue(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, redirect, false, 36121, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Once loaded, the task runs at once on the caller's thread; before that it runs later on
        // the init task's thread, in offer order.
        if (this.dbLoaded) {
            runnable.run();
        } else if (this.pendingTasks != null) {
            this.pendingTasks.offer(runnable);
        }
    }

    public void dumpCacheContents() {
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, 36122, new Class[0], Void.TYPE).isSupported) {
            LogUtils.debug("mediastation 内存中的数据\n");
            if (this.memoryCache != null) {
                Map<String, Video> snapshot = this.memoryCache.snapshot();
                for (String key : snapshot.keySet()) {
                    if (snapshot.get(key) != null) {
                        LogUtils.debug(((Video) snapshot.get(key)).toString() + "\n");
                    }
                }
            }
            LogUtils.debug("mediastation 数据库中的数据\n");
            for (Video video : this.dbHelper.queryAllVideos()) {
                LogUtils.debug("mediastation" + video.toString() + "\n");
            }
        }
    }

    private boolean isCidInfoValid(CidInfo cidInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cidInfo}, this, redirect, false, 36124, new Class[]{CidInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // expireTm is in seconds. Example: expireTm 1000 is valid at 999.9 s (999 < 1000) and
        // expired from 1000.0 s on.
        boolean valid = cidInfo != null && System.currentTimeMillis() / 1000 < ((long) cidInfo.expireTm);
        if (!valid) {
            if (cidInfo != null) {
                LogUtils.debug("mediastation 数据已过期# 有效时间：" + cidInfo.expireTm + "，当前时间：" + System.currentTimeMillis() / 1000);
            } else {
                LogUtils.debug("mediastation 数据已过期# cidInfo为空");
            }
        }
        return valid;
    }

    public List<String> getDbVideoIds() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 36125, new Class[0], List.class);
        return result.isSupported ? (List) result.result : this.dbHelper != null ? this.dbHelper.queryVideoIds() : null;
    }

    public CidInfo getCidInfo(String str, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, new Integer(i)}, this, redirect, false, 36123, new Class[]{String.class, Integer.TYPE}, CidInfo.class);
        if (result.isSupported) {
            return (CidInfo) result.result;
        }
        // Expired info that has a linked video gets that video's row deleted on this thread and
        // its id reported. Without a listener nothing is deleted, and the memory entry is left
        // untouched here.
        if (this.dbHelper != null) {
            CidInfo cidInfo = this.dbHelper.queryCidInfo(str, i);
            if (isCidInfoValid(cidInfo)) {
                return cidInfo;
            }
            if (!(this.outListener == null || cidInfo == null || cidInfo.video == null)) {
                LogUtils.debug("mediastation 删除过期数据");
                String identify = cidInfo.video.identify;
                this.dbHelper.deleteVideo(identify);
                this.outListener.onVideoRemoved(identify);
            }
        }
        return null;
    }
}
