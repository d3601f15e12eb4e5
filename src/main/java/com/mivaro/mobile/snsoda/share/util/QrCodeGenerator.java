/*
 * Renders a string as a square QR code bitmap with opaque black modules on a transparent
 * background. Both methods encode with UTF-8 and a zero margin through ZXing's QRCodeWriter. Each
 * copies the BitMatrix into a row-major ARGB pixel array and loads it into a new ARGB_8888 bitmap.
 * createQrCode reads its side length from a 75dp dimension resource, while createQrCodeSized takes
 * it from the caller. Null or empty input returns null, and so does a WriterException, which is
 * logged.
 */
package com.mivaro.mobile.snsoda.share.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;

import java.util.HashMap;

/**
 * 生成二维码
 */
public class QrCodeGenerator {
    public static ChangeQuickRedirect patchRedirect;
    private final static String TAG = "a";

    public static Bitmap createQrCode(String contents) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contents}, null, patchRedirect, true, 23097, new Class[]{String.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        Bitmap bitmap = null;
        // Read before the input check, so the resource lookup runs even when null is returned.
        int qrCodeDimension = SuningApplication.initServices().getResources().getDimensionPixelSize(R.dimen.android_public_space_75dp);
        // Together these reject null and zero-length strings before any encoding.
        if (contents == null || contents.equals("") || contents.length() < 1) {
            return null;
        }

        try {
            HashMap<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Asks the writer for no quiet-zone border around the code.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitMatrix = new QRCodeWriter().encode(contents,
                    BarcodeFormat.QR_CODE, qrCodeDimension, qrCodeDimension, hints);
            // One int per pixel in row-major order: with a side of 150, module (3,2) lands at
            // index 2*150+3 = 303, and the array holds 22,500 entries.
            int[] pixels = new int[qrCodeDimension * qrCodeDimension];
            for (int y = 0; y < qrCodeDimension; y++) {
                for (int x = 0; x < qrCodeDimension; x++) {
                    // black modules on a transparent background
                    if (bitMatrix.get(x, y)) {
                        pixels[y * qrCodeDimension + x] = 0xff000000;
                    } else {
                        pixels[y * qrCodeDimension + x] = 0x00ffffff;
                    }

                }
            }

            bitmap = Bitmap.createBitmap(qrCodeDimension, qrCodeDimension,
                    Bitmap.Config.ARGB_8888);

            // Offset 0 and a stride equal to the side length match the row-major layout used to
            // fill pixels.
            bitmap.setPixels(pixels, 0, qrCodeDimension, 0, 0, qrCodeDimension,
                    qrCodeDimension);
        } catch (WriterException e) {
            SuningLog.e(TAG, e);
        }
        return bitmap;
    }

    /**
     * Same encoding as createQrCode with a caller-chosen side in pixels, which must be positive:
     * Bitmap.createBitmap rejects zero or negative sizes, and that exception is not caught here.
     */
    public static Bitmap createQrCodeSized(String contents, int qrCodeDimension) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contents, new Integer(qrCodeDimension)}, null, patchRedirect, true, 23098, new Class[]{String.class, Integer.TYPE}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        Bitmap bitmap = null;
        try {
            if (contents == null || contents.equals("") || contents.length() < 1) {
                return null;
            }
            HashMap<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitMatrix = new QRCodeWriter().encode(contents,
                    BarcodeFormat.QR_CODE, qrCodeDimension, qrCodeDimension, hints);
            int[] pixels = new int[qrCodeDimension * qrCodeDimension];
            for (int y = 0; y < qrCodeDimension; y++) {
                for (int x = 0; x < qrCodeDimension; x++) {
                    // Same color mapping as createQrCode: set modules are opaque black and the
                    // rest fully transparent.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * qrCodeDimension + x] = 0xff000000;
                    } else {
                        pixels[y * qrCodeDimension + x] = 0x00ffffff;
                    }

                }
            }

            bitmap = Bitmap.createBitmap(qrCodeDimension, qrCodeDimension,
                    Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels, 0, qrCodeDimension, 0, 0, qrCodeDimension,
                    qrCodeDimension);
        } catch (WriterException e) {
            SuningLog.e(TAG, e);
        }
        return bitmap;
    }
}
