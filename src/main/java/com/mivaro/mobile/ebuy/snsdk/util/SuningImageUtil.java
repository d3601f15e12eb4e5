/*
 * Fetches images over HTTP with a 15-second connect and read timeout, through the same URL filter
 * as network tasks. It then either decodes the bytes into a bitmap or writes them to a
 * share_images folder in the application's cache directory. A failed download, decode or write
 * yields null. All calls block, so they belong on a worker thread.
 */
package com.mivaro.mobile.ebuy.snsdk.util;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking image helpers (call them off the main thread): download a picture as a bitmap or into
 * the app's cache folder, read one from a file.
 */
public class SuningImageUtil {

    /** The picture at url, or null; preferPixel565 decodes it as RGB_565. */
    public static Bitmap returnBitmap(String url, boolean preferPixel565) {
        byte[] bytes = download(url);
        if (bytes == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (preferPixel565) {
            // RGB_565 uses two bytes per pixel and drops alpha, which halves memory compared with
            // the default.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        // decodeByteArray gives null when the bytes are not a picture it can decode.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /** Downloads the picture into the cache folder; its path, or null when it failed. */
    public static String cacheImage(String url) {
        byte[] bytes = download(url);
        if (bytes == null) {
            return null;
        }
        try {
            // The Application is looked up through ActivityThread.currentApplication by
            // reflection, so no Context has to be passed in; any failure there lands in the catch
            // below.
            Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            File dir = new File(app.getCacheDir(), "share_images");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            // The name comes from the url's hash, so the same url always maps to the same file and
            // a later download overwrites it. The extension is .jpg whatever the image format.
            File file = new File(dir, Integer.toHexString(url.hashCode()) + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            SuningLog.e("SuningImageUtil", e);
            return null;
        }
    }

    public static Bitmap getBitmapFromSd(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    private static byte[] download(String address) {
        if (address == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(address);
            SuningHurlStack.UrlFilter filter = SuningCaller.getInstance().getTaskUrlFilter();
            if (filter != null) {
                url = filter.performFiltering(url);
            }
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status but 200 gives null, and the finally block disconnects on every path.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            SuningLog.e("SuningImageUtil", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
