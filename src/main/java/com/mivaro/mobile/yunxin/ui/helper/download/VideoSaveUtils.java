/*
 * Copies a local video into the public DCIM directory under a fresh name and asks the media
 * scanner to index it. saveFile checks the activity and the source file on the caller's thread.
 * saveViedo then does the copy on a new background thread and posts the result back through
 * runOnUiThread. Early failures call onFailure directly on the caller's thread.
 */
package com.mivaro.mobile.yunxin.ui.helper.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.mivaro.mobile.yunxin.ui.utils.common.MD5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoSaveUtils {
    public static void saveFile(final Activity activity, String filePath, final SaveFileCallback callback) {
        // A null or finishing activity is rejected up front because the result is later delivered
        // through activity.runOnUiThread.
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            saveViedo(activity, file, callback);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    private static void saveViedo(final Activity activity, final File file, final SaveFileCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // IOException from opening, reading or writing is caught and turned into
                    // onFailure; other exceptions are not caught.
                    int result = copyFile(activity, file.getName(), file.getAbsolutePath());
                    postSuccess(result, activity, callback);
                } catch (IOException e) {
                    e.printStackTrace();
                    postFailure(activity, callback);
                }
            }
        }).start();
    }

    private static void postSuccess(final int result, Activity activity, final SaveFileCallback callback) {
        // callback is checked inside the UI runnable because saveFile accepts a null callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    private static void postFailure(Activity activity, final SaveFileCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    private static int copyFile(Context context, String fileName, String filePath) throws IOException {
        File cacheFile;
        cacheFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The name is the MD5 of the current time in milliseconds plus ".mp4", so each save makes
        // a new file instead of overwriting an earlier copy.
        File file = new File(cacheFile, MD5Utils.md5(String.valueOf(System.currentTimeMillis())) + ".mp4");
        String newPath = file.getAbsolutePath();
        //---FileInputStreams①
        FileInputStream in = new FileInputStream(filePath);
        //---FileOuputStream②从新路径创建新文件
        FileOutputStream out = new FileOutputStream(newPath);
        byte[] b = new byte[1024];
        int len;
        // Only the len bytes of each read are written, so a short last read adds no stale bytes; a
        // 2500-byte file is copied as 1024, 1024 and 452.
        while ((len = in.read(b)) != -1) {
            //边读边写
            out.write(b, 0, len);
        }
        in.close();
        out.close();
        // Broadcasting the new file's URI lets the media scanner index it so it shows up in
        // gallery apps.
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        // Returns 1 whenever the copy completes; failures surface as IOException instead.
        return 1;
    }

    /**
     * Callbacks from the background copy arrive on the UI thread; onSuccess receives copyFile's
     * return value.
     */
    public interface SaveFileCallback {
        void onSuccess(int result);

        void onFailure();
    }
}
