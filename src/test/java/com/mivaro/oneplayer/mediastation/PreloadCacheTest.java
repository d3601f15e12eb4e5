/*
 * Runs PreloadBridge against a shadowed MediaStation native layer and checks the cache bookkeeping
 * in memory and in the SQLite index. Each test builds PreloadOptions with its own directory under
 * the app cache and creates the bridge. It then queues a flag through runOrQueue and waits for it
 * to be set before going on. The first test fills the cache past its limit and watches the older
 * video go, the second stores an expired cid entry, and the third starts with a video already
 * cached on disk beside a file with no extension.
 */
package com.mivaro.oneplayer.mediastation;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.mediastation.MediaStationToNative;

import com.mivaro.oneplayer.commonutils.mediastation.model.CidInfo;
import com.mivaro.oneplayer.commonutils.mediastation.model.PreloadOptions;
import com.mivaro.oneplayer.commonutils.mediastation.model.Video;
import com.mivaro.oneplayer.mediastation.model.SQLHelper;
import com.mivaro.oneplayer.utils.encryptutils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Preload and offline cache: PreloadBridge downloads through MediaStation (its native side
 * played by a shadow), records the video in the LRU cache and its SQLite index, and evicts the
 * least recently used video when the cache is full.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PreloadCacheTest.ShadowMediaStationToNative.class)
public class PreloadCacheTest {

    /** The device side of libMediaStation: a download that prepares, starts and completes. */
    @Implements(value = MediaStationToNative.class, isInAndroidSdk = false)
    public static class ShadowMediaStationToNative {
        /**
         * The Java-side object that native_setup received; every event is posted back to it.
         */
        private Object ref;

        /**
         * No native library is loaded under the shadow.
         */
        @Implementation
        protected static void loadMediaLibrary(String mediaLibPath) {
        }

        @Implementation
        protected void native_setup(Object mediaStationRef, String sourceURI, String ffmpegLogPath, String userAgent,
                                    String referer, String httpRetryInterval, boolean needDownloadBuffer,
                                    String[] channelID, int maxRetryCount, int debugLevel, int mediaFormat) {
            ref = mediaStationRef;
        }

        @Implementation
        protected void native_prepareAsync() {
            // Posts three events back through the Java class's static postEventFromNative, with
            // the same first two ints (2 and 500) and the statuses 2, 3 and 6 in that order.
            for (int status : new int[]{2, 3, 6}) {
                ReflectionHelpers.callStaticMethod(MediaStationToNative.class, "postEventFromNative",
                        ClassParameter.from(Object.class, ref), ClassParameter.from(int.class, 2),
                        ClassParameter.from(int.class, 500), ClassParameter.from(int.class, status),
                        ClassParameter.from(Object.class, null));
            }
        }

        @Implementation
        protected long native_getDownLoadSize() {
            // 60 × 1024 = 61440 bytes, which is 60 KB per download; against the 100 KB limit this
            // leaves room for only one such video.
            return 60 * 1024;
        }
    }

    @Test
    public void downloadedVideosAreIndexedAndTheLeastRecentlyUsedIsEvicted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File root = new File(context.getCacheDir(), "preload");
        final PreloadOptions options = new PreloadOptions();
        options.context = context;
        options.sourceId = root.getAbsolutePath();
        options.mediaFileDir = new File(root, "MediaPlayerCache").getAbsolutePath();
        options.mode = 100; // cache limit in KB
        final PreloadBridge bridge = new PreloadBridge(options);
        final boolean[] loaded = new boolean[1];
        // A one-element array, because the lambda can only capture effectively final locals.
        bridge.videoManager.runOrQueue(() -> loaded[0] = true);
        waitFor(() -> loaded[0]);

        // a URL preload starts once the player's buffer is full and ends as a cached video
        String url = "http://127.0.0.1/video/first.mp4";
        bridge.preloadUrls(Collections.singletonList(url));
        // Reads the executor's private download queue by reflection; the buffer callback is sent
        // only after the queue holds the video, so there is something for it to start.
        final Object queue = ReflectionHelpers.getField(bridge.executor, "downloadQueue");
        waitFor(() -> !((List<?>) ReflectionHelpers.getField(queue, "videos")).isEmpty());
        bridge.getPlayerCallback().onFullBufferComplete();
        // The URL's MD5 is the id under which the cache holds this video.
        final String firstId = MD5.md5(url);
        waitFor(() -> bridge.videoManager.containsVideo(firstId));

