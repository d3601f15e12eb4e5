package com.mivaro.mobile.snsoda.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Decoding of animated pictures for GifImageResultLoader. A local resource (an address that starts
 * with "file://", or a plain file path) is read from the device instead of the network. A GIF is
 * decoded into an animated drawable that plays at once (Android 9 and later); any other picture,
 * or a GIF on older systems, becomes a still bitmap.
 */
public class GifUtil {

    private static final String FILE_SCHEME = "file://";

    public static boolean isXmlResource(String url) {
        return url != null && (url.startsWith(FILE_SCHEME) || url.startsWith("/"));
    }

    /**
     * The bytes of the local resource, null when it cannot be read.
     */
    public static byte[] readXmlResource(String url) {
        if (!isXmlResource(url)) {
            return null;
        }
        File file = new File(url.startsWith(FILE_SCHEME) ? url.substring(FILE_SCHEME.length()) : url);
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The drawable of these bytes, null when there are none or they are no picture.
     */
    public static Drawable decodeDrawable(Resources resources, byte[] data, String url) {
        if (data == null || data.length == 0) {
            return null;
        }
        if (isGif(data) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data)));
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
                return drawable;
            } catch (IOException e) {
                // falls back to the still picture below
            }
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        return resources != null ? new BitmapDrawable(resources, bitmap) : new BitmapDrawable(bitmap);
    }

    private static boolean isGif(byte[] data) {
        return data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F' && data[3] == '8';
    }
}
