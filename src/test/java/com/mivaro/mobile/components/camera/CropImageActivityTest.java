/*
 * Feeds CropImageActivity a 300 by 100 picture whose middle 100 by 100 square is red and whose
 * rest is blue. It asks for a 1:1 crop scaled to 50 by 50 and written to a cache file. The
 * activity is only created, so the crop must finish within onCreate; the test then reads the
 * result code and decodes the output file. Pixels at the centre and near the left edge are both
 * expected red, which shows the crop was centred.
 */
package com.mivaro.mobile.components.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    @Test
    public void wideHeadPictureIsCutSquareAroundItsCentreAndScaled() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File in = new File(dir, "wide.png");
        File out = new File(dir, "headpic200.jpg");
        Bitmap wide = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        for (int y = 0; y < 100; y++) {
            // x from 100 to 199 is the middle third of the 300 pixel width, the square that a
            // centred 1:1 crop of a 100 pixel high picture keeps.
            for (int x = 100; x < 200; x++) {
                wide.setPixel(x, y, Color.RED);
            }
        }
        FileOutputStream os = new FileOutputStream(in);
        // PNG is lossless, so the activity reads back exactly red and blue.
        wide.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class);
        intent.setData(Uri.fromFile(in));
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 50);
        intent.putExtra("outputY", 50);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        // Only create() is run; the result must already be set without start or resume.
        Activity activity = Robolectric.buildActivity(CropImageActivity.class, intent).create().get();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Bitmap result = BitmapFactory.decodeFile(out.getPath());
        assertNotNull(result);
        assertEquals(50, result.getWidth());
        assertEquals(50, result.getHeight());
        // Only the red middle third of the wide picture is kept.
        int middle = result.getPixel(25, 25);
        // At a scale of 100 to 50, output x 1 maps to source x 2 + 100 = 102, inside the red
        // square; a crop starting at source x 0 would give blue here.
        int edge = result.getPixel(1, 25);
        // The thresholds allow for JPEG compression and scaling blur instead of requiring exact
        // colours.
        assertTrue(Color.red(middle) > 200 && Color.blue(middle) < 60);
        assertTrue(Color.red(edge) > 200 && Color.blue(edge) < 60);
    }
}
