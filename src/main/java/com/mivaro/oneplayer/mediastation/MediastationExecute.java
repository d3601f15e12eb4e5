/*
 * Runs preload downloads one video at a time through a MediaStation instance and reports each
 * finished video to an IOutListener. Callers enqueue Video items and then call startDownload.
 * downloadNext polls the DownloadQueue, replaces the MediaStation with a fresh one built from
 * MyMediaStationOptions, and prepares it asynchronously. MediaStation reports progress through
 * onInfo, which forwards the code to a main-looper Handler. A completion or error code there calls
 * downloadNext again, so the queue drains as a chain until poll returns null and status goes back
 * to 0. Caller threads and the handler share status, video and mediaStation, and the lock guards
 * the start, stop, pause and resume transitions.
 */
package com.mivaro.oneplayer.mediastation;

import android.mediastation.MediaStation;
import android.mediastation.MediaStationListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.commonutils.mediastation.model.PreloadOptions;
import com.mivaro.oneplayer.commonutils.mediastation.model.Video;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.mediastation.model.DownloadQueue;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MediastationExecute implements MediaStationListener {
    public static ChangeQuickRedirect patchRedirect;

    @Retention(RetentionPolicy.SOURCE)
    public @interface MediastationStatus {

    }

    /**
     * 下载状态：0 空闲，1 下载中，2 已暂停
     */
    private volatile int status;
    /**
     * Video currently being downloaded. It is replaced on each downloadNext and is null once poll
     * finds the queue empty, in which case getIdentify returns an empty string.
     */
    private Video video;
    private DownloadQueue downloadQueue;
    /**
     * Only one MediaStation is live at a time, because downloadNext releases the previous one
     * before creating the next.
     */
    private MediaStation mediaStation;
    /**
     * Reentrant, so startDownload can call downloadNext while it already holds the lock.
     */
    private Lock lock;
    private IOutListener listener;
    /**
     * Handler bound to the main looper and created in the constructor; it turns MediaStation
     * callbacks into queue progress.
     */
    private Handler handler;
    /**
     * 记录上一次缓存的identify/cidInfo id，默认null
     */
    private String lastIdentify;
    private PreloadOptions preloadOptions;

    MediastationExecute(PreloadOptions preloadOptions, IOutListener listener) {
        this.preloadOptions = preloadOptions;
        this.listener = listener;
        this.downloadQueue = new DownloadQueue();
        this.lock = new ReentrantLock();
        this.handler = new MediastationHandler(this);
    }

    /**
     * Starts or continues the download chain depending on status. If paused with a live
     * MediaStation, it resumes the station. If idle, it sets status 1 and begins the next queued
     * video. An already-running download is left as is. For example, status 0 with an empty queue
     * sets 1, and downloadNext immediately sets it back to 0.
     */
    void startDownload() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36060, new Class[0], void.class).isSupported) {
            return;
        }
        lock.lock();
        try {
            LogUtils.error("mediastation 启动下载：");
            if (mediaStation != null && this.status == 2) {
                LogUtils.debug("mediastation 正在下载中 resume：");
                mediaStation.resume();
            } else if (this.status == 0) {
                this.status = 1;
                downloadNext();
                // Returns here so that the status set by downloadNext, possibly 0 when nothing is
                // queued, is not overwritten below.
                return;
            }
            // Reached when already downloading, or when paused without a MediaStation; both cases
            // end marked as downloading.
            this.status = 1;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Takes the next queued video and starts it, or marks the executor idle when the queue is
     * empty. startDownload calls it while holding the lock. The handler calls it without the lock
     * after a completion or error code, so it takes the lock itself.
     */
    private void downloadNext() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36061, new Class[0], void.class).isSupported) {
            return;
        }
        lock.lock();
        try {
            if (downloadQueue == null) {
                return;
            }
            video = downloadQueue.poll();
            if (video != null) {
                if (mediaStation != null) {
                    // Releases the finished or failed download's instance so it does not linger
                    // alongside the new one.
                    mediaStation.release();
                }
                LogUtils.debug("mediastation 下载资源：" + video.identify);
                MediaStation.MediaStationOptions options = new MyMediaStationOptions(preloadOptions, video);
                mediaStation = new MediaStation();
                mediaStation.initialize(options);
                mediaStation.setListener(this);
                // The station is prepared asynchronously, so progress arrives later through onInfo
                // rather than from this call.
                mediaStation.prepareAsync();
            } else {
                // 当前url都下载完了
                LogUtils.debug("mediastation 当前url都下载完了");
                this.status = 0;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Clears all pending videos and marks the executor idle. The running station is stopped only
     * when isUrlChanged is true. In that case the current video's cache is also deleted, unless it
     * is the one that last completed as recorded in lastIdentify. With false, the current station
     * keeps its state.
     */
    void stopDownload(boolean isUrlChanged) {
        if (PatchProxy.proxy(new Object[]{new Byte(isUrlChanged ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 36062,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        lock.lock();
        try {
            if (mediaStation != null) {
                if (isUrlChanged) {
                    mediaStation.stop();
                    // 当前任务不是上一次已下载完成的任务时，清除其缓存
                    if (!TextUtils.isEmpty(getIdentify()) && !TextUtils.equals(lastIdentify, getIdentify())) {
                        deleteCache(getIdentify());
                    }
                }
            }
            if (downloadQueue != null) {
                downloadQueue.clear();
            }
            this.status = 0;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns the current video's identify, or an empty string when no video is active; callers
     * compare this against hashed urls.
     */
    String getIdentify() {
        if (video != null) {
            return video.identify;
        }
        return "";
    }

    @Override
    public void onError(int i, int i1) {
    }

    /**
     * Forwards only the code in what, as the what of an empty message, so the state handling runs
     * on the main looper. The first argument is ignored.
     */
    @Override
    public void onInfo(int i, int what) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(what)}, this, patchRedirect, false, 36064,
                new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * Adds a video to the pending queue without taking the lock and without starting anything;
     * startDownload must be called to begin.
     */
    void enqueue(Video video) {
        if (PatchProxy.proxy(new Object[]{video}, this, patchRedirect, false, 36065, new Class[]{Video.class}, void.class).isSupported) {
            return;
        }
        downloadQueue.add(video);
    }

    /**
     * Asks the current MediaStation to clear the cached data for identify in the configured media
     * directory. It does nothing if no station has been created yet or there are no options.
     */
    void deleteCache(String identify) {
        if (PatchProxy.proxy(new Object[]{identify}, this, patchRedirect, false, 36066, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (mediaStation != null && preloadOptions != null) {
            mediaStation.clearIDCache(identify, preloadOptions.mediaFileDir);
            LogUtils.error("mediastation 删除视频头：" + identify);
        }
    }

    /**
     * Resumes only a paused download. It returns true and sets status 1 when a station exists and
     * status is 2; otherwise it returns false and changes nothing.
     */
    boolean resume() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36067, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        lock.lock();
        try {
            if (mediaStation != null) {
                if (this.status != 2) {
                    return false;
                }
                mediaStation.resume();
                this.status = 1;
                return true;
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Pauses only a running download. It returns true and sets status 2 when a station exists and
     * status is 1. If idle, already paused or without a station, it returns false.
     */
    boolean pause() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36068, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        lock.lock();
        try {
            if (mediaStation != null) {
                if (this.status == 0) {
                    return false;
                }
                if (this.status == 2) {
                    return false;
                }
                mediaStation.pause();
                this.status = 2;
                return true;
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Builds the MediaStation options for one video from the shared PreloadOptions, using defaults
     * for the proxy and cache limits when the options leave them unset.
     */
    private static class MyMediaStationOptions extends MediaStation.MediaStationOptions {
        public static ChangeQuickRedirect patchRedirect;

        MyMediaStationOptions(PreloadOptions options, Video video) {
            this.url = video.url;
            this.identify = video.identify;
            this.identifyMediaFileDir = options.mediaFileDir;
            // 设置日志备份目录
            if(!TextUtils.isEmpty(options.logBackUpDir)){
                this.logBackUpDir = options.logBackUpDir;
            }

            // Creates the media directory up front so the station has a place to write.
            ensureDirectory(this.identifyMediaFileDir);
            this.httpProxy = options.httpProxy;
            LogUtils.error("mediastation 下载传入的路径：" + identifyMediaFileDir);
            LogUtils.error("mediastation 下载传入的url：" + url);
            // An empty proxy in the options is replaced by DirectoryManager's default.
            if (TextUtils.isEmpty(this.httpProxy)) {
                this.httpProxy = DirectoryManager.getDefaultHttpProxy();
            }
            this.enableAsyncDNSResolver = options.enableAsyncDNSResolver;
            this.dnsServers = options.dnsServers;
            // 优先读取options中的设置，若没设置则读取sdk内置的缓存策略
            this.cacheDurationMs = options.cacheDurationMs > 0 ? options.cacheDurationMs : (int) SettingConfig.Download.getVideoHeaderMaxDuration(options.context);
            // Non-positive option values select the SettingConfig values instead. The size setting
            // is multiplied by 1024, so a setting of 500 yields 512000. The duration setting is
            // used as returned.
            this.cacheDataSize = options.cacheDataSize > 0 ? options.cacheDataSize : (int) SettingConfig.Download.getVideoHeaderSize(options.context) * 1024;

        }

        private void ensureDirectory(String identifyMediaFileDir) {
            if (PatchProxy.proxy(new Object[]{identifyMediaFileDir}, this, patchRedirect, false, 36070, new Class[]{String.class}, void.class).isSupported) {
                return;
            }
            File file = new File(identifyMediaFileDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * Handler on the main looper that applies MediaStation status codes to the owning executor.
     * The weak reference lets the executor be collected while messages are pending, and any
     * message arriving after that is dropped.
     */
    private static class MediastationHandler extends Handler {
        public static ChangeQuickRedirect patchRedirect;
        private WeakReference<MediastationExecute> ownerRef;

        private MediastationHandler(MediastationExecute mediastationExecute) {
            super(Looper.getMainLooper());
            this.ownerRef = new WeakReference<>(mediastationExecute);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 36069, new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            MediastationExecute execute = ownerRef.get();
            if (execute == null || msg == null) {
                return;
            }
            Video video = execute.video;
            if (video == null) {
                return;
            }
            IOutListener outListener = execute.listener;
            MediaStation station = execute.mediaStation;

            LogUtils.debug("mediastation  onInfo identify:" + video.identify + ", status:" + msg.what);
            // Stores the raw code on the video before dispatch. Codes 1 to 5 are only logged, with
            // the log text naming the stages of preparation, start, pause and stop.
            video.status = msg.what;
            // msg.what 为 MediaStation 回调的下载状态码
            switch (msg.what) {
                case 1:
                    LogUtils.debug("mediastation identify:" + video.identify + ", 下载状态：开始准备下载");
                    break;
                case 2:
                    LogUtils.debug("mediastation identify:" + video.identify + ", 下载状态：准备下载完成");
                    break;
                case 3:
                    LogUtils.debug("mediastation identify:" + video.identify + ", 下载状态：开始下载");
                    break;
                case 4:
                    LogUtils.debug("mediastation identify:" + video.identify + ", 下载状态：暂停下载");
                    break;
                case 5:
                    LogUtils.debug("mediastation identify:" + video.identify + ", 下载状态：停止下载");
                    break;
                case 6:
                    LogUtils.error("mediastation identify:" + video.identify + ", 下载状态：视频文件下载完成后存储完成和相关信息保存完成");
                    if (outListener != null) {
                        // Completion is stamped and sized only when an outer listener exists. The
                        // size is the byte count cast to int and then divided by 1024, so 2097152
                        // bytes gives 2048.
                        video.timestamp = System.currentTimeMillis();
                        if(station != null){
                            video.fileSize = (int) station.getDownLoadSize() / 1024;
                            LogUtils.debug("mediastation identify:" + video.identify + ", mediaStation.getDownLoadSize()：" + station.getDownLoadSize() );
                        }
                        // Recording the completed id keeps a later url change in stopDownload from
                        // deleting this finished cache.
                        execute.lastIdentify = video.identify;
                        outListener.onDownloadComplete(video);
                    }
                    // The next queued video starts whether or not a listener exists, which keeps
                    // the chain going.
                    execute.downloadNext();
                    break;
                case 7:
                    LogUtils.error("mediastation identify:" + video.identify + ", 下载状态：下载错误");
                    // A failed download's partial cache is removed before moving on to the next
                    // video.
                    execute.deleteCache(video.identify);
                    execute.downloadNext();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives each successfully downloaded video, on the handler's main-looper thread.
     */
    public interface IOutListener {
        /**
         * 下载完成回调
         *
         * @param video 下载成功的视频
         */
        void onDownloadComplete(Video video);
    }
}
