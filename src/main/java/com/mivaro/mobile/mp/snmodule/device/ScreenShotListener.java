/*
 * Watches the media store's external images and reports a new screenshot path to a listener. On
 * each change notification it queries the newest image. It accepts that image only if it differs
 * from the last one reported, was added within the last ten seconds, and has a screenshot keyword
 * in its path. startListen registers the observer and stopListen removes it. Notifications come
 * through a main-looper Handler, so the query and the listener call both run on the main thread.
 */
package com.mivaro.mobile.mp.snmodule.device;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * 截屏监听:相册新增图片时,文件路径含截屏关键字且刚刚生成的即视为用户截屏
 */
public class ScreenShotListener {

    /**
     * Keywords are matched against the path lower-cased with Locale.US, so "Screenshot" and
     * "SCREEN_SHOT" both match whatever the device locale.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "截屏"};
    private static final long MAX_AGE_SECONDS = 10;

    /**
     * 截屏回调,参数为截屏图片路径
     */
    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private final Context context;
    private final ContentObserver observer;
    private OnScreenShotListener listener;
    /**
     * Path of the last reported screenshot. When notifications repeat for the same newest image,
     * this keeps it from being reported twice.
     */
    private String lastPath;

    public ScreenShotListener(Context context) {
        this.context = context;
        this.observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                checkLatestImage();
            }
        };
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListen() {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    private void checkLatestImage() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            // DATE_ADDED is in seconds, hence the division of the current millis. An image added
            // 12 seconds ago fails the 10-second limit.
            if (path == null || path.equals(lastPath)
                    || System.currentTimeMillis() / 1000 - added > MAX_AGE_SECONDS || !isScreenShot(path)) {
                return;
            }
            lastPath = path;
            if (listener != null) {
                listener.onShot(path);
            }
        }
    }

    private static boolean isScreenShot(String path) {
        String lower = path.toLowerCase(Locale.US);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
