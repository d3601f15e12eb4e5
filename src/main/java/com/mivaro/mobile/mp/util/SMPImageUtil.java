/*
 * Static helpers that classify image path strings and save a bitmap to the device gallery,
 * reporting the save's outcome through React Native bridge callbacks instead of a return value.
 * Each method first offers its arguments to PatchProxy with changeQuickRedirect, and returns the
 * proxy's result when isSupported is true, so the body below runs only when no replacement handles
 * the call.
 */
package com.mivaro.mobile.mp.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public class SMPImageUtil {

    /**
     * Hook consulted by every method's PatchProxy call; while it yields no supported result, the
     * method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isFile(String imagePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imagePath}, null, changeQuickRedirect, true, 10697, new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        boolean isFile = false;
        if (!TextUtils.isEmpty(imagePath)) {
            isFile = imagePath.startsWith("/") ? true : false;
        }
        return isFile;
    }

    public static String httpFilter(String src) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src}, null, changeQuickRedirect, true, 10698, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String target = src;
        if (!TextUtils.isEmpty(src)) {
            target = src.startsWith("//") ? "http:" + src : src;
        }
        return target;
    }

    public static void saveImageToPhotosAlbum(Context context, File imageFile, Bitmap bitmap, final Callback callback, final Callback errorCallback) {
        if (PatchProxy.proxy(new Object[]{context, imageFile, bitmap, callback, errorCallback}, null, changeQuickRedirect, true, 10699, new Class[]{Context.class, File.class, Bitmap.class, Callback.class, Callback.class}, void.class).isSupported) {
            return;
        }
        if (context == null) {
            if (null != errorCallback) {
                errorCallback.invoke();
            }
            return;
        }
        if (SMPLog.logEnabled) {
            SMPLog.e("SMPImageUtil", "saveImageToPhotosAlbum imageFile =" + imageFile.getAbsolutePath());
        }
        // The file's existence decides whether to try, but what goes into the gallery is the
        // bitmap argument; imageFile itself is used only for the scan broadcast.
        if (imageFile.exists()) {
            try {
                // 把文件插入到系统图库
                String insertedUri = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        bitmap, "title", "description");
                // A null uri means no gallery entry was created, which is reported as failure
                // before any broadcast.
                if (insertedUri == null) {
                    if (null != errorCallback) {
                        errorCallback.invoke();
                    }
                    return;
                }
                // 通知图库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile));
                context.sendBroadcast(intent);
                callback.invoke();
            } catch (Exception e) {
                errorCallback.invoke();
            }
        } else {
            if (null != errorCallback) {
                errorCallback.invoke();
            }
        }
    }

}
