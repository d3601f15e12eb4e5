package android.mediastation;

import java.io.File;

/**
 * Preload download station: downloads the head of one video into its cache directory through
 * the native MediaStation library (MediaStationToNative). initialize loads the native libraries
 * once per process and sets the native side up with the options.
 */
public class MediaStation implements MediaStationInterface {
    private static boolean libraryLoaded = false;
    /** Where the native libraries are taken from; null or empty uses the default search. */
    public static String mediaLibPath = null;

    private MediaStationToNative mMediaStationToNative = null;
    private MediaStationListener mListener = null;

    /**
     * Options of one download: source url, identify (cache key), cache directory, log backup
     * directory, proxy, DNS and how much to cache (duration in ms, data size in bytes).
     */
    public static class MediaStationOptions {
        public String url;
        public String identify;
        public String identifyMediaFileDir;
        public String logBackUpDir;
        public String httpProxy;
        public boolean enableAsyncDNSResolver;
        public String dnsServers;
        public int cacheDurationMs;
        public int cacheDataSize;
    }

    private static synchronized void loadLibraryOnce() {
        if (!libraryLoaded) {
            MediaStationToNative.loadMediaLibrary(mediaLibPath);
            libraryLoaded = true;
        }
    }

    @Override
    public void initialize(MediaStationOptions options) {
        loadLibraryOnce();
        mMediaStationToNative = new MediaStationToNative(this, options.url, options.logBackUpDir, null, null, null,
                true, null, 3, 0, 0);
        mMediaStationToNative.initialize(options);
        mMediaStationToNative.setListener(mListener);
    }

    @Override
    public void setListener(MediaStationListener listener) {
        mListener = listener;
        if (mMediaStationToNative != null) {
            mMediaStationToNative.setListener(listener);
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (mMediaStationToNative != null) {
            mMediaStationToNative.prepareAsync();
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (mMediaStationToNative != null) {
            mMediaStationToNative.pause();
        }
    }

    @Override
    public void resume() throws IllegalStateException {
        if (mMediaStationToNative != null) {
            mMediaStationToNative.resume();
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        if (mMediaStationToNative != null) {
            mMediaStationToNative.stop();
        }
    }

    @Override
    public void release() {
        if (mMediaStationToNative != null) {
            mMediaStationToNative.release();
            mMediaStationToNative = null;
        }
    }

    @Override
    public int getCurrentPosition() {
        return mMediaStationToNative == null ? 0 : mMediaStationToNative.getCurrentPosition();
    }

    @Override
    public long getDownLoadSize() {
        return mMediaStationToNative == null ? 0 : mMediaStationToNative.getDownLoadSize();
    }

    @Override
    public int getDuration() {
        return mMediaStationToNative == null ? 0 : mMediaStationToNative.getDuration();
    }

    @Override
    public long getTcpSpeed(int type) {
        return mMediaStationToNative == null ? 0 : mMediaStationToNative.getTcpSpeed(type);
    }

    @Override
    public String getSourceRemoteAddr() {
        return mMediaStationToNative == null ? "" : mMediaStationToNative.getSourceRemoteAddr();
    }

    /** Deletes every cached file in dir. */
    @Override
    public void clearCacheData(String dir) {
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /** Deletes the cached files of one identify ("identify.*") in diskCacheDir. */
    @Override
    public void clearIDCache(String id, String diskCacheDir) {
        File[] files = diskCacheDir == null || id == null ? null : new File(diskCacheDir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().startsWith(id + ".")) {
                    file.delete();
                }
            }
        }
    }
}
