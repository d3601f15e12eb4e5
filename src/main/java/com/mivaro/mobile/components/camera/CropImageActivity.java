/*
 * Does all its work in onCreate and finishes at once without showing a layout. read decodes the
 * source, crop cuts and scales it in memory, and write compresses it to the output. The outcome of
 * these steps picks the result code.
 */
package com.mivaro.mobile.components.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops a picture without the system's crop screen: the picture at the intent's data (a file or
 * content address) is cut to the aspect ratio aspectX:aspectY around its centre, scaled to
 * outputX x outputY (when given) and written as JPEG to the EXTRA_OUTPUT address. The result is
 * RESULT_OK with the output address as data, or RESULT_CANCELED when the picture cannot be read
 * or written.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap source = read(intent.getData());
        // A missing data address, a stream that cannot be opened or bytes BitmapFactory cannot
        // decode all leave source null.
        if (source == null || output == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Absent extras read as 0, which crop treats as no aspect ratio and no scaling.
        Bitmap cropped = crop(source, intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0),
                intent.getIntExtra("outputX", 0), intent.getIntExtra("outputY", 0));
        if (write(cropped, output)) {
            setResult(RESULT_OK, new Intent().setData(output));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap read(Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    static Bitmap crop(Bitmap source, int aspectX, int aspectY, int outputX, int outputY) {
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (aspectX > 0 && aspectY > 0) {
            // Compares width/height with aspectX/aspectY by cross-multiplying in long, so no
            // division rounds and large products cannot overflow; the relatively wider side is
            // trimmed. For example, 4000x3000 at 1:1 gives 4000 > 3000, so cropWidth becomes 3000
            // and the cut starts at x = 500.
            if ((long) width * aspectY > (long) height * aspectX) {
                cropWidth = (int) ((long) height * aspectX / aspectY);
            } else {
                // For example, 1000x1000 at 16:9 gives 9000, which is not above 16000. cropHeight
                // becomes 1000*9/16 = 562 by integer division, and the cut starts at y = 219.
                cropHeight = (int) ((long) width * aspectY / aspectX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        // Scaling needs both sizes and sets exactly outputX x outputY, so a ratio different from
        // the crop stretches the picture.
        if (outputX > 0 && outputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        return cropped;
    }

    private boolean write(Bitmap bitmap, Uri output) {
        OutputStream out = null;
        try {
            out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output);
            // openOutputStream can return null, which counts as a failed write. compress writes
            // JPEG at quality 90.
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Errors while closing are ignored, so they never change a result already decided.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
