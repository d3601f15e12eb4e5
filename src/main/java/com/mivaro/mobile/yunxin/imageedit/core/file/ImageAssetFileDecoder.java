/*
 * Decodes a bitmap from an app asset whose path comes from the uri. It returns null when the uri
 * has no path or the asset cannot be opened.
 */
package com.mivaro.mobile.yunxin.imageedit.core.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Reads a picture shipped in the app's assets (an asset:// uri; its path names the asset). */
public class ImageAssetFileDecoder extends ImageDecoder {

    private final Context context;

    public ImageAssetFileDecoder(Context context, Uri uri) {
        super(uri);
        this.context = context;
    }

    @Override
    public Bitmap decode(BitmapFactory.Options options) {
        String path = getUri().getPath();
        if (path == null) {
            return null;
        }
        // Asset paths are relative, so a leading slash is dropped; for example, /img/a.png becomes
        // img/a.png.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on every path, including after a failed open or decode.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
