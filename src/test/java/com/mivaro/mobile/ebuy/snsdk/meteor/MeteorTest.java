/*
 * Loads images served by the backend rule's server into ImageViews through Meteor and waits for
 * each load's listener to report. The first test checks the aspect ratio of the loaded bitmap and
 * that a missing path reports failure. The second switches Meteor with init(true, 0), checks that
 * the view shows the bitmap the listener reports, and calls init(false, 0) in finally so later
 * tests do not keep that setting.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeteorTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void loadsAServedImageIntoAnImageViewAndReportsAMissingOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView imageView = new ImageView(activity);
        // The 90 by 90 layout params give the view a fixed square size for the picture to be
        // scaled to.
        activity.setContentView(imageView, new ViewGroup.LayoutParams(90, 90));
        assertTrue(load(activity, "images/product_1.png", imageView).isLoadSuccess());
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        // the served 40x30 picture, scaled for the square view
        assertEquals(4 * bitmap.getHeight(), 3 * bitmap.getWidth());

        ImageView missing = new ImageView(activity);
        // This view is never added to the activity; only its layout params are set.
        missing.setLayoutParams(new ViewGroup.LayoutParams(90, 90));
        assertFalse(load(activity, "images/none.png", missing).isLoadSuccess());
    }

    @Test
    public void theSdkImageLoaderEngineLoadsIntoAnImageView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Meteor.get().init(true, 0);
        try {
            ImageView imageView = new ImageView(activity);
            ImageInfo loaded = load(activity, "images/product_2.png", imageView);
            assertTrue(loaded.isLoadSuccess());
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            // With this engine the bitmap is 30 pixels wide, and the view's bitmap is the very
            // object the listener received.
            assertEquals(30, bitmap.getWidth());
            assertEquals(loaded.getBitmap(), bitmap);
        } finally {
            Meteor.get().init(false, 0);
        }
    }

    /** Loads a picture of the backend into the view and waits for the load's outcome. */
    private ImageInfo load(Activity activity, String path, ImageView imageView) throws InterruptedException {
        // A one-element array lets the anonymous listener hand its result back out.
        ImageInfo[] loaded = new ImageInfo[1];
        Meteor.with(activity).loadImage(backend.server().getBaseUrl() + path, imageView, new LoadListener() {
            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                loaded[0] = imageInfo;
            }
        });
        // The listener is called later, so the test waits for it instead of reading the slot at
        // once.
        MineBackend.waitFor(() -> loaded[0] != null);
        return loaded[0];
    }
}