        // a cid video goes into the index with its cid and definition
        CidInfo cidInfo = CidInfo.obtain("1001", "http://127.0.0.1/video/second.mp4", 2, (int) (System.currentTimeMillis() / 1000) + 3600);
        final String secondId = cidInfo.video.identify;
        // The file on disk is created empty; the size the cache counts is the 60 set here.
        cidInfo.video.fileSize = 60;
        File secondFile = new File(options.mediaFileDir, secondId + ".mp4");
        secondFile.getParentFile().mkdirs();
        assertTrue(secondFile.createNewFile());
        bridge.onDownloadComplete(cidInfo.video);
        // Definition 3 of the same cid finds nothing, since entries are looked up by both cid and
        // definition.
        waitFor(() -> bridge.getCidInfo("1001", 2) != null);
        CidInfo stored = bridge.getCidInfo("1001", 2);
        assertEquals(secondId, stored.video.identify);
        assertNull(bridge.getCidInfo("1001", 3));

        // 60 KB + 60 KB is over the 100 KB limit: the first (least recently used) video is dropped
        assertFalse(bridge.videoManager.containsVideo(firstId));
        assertTrue(bridge.videoManager.containsVideo(secondId));
        // A new SQLHelper on the same context reads the index the bridge wrote; the wait allows
        // the eviction to reach the database after it leaves the in-memory cache.
        final SQLHelper index = new SQLHelper(context);
        waitFor(() -> index.queryAllVideos().size() == 1);
        assertEquals(secondId, index.queryAllVideos().get(0).identify);
        // The database id list holds the cid "1001", not the video's identify.
        assertEquals(Collections.singletonList("1001"), bridge.videoManager.getDbVideoIds());
    }

    @Test
    public void expiredCidInfoIsNotUsedAndItsVideoLeavesTheIndex() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreloadOptions options = new PreloadOptions();
        options.context = context;
        options.sourceId = new File(context.getCacheDir(), "preload2").getAbsolutePath();
        options.mediaFileDir = new File(options.sourceId, "MediaPlayerCache").getAbsolutePath();
        final PreloadBridge bridge = new PreloadBridge(options);
        final boolean[] loaded = new boolean[1];
        bridge.videoManager.runOrQueue(() -> loaded[0] = true);
        waitFor(() -> loaded[0]);

        // the play server's answer expired a minute ago
        CidInfo cidInfo = CidInfo.obtain("2002", "http://127.0.0.1/video/old.mp4", 1, (int) (System.currentTimeMillis() / 1000) - 60);
        // The bridge stores the entry even though it has already expired, so the row appears in
        // the index first.
        cidInfo.video.fileSize = 10;
        bridge.onDownloadComplete(cidInfo.video);
        final SQLHelper index = new SQLHelper(context);
        waitFor(() -> index.queryCidInfo("2002", 1) != null);

        // Reading through the bridge finds the entry expired, and only after that read do the
        // index checks expect the row and the video to be gone.
        assertNull(bridge.getCidInfo("2002", 1));
        assertNull(index.queryCidInfo("2002", 1));
        assertTrue(index.queryAllVideos().isEmpty());
    }

    @Test
    public void aFileWithoutADotInTheCacheFolderKeepsTheCachedVideos() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreloadOptions options = new PreloadOptions();
        options.context = context;
        options.sourceId = new File(context.getCacheDir(), "preload3").getAbsolutePath();
        options.mediaFileDir = new File(options.sourceId, "MediaPlayerCache").getAbsolutePath();
        // a video an earlier run cached (its index row and its files) beside a file with no extension
        Video video = new Video();
        video.identify = "v1";
        video.url = "http://127.0.0.1/video/v1.mp4";
        video.fileSize = 10;
        // The row and files are written before the bridge exists, so its load finds them.
        new SQLHelper(context).insertVideo(video);
        File dir = new File(options.mediaFileDir);
        assertTrue(dir.mkdirs());
        assertTrue(new File(dir, "v1.mp4").createNewFile());
        assertTrue(new File(dir, "v1.info").createNewFile());
        // "journal" has no dot, yet the load must still keep v1 in memory and its row in the
        // index.
        assertTrue(new File(dir, "journal").createNewFile());

        final PreloadBridge bridge = new PreloadBridge(options);
        final boolean[] loaded = new boolean[1];
        bridge.videoManager.runOrQueue(() -> loaded[0] = true);
        waitFor(() -> loaded[0]);
        // Both the in-memory cache and the index still hold the one video.
        assertTrue(bridge.videoManager.containsVideo("v1"));
        assertEquals(1, new SQLHelper(context).queryAllVideos().size());
    }
}
