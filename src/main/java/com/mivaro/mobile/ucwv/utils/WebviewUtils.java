package com.mivaro.mobile.ucwv.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Web container helpers: the statistics source name handed to a page, and loading a picture
 * from a url.
 */
public class WebviewUtils {
    private static final String TAG = "WebviewUtils";

    /**
     * The source a wap page is opened from, as the page statistics name it: the opening screen's
     * statistics title, empty when it has none.
     */
    public static String genWapStatisticTitle(String statisticTitle) {
        if (TextUtils.isEmpty(statisticTitle)) {
            return "";
        }
        return statisticTitle;
    }

    /**
     * Downloads and decodes the picture; null when it cannot be had. Blocks: call off the main
     * thread.
     */
    public Bitmap loadBitmaoFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            Log.e(TAG, "load picture failed: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
