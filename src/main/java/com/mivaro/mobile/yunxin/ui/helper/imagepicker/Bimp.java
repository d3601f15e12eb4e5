/*
 * Holds static image-picking state (a shared list of selected ImageItems and a send-original flag)
 * and decodes an image file downscaled by a power of two so neither side exceeds 1000 pixels. The
 * list and the flag are process-wide statics with no locking.
 */
package com.mivaro.mobile.yunxin.ui.helper.imagepicker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Bimp {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The reference is final, but any code can still add to or clear the list's contents.
     */
    public static final ArrayList<ImageItem> tempSelectBitmap = new ArrayList<>(); // 选择的图片的临时列表

    public static void setIsSendOribinal(boolean isSendOriginal) {
        Bimp.isSendOribinal = isSendOriginal;
    }
    private static boolean isSendOribinal;

    public static boolean isSendOribinal() {
        return isSendOribinal;
    }

    /**
     * 返回一定比例的bitmap
     */
    public static Bitmap revitionImageSize(String url) throws IOException {
        // When a Robust patch handles this method, its Bitmap is returned and the file is not
        // read.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 31097, new Class[]{String.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        int SIZE = 1000;


        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(url)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's dimensions into options without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        int i = 0;
        // Finds the smallest shift i that brings both sides to 1000 or below; for 4000x3000, i=1
        // gives 2000x1500 and i=2 gives 1000x750, so i is 2 and inSampleSize becomes 4.
        while (true) {
            if ((options.outWidth >> i <= SIZE)
                    && (options.outHeight >> i <= SIZE)) {
                break;
            }
            i += 1;
        }

        in = new BufferedInputStream(
                new FileInputStream(new File(url)));
        options.inSampleSize = (int) Math.pow(2.0D, i);
        // Turning bounds-only mode off makes the second pass decode real pixels at the chosen
        // sample size.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);

        return bitmap;
    }
}
