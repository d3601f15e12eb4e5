/*
 * Opens the commodity video page through the app's navigator and checks the first video's title
 * and author against the backend rule's data. The navigator's request is taken back as the
 * application's next started intent, and the activity is built from that intent, so the test goes
 * through the same intent the app would send. The page fills its views after the backend answers,
 * so the test waits for a non-empty title before asserting.
 */
package com.mivaro.mobile.snsoda.popularize.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.MineBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video page of a commodity: its video materials are listed with title and author.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAndPicActivityTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void listsTheCommodityVideos() throws Exception {
        new ActivityNavigator(RuntimeEnvironment.getApplication()).goToVideoAndPic("10001");
        // The intent is read from the application shadow because the navigator was given the
        // application as its context.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoAndPicActivity activity = Robolectric.buildActivity(VideoAndPicActivity.class, started).setup().get();

        // The title view may still be missing or empty while the answer is pending. Checking the
        // type before the length keeps the cast from failing, and waiting for a non-empty length
        // keeps the asserts from running early.
        MineBackend.waitFor(() -> activity.findViewById(R.id.title) instanceof TextView
                && ((TextView) activity.findViewById(R.id.title)).length() > 0);
        assertEquals("Brewing green tea in a minute", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("Ming", ((TextView) activity.findViewById(R.id.name)).getText().toString());
    }
}
