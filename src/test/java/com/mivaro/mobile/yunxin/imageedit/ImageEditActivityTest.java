/*
 * Builds a small white PNG in a temporary folder, opens the image editor on it with external
 * storage mounted and write permission granted, draws one stroke in doodle mode and presses
 * finish. The editor must then be finishing with RESULT_OK, and the path in its result intent must
 * name a file with content. Steps run in order: the canvas gets an explicit size before any touch,
 * and doodle mode is chosen before the stroke, so the gesture lands inside the view as a drawing.
 */
package com.mivaro.mobile.yunxin.imageedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.yunxin.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Image editing: a picture is doodled on and saved; the editor hands back the saved file. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditActivityTest {

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so the picture never
     * outlives the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void doodledPictureIsSavedAndHandedBack() throws Exception {
        File picture = folder.newFile("picture.png");
        // A new ARGB_8888 bitmap starts fully transparent; eraseColor fills all 200 by 100 pixels
        // with white.
        Bitmap white = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the written file.
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Reports external storage as mounted, so a storage-state check during saving sees it
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the storage permission was agreed to and granted before
        SuningSP.getInstance().putPreferencesVal("show_bus_dialog_prefix2705", false);
        shadowOf(SuningApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent intent = new Intent(SuningApplication.getInstance(), ImageEditActivity.class);
        intent.putExtra(ImageEditActivity.EXTRA_IMAGE_URI, Uri.fromFile(picture));
        // setup() drives the activity through create, start, resume and visible before the views
        // are looked up.
        ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        View canvas = activity.findViewById(R.id.image_canvas);
        // The canvas is sized 400 by 200, twice the picture in each direction, and laid out at the
        // origin, so every touch point below falls inside it.
        canvas.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 400, 200);

        activity.findViewById(R.id.rb_doodle).performClick();
        long now = SystemClock.uptimeMillis();
        // One gesture sharing a down time: down at (50,50), move to (150,80) after 20 ms, up at
        // (250,120) after 40 ms, with no meta keys.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 150, 80, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 250, 120, 0));
        activity.findViewById(R.id.tv_finish).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // File.length() is 0 for a missing file, so this one check covers both that the file
        // exists and that it is not empty.
        File saved = new File(shadowOf(activity).getResultIntent().getStringExtra(ImageEditActivity.EXTRA_EDIT_IMAGE_PATH));
        assertTrue(saved.getPath(), saved.length() > 0);
    }
}
