/*
 * Connects player and preload requests to the download machinery. Urls or cids are turned into
 * Video tasks, checked against what VideoManager already records, and queued on a
 * MediastationExecute. Url preloads are queued on a thread pool and start when the player callback
 * reports onPreloadReady. For cid preloads, PlayReuqetsHelper requests play info at that point
 * instead, and the resulting videos are queued through VideoManager.runOrQueue. Buffer callbacks
 * pause and resume the executor, finished downloads are recorded in VideoManager and the helper,
 * and removed records have their cache deleted on the pool.
 */
package com.mivaro.oneplayer.mediastation;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.mediastation.PreloadBridgeWrapper;
import com.mivaro.oneplayer.commonutils.mediastation.PreloadPlayerCallback;
import com.mivaro.oneplayer.commonutils.mediastation.model.CidInfo;
import com.mivaro.oneplayer.commonutils.mediastation.model.PreloadOptions;
import com.mivaro.oneplayer.commonutils.mediastation.model.Video;
import com.mivaro.oneplayer.mediastation.model.VideoManager;
import com.mivaro.oneplayer.mediastation.utils.PlayReuqetsHelper;
import com.mivaro.oneplayer.utils.encryptutils.MD5;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class PreloadBridge extends PreloadBridgeWrapper implements PreloadPlayerCallback.IOutCallback,
        MediastationExecute.IOutListener, VideoManager.IOutListener {

    public static ChangeQuickRedirect patchRedirect;
    /** url下载任务 */
    MediastationExecute executor;
    /** 下载信息记录 */
    VideoManager videoManager;
    /** cid下载请求处理 */
    PlayReuqetsHelper requestHelper;
    /** player透传 */
    private PreloadPlayerCallback callback;

    /**
     * The executor and the video manager both call back into this bridge, and the player callback
     * reports preload and buffer events to it.
     */
    public PreloadBridge(PreloadOptions options) {
        executor = new MediastationExecute(options, this);
        videoManager = new VideoManager(options, this);
        callback = new PreloadPlayerCallback(options.context, this);
    }

    /**
     * Replaces the pending url queue on a pool thread. The first url decides whether the running
     * download is stopped and its cache discarded, so the list must hold at least one url. Each
     * url is then queued unless already recorded. These tasks start only when startDownload runs,
     * which onPreloadReady does for url preloads.
     */
    public void preloadUrls(final List<String> urls) {
        ThreadPool.add(new Runnable() {
            public ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36091, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                executor.stopDownload(isUrlChanged(urls.get(0)));
                for (String url : urls) {
                    addUrlTask(url);
                }
            }
        });
    }

    /**
     * Prepares a cid preload: the cids already cached at this definition are skipped by the
     * play request that onPreloadReady sends.
     */
    public void preloadCids(final String cid, final Context context, final String playIdentifier, final int definition) {
        ThreadPool.add(new Runnable() {
            public ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36092, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                List<String> dbVideoIds = null;
                if (videoManager != null) {
                    dbVideoIds = videoManager.getDbVideoIds();
                }
                if (dbVideoIds != null) {
                    // Removing through the iterator keeps only the ids that have cid info at this
                    // definition, without a ConcurrentModificationException.
                    Iterator<String> pit = dbVideoIds.iterator();
                    while (pit.hasNext()) {
                        if (getCidInfo(pit.next(), definition) == null) {
                            pit.remove();
                        }
                    }
                }
                // A new helper replaces any previous one. When there is no VideoManager, a null
                // list is passed through.
                requestHelper = new PlayReuqetsHelper(dbVideoIds);
                requestHelper.init(cid, context, playIdentifier, definition);
            }
        });
    }

    /**
     * Identifies a url task by the MD5 of the url, the same hash that isUrlChanged compares
     * against.
     */
    private void addUrlTask(String uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, patchRedirect, false, 36074, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        Video video = new Video();
        video.url = uri;
        video.identify = MD5.md5(uri);
        addVideoTask(video);
    }

    /**
     * Only videos that VideoManager does not already contain are queued; known ones are touched
     * instead, so a url preloaded twice is downloaded once.
     */
    private void addVideoTask(Video video) {
        if (PatchProxy.proxy(new Object[]{video}, this, patchRedirect, false, 36075, new Class[]{Video.class}, void.class).isSupported) {
            return;
        }
        String status = "mediastation 添加下载任务：" + video.identify;
        if (!videoManager.containsVideo(video.identify)) {
            executor.enqueue(video);
        } else {
            status += "(已存在，更新操作时间)";
            videoManager.touchVideo(video.identify);
        }
        LogUtils.error(status);
    }

    /**
     * 当前下载和当前播放视频是否不一样
     *
     * @param uri 当前prepare的好预加载视频url
     */
    final boolean isUrlChanged(String uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, this, patchRedirect, false, 36076, new Class[]{String.class},
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // For example, if the executor is downloading the video whose identify is this url's MD5,
        // the result is false. An idle executor has an empty identify, so any url counts as
        // changed.
        return !TextUtils.equals(MD5.md5(uri), executor.getIdentify());
    }


    @Override
    public IPlayerCallBack getPlayerCallback() {
        return callback;
    }

    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36077, new Class[0], void.class).isSupported) {
            return;
        }
        LogUtils.error("mediastation pause");
        if (executor != null && executor.pause()) {
            LogUtils.debug("mediastation 暂停下载：" + executor.getIdentify());
        }
    }

    @Override
    public CidInfo getCidInfo(String identify, int defn) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{identify, new Integer(defn)}, this, patchRedirect, false, 36083,
                new Class[]{String.class, int.class}, CidInfo.class);
        if (result.isSupported) {
            return (CidInfo) result.result;
        }
        // Returns null when there is no VideoManager.
        return videoManager == null ? null : videoManager.getCidInfo(identify, defn);
    }

    @Override
    public void onPreloadReady() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36085, new Class[0], void.class).isSupported) {
            return;
        }
        if (requestHelper != null && requestHelper.hasCidRequest()) {
            LogUtils.error("mediastation cid预加载请求play接口");
            requestHelper.requestPlayInfo(new PlayReuqetsHelper.Callback() {
                public ChangeQuickRedirect patchRedirect;

                @Override
                public void onCidsReady(List<CidInfo> cidInfos) {
                    if (PatchProxy.proxy(new Object[]{cidInfos}, this, patchRedirect, false, 36093, new Class[]{List.class}, void.class).isSupported) {
                        return;
                    }
                    enqueueCids(cidInfos);
                }
            });
        } else if (executor != null) {
            LogUtils.error("mediastation url预加载下载开始");
            executor.startDownload();
        }
    }

    /**
     * Hands the stop, enqueue and start sequence to videoManager.runOrQueue. Inside, a null or
     * empty list does nothing. As in preloadUrls, the first cid's url decides whether the current
     * download is discarded.
     */
    private void enqueueCids(final List<CidInfo> cids) {
        if (PatchProxy.proxy(new Object[]{cids}, this, patchRedirect, false, 36086, new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        if (videoManager == null) {
            return;
        }
        videoManager.runOrQueue(new Runnable() {
            public ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36094, new Class[0], void.class).isSupported) {
                    return;
                }
                if (executor == null) {
                    return;
                }
                if (cids == null || cids.isEmpty()) {
                    return;
                }
                executor.stopDownload(isUrlChanged(cids.get(0).video.url));
                for (CidInfo cidInfo : cids) {
                    addVideoTask(cidInfo.video);
                }
                executor.startDownload();
            }
        });
    }

    @Override
    public void onBufferLow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36087, new Class[0], void.class).isSupported) {
            return;
        }
        if (executor != null && executor.pause()) {
            LogUtils.debug("mediastation 暂停播放" + executor.getIdentify());
        }
    }

    @Override
    public void onBufferSufficient() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36088, new Class[0], void.class).isSupported) {
            return;
        }
        if (executor != null && executor.resume()) {
            LogUtils.debug("mediastation 继续播放" + executor.getIdentify());
        }
    }

    @Override
    public void onDownloadComplete(Video video) {
        if (PatchProxy.proxy(new Object[]{video}, this, patchRedirect, false, 36089, new Class[]{Video.class}, void.class).isSupported) {
            return;
        }
        if (videoManager != null) {
            videoManager.addVideo(video);
        }
        if (requestHelper != null && video != null && video.cidInfo != null) {
            requestHelper.addCid(video.cidInfo.cid);
        }
    }

    @Override
    public void onVideoRemoved(final String identify) {
        if (PatchProxy.proxy(new Object[]{identify}, this, patchRedirect, false, 36090, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        ThreadPool.add(new Runnable() {
            public ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36095, new Class[0], void.class).isSupported) {
                    return;
                }
                if (Pattern.matches("[0-9a-z]{32}", identify)) {
                    if (executor != null) {
                        executor.deleteCache(identify);
                    }
                } else {
                    if (videoManager == null || TextUtils.isEmpty(videoManager.getCacheDirectory())) {
                        return;
                    }
                    File file = new File(videoManager.getCacheDirectory() + identify +".mp4");
                    file.delete();
                }

            }
        });
    }
}
