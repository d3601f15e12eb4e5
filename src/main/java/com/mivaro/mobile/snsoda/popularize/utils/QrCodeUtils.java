/*
 * Renders text as a square QR-code bitmap with ZXing. Content is encoded as UTF-8 with no margin
 * into a BitMatrix, which is copied pixel by pixel into an ARGB_8888 bitmap. The method returns
 * null for empty content, a non-positive size, an encoding failure, or a bitmap that cannot be
 * created.
 */
package com.mivaro.mobile.snsoda.popularize.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A shared, mutable side length in pixels; createQrCode does not read it and takes its size
     * from the caller.
     */
    public static int defaultSize = 100;

    public static Bitmap createQrCode(String content, int size) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content, new Integer(size)}, null, changeQuickRedirect, true, 22518, new Class[]{String.class, Integer.TYPE}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // A size of 0 or less is rejected before encoding, since size*size sizes the pixel array.
        if (TextUtils.isEmpty(content) || content.length() < 1 || size <= 0) {
            return null;
        }

        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // MARGIN 0 removes the quiet-zone border, so dark modules reach the bitmap edges.
        hints.put(EncodeHintType.MARGIN, 0);

        BitMatrix result = null;
        try {
            result = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
        }
        if (result == null) {
            return null;
        }

        // Row-major layout: pixel (x, y) sits at index y*size + x. For example, (3, 2) in a
        // 100-pixel code is index 203, matching setPixels with a stride of size.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (result.get(x, y)) {
                    // Dark modules become opaque black and light ones fully transparent, so the
                    // code shows whatever is drawn behind it.
                    pixels[y * size + x] = 0xff000000;
                } else {
                    pixels[y * size + x] = 0x00ffffff;
                }
            }
        }

        Bitmap bitmap = null;
        try {
            // createBitmap throws IllegalArgumentException for unusable dimensions; that case
            // leaves bitmap null, and null is returned.
            bitmap = Bitmap.createBitmap(size,
                    size, Bitmap.Config.ARGB_8888);
        } catch (IllegalArgumentException e) {
        }

        if (bitmap != null) {
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        }

        return bitmap;
    }


}
