package com.mivaro.mobile.ebuy.snsdk.meteor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MeteorTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        SuningUrl.initEnvironment(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadsAServedImageIntoAnImageViewAndReportsAMissingOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView imageView = new ImageView(activity);
        activity.setContentView(imageView, new ViewGroup.LayoutParams(90, 90));
        ImageInfo[] loaded = new ImageInfo[1];
        Meteor.with(activity).loadImage(server.getBaseUrl() + "images/product_1.png", imageView, new LoadListener() {
            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                loaded[0] = imageInfo;
            }
        });
        waitFor(loaded);
        assertTrue(loaded[0].isLoadSuccess());
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        // the served 40x30 picture, scaled for the square view
        assertEquals(4 * bitmap.getHeight(), 3 * bitmap.getWidth());

        ImageView missing = new ImageView(activity);
        missing.setLayoutParams(new ViewGroup.LayoutParams(90, 90));
        ImageInfo[] failed = new ImageInfo[1];
        Meteor.with(activity).loadImage(server.getBaseUrl() + "images/none.png", missing, new LoadListener() {
            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                failed[0] = imageInfo;
            }
        });
        waitFor(failed);
        assertFalse(failed[0].isLoadSuccess());
    }

    @Test
    public void theSdkImageLoaderEngineLoadsIntoAnImageView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Meteor.get().init(true, 0);
        try {
            ImageView imageView = new ImageView(activity);
            ImageInfo[] loaded = new ImageInfo[1];
            Meteor.with(activity).loadImage(server.getBaseUrl() + "images/product_2.png", imageView, new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    loaded[0] = imageInfo;
                }
            });
            waitFor(loaded);
            assertTrue(loaded[0].isLoadSuccess());
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            assertEquals(30, bitmap.getWidth());
            assertEquals(loaded[0].getBitmap(), bitmap);
        } finally {
            Meteor.get().init(false, 0);
        }
    }

    private static void waitFor(Object[] slot) throws InterruptedException {
        for (int i = 0; i < 1000 && slot[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("load did not finish", slot[0]);
    }
}
