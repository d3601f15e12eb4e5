/*
 * Prepares pictures for sending. decode reads a file at a power-of-two sample size and turns it
 * upright by its EXIF orientation; saveBitMapToFile then writes the result to the cache directory,
 * and bitmapToString encodes it to JPEG bytes. The static isCompress flag is shared by both and
 * stays as last set: when false, saveBitMapToFile returns the picked file itself and
 * bitmapToString uses full quality.
 */
package com.mivaro.mobile.yunxin.ui.utils.common;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers of the chat: scale and save a picked picture before sending, read and undo the
 * camera's rotation, the bytes of a file for upload, a video's first frame.
 * isCompress: false sends the original picture (the album's "original" choice).
 */
public class PictureUtils {

    /**
     * Shared by all callers; it starts true, so pictures are scaled and saved again unless
     * setIsCompress(false) was called.
     */
    private static boolean isCompress = true;

    public static void setIsCompress(boolean compress) {
        isCompress = compress;
    }

    public static boolean isExsitPic(String path) {
        // isFile is false for a directory or a missing path, so both count as no picture.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static int readPictureDegree(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL, and flipped orientations fall to the
            // default case, so both give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        // With no rotation the same bitmap instance is returned, not a copy.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap decode(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while halving once more would still leave either side at least the
        // requested size. For a 4000x3000 picture asked for 1080x1920, 2000 >= 1080 gives sample
        // 2; then 1000 < 1080 and 750 < 1920, so it stays 2. A request of zero or less keeps
        // sample 1.
        while (reqWidth > 0 && reqHeight > 0
                && (options.outWidth / (sample * 2) >= reqWidth || options.outHeight / (sample * 2) >= reqHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // If decoding fails, null is passed on and comes back unchanged as null.
        return rotaingImageView(readPictureDegree(path), BitmapFactory.decodeFile(path, options));
    }

    /**
     * The picture at path, scaled down towards width x height unless the original is wanted,
     * saved in the cache directory under fileName; null when it cannot be read.
     */
    public static File saveBitMapToFile(String path, int width, int height, String fileName) {
        if (!isExsitPic(path)) {
            return null;
        }
        // The original file is returned unscaled and unrotated, and fileName is not used.
        if (!isCompress) {
            return new File(path);
        }
        Bitmap bitmap = decode(path, width, height);
        if (bitmap == null) {
            return null;
        }
        File dir = new File(FilesUtils.cacheDirectory());
        dir.mkdirs();
        File file = new File(dir, fileName);
        // A failed write, including one into a directory mkdirs could not create, returns null.
        return saveBitmap(bitmap, file.getAbsolutePath()) ? file : null;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                // Only paths ending in .png get PNG; every other path is written as JPEG at
                // quality 90.
                bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The picture scaled to the screen and encoded as JPEG, for upload.
     */
    public static byte[] bitmapToString(int width, int height, String path) {
        Bitmap bitmap = decode(path, width, height);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Width and height only choose the sample size; the quality is 80 normally and 100 when
        // the original was chosen.
        bitmap.compress(Bitmap.CompressFormat.JPEG, isCompress ? 80 : 100, out);
        return out.toByteArray();
    }

    public static byte[] file2byte(String path) {
        try {
            FileInputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // The file is read in 8 KB chunks until end of stream; any IOException, a missing
                // file included, returns null instead of partial bytes.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap getVideoThumbnail(String videoPath) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * The file path behind a picked picture's content address.
     */
    public static String getAbsoluteImagePathAPIabove19(Uri uri, Context context) {
        if (uri == null) {
            return "";
        }
        // A file address already holds the path. Any other address is looked up in the DATA
        // column, and an empty string comes back when the query gives no cursor or no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return "";
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }
}
