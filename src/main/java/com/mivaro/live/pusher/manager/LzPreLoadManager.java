package com.mivaro.live.pusher.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.stream.preLoad.IPreLoadManager;

import java.io.File;

/**
 * Prepares the pusher's files before a live starts: the app file directory (where the streamer
 * looks for its watermark image) and the log directory the SDK writes into, made under the app's
 * own files when the source names none. The result goes to the callback on the main thread.
 */
public class LzPreLoadManager implements IPreLoadManager {

    private static final String APP_DIR = "lzstream";
    private static final String LOG_DIR = "log";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean released;

    public void preloadAll(Context context, StreamSource.Builder builder, final Callback callback) {
        boolean result = false;
        if (context != null && builder != null) {
            String appFilePath = builder.getAppFilePath();
            if (TextUtils.isEmpty(appFilePath)) {
                appFilePath = new File(context.getFilesDir(), APP_DIR).getAbsolutePath();
                builder.setAppFilePath(appFilePath);
            }
            String logFilePath = builder.getLogFilePath();
            if (TextUtils.isEmpty(logFilePath)) {
                // The trailing separator tells the streamer to write its own log there.
                logFilePath = new File(appFilePath, LOG_DIR).getAbsolutePath() + File.separator;
                builder.setLogFilePath(logFilePath);
            }
            File appDir = new File(appFilePath);
            File logDir = new File(logFilePath);
            result = (appDir.isDirectory() || appDir.mkdirs()) && (logDir.isDirectory() || logDir.mkdirs());
        }
        final boolean success = result;
        final StreamSource.Builder source = builder;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && callback != null) {
                    callback.result(success, source);
                }
            }
        });
    }

    @Override
    public void release() {
        released = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
