/*
 * Fetches an image over HTTP on a single background thread and hands the decoded Bitmap back on
 * the thread that created the converter. Payloads above 32 KiB are shrunk by re-encoding them as
 * JPEG. enqueue runs getHtmlByteArray on the pool, which reads the body through inputStreamToByte;
 * when the body is too large, it decodes it and passes it to compressByQuality. The result is
 * posted back through mHandler, and a failed download or undecodable data reaches the callback as
 * a null Bitmap.
 */
package com.bravolor.framework.multipleplatform.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapConverter {

    /**
     * One worker, so enqueued downloads run one at a time in submission order.
     */
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(1);

    /**
     * Bound to the looper of the constructing thread, so callbacks run there rather than on the
     * pool thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper());

    public interface Callback {
        void onData(Bitmap bitmap);
    }

    public void enqueue(final String imgUrl, final Callback callback) {
        if (null == fixedThreadPool) {
            fixedThreadPool = Executors.newFixedThreadPool(1);
        }
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                byte[] byteArray = getHtmlByteArray(imgUrl);
                // BitmapFactory returns null for bytes it cannot decode, so a null here can come
                // from either a failed download or bad image data.
                final Bitmap bitmap = null == byteArray ? null : BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onData(bitmap);
                        }
                    }
                });
            }
        });
    }

    public static byte[] getHtmlByteArray(final String url) {
        URL htmlUrl = null;
        InputStream inStream = null;
        try {
            htmlUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) htmlUrl.openConnection();
            // Only a 200 response opens the body; any other code or an I/O error leaves inStream
            // null, and inputStreamToByte then returns null.
            if (connection.getResponseCode() == 200) {
                inStream = connection.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = inputStreamToByte(inStream);
        // Bodies of at most 32768 bytes are returned as received, in their original format; larger
        // ones are re-encoded as JPEG.
        if (null == data || data.length <= 32 * 1024) {
            return data;
        }

        long maxSize = 32 * 1024;
        Bitmap scaleBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (null == scaleBitmap) {
            return null;
        }

        return compressByQuality(scaleBitmap, maxSize, true);
    }

    public static byte[] inputStreamToByte(InputStream is) {
        try {
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            // Reads one byte per call until end of stream; a null stream throws inside the try and
            // ends in the null return below.
            while ((ch = is.read()) != -1) {
                bytestream.write(ch);
            }
            byte imgdata[] = bytestream.toByteArray();
            bytestream.close();
            return imgdata;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] compressByQuality(Bitmap bitmap, long maxByteSize, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        byte[] result;
        if (out.size() <= maxByteSize) {
            result = out.toByteArray();
        } else {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 0, out);
            // Quality 0 is the smallest encoding tried; if even that is not under the limit, its
            // bytes are kept as the result.
            if (out.size() < maxByteSize) {
                // binary search for the highest quality that still fits
                int st = 0;
                int end = 100;
                int mid = 0;
                // Example with a 32768 limit: mid 50 giving 40000 bytes sets end to 49, mid 24
                // giving 20000 bytes sets st to 25, and so on until st meets end or a size lands
                // exactly on the limit.
                while (st < end) {
                    mid = (st + end) / 2;
                    out.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, mid, out);
                    long len = out.size();
                    if (len == maxByteSize) {
                        break;
                    } else if (len > maxByteSize) {
                        end = mid - 1;
                    } else {
                        st = mid + 1;
                    }
                }
                // When the last probe overshot, out holds an oversized encoding, so it is
                // re-encoded at the highest quality measured to fit.
                if (end == mid - 1) {
                    out.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(st - 1, 0), out);
                }
            }
            result = out.toByteArray();
        }

        // Recycling waits until every encoding is done, since each compress call needs the bitmap
        // still valid.
        if (recycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return result;
    }
}
