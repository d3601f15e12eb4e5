/*
 * Starts the video player through ActivityNavigator with the bundle the material list hands it,
 * then taps its share button. The share button should start DetailVideoPlayDownShareActivity with
 * share ways "1,2" and the content id. The test then builds that panel, checks it lists WeChat and
 * Moments, and taps WeChat on a device without it. It expects the no-WeChat toast and the panel
 * finishing.
 */
package com.mivaro.mobile.snsoda.snsoda.material;

import static com.mivaro.mobile.snsoda.MineBackend.settle;
import static com.mivaro.mobile.snsoda.MineBackend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.snsoda.detail.DetailVideoPlayDownShareActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A material video: its player's share opens the share panel with the channels it names (WeChat, Moments). */
@RunWith(RobolectricTestRunner.class)
public class VideoShareTest {
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    @Test
    public void thePlayersShareOpensThePanelWithItsChannels() throws Exception {
        backend.login("13800000002", "pass5678");
        // A bare host Activity only runs the navigator; its captured intent builds the player.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // what the material list hands the player for a video
        Bundle bundle = new Bundle();
        // The video and avatar URLs point at the test backend's base URL, so the player loads them
        // from there.
        bundle.putString("video_url", backend.baseUrl() + "videos/material_9002.mp4");
        bundle.putString("author_nickname", "Hong");
        bundle.putString("author_head_url", backend.baseUrl() + "images/product_2.png");
        // CONTENTID goes in as a long, 9002, and is expected back unchanged as a long extra on the
        // share intent.
        bundle.putLong("CONTENTID", 9002L);
        bundle.putString("COUNT", "Running shoes on the track");
        new ActivityNavigator(host).goToVideoPlayerSonda(bundle);
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayerSondaActivity.class.getName(), play.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(VideoPlayerSondaActivity.class, play).setup().get();
        settle();
        assertTrue(texts(player.getWindow().getDecorView()).contains("Hong"));
        player.findViewById(R.id.iv_share).performClick();
        Intent panel = shadowOf(player).getNextStartedActivity();
        assertEquals(DetailVideoPlayDownShareActivity.class.getName(), panel.getComponent().getClassName());
        // "1,2" names the channels in order; the panel below turns them into the two rows "WeChat"
        // and "Moments".
        assertEquals("1,2", panel.getStringExtra("shareWays"));
        assertEquals(9002L, panel.getLongExtra("CONTENTID", 0));

        Activity share = Robolectric.buildActivity(DetailVideoPlayDownShareActivity.class, panel).setup().get();
        settle();
        RecyclerView channels = share.findViewById(R.id.share_item_container);
        assertEquals(Arrays.asList("WeChat", "Moments"), texts(channels));
        // no WeChat on this device: the panel says so and closes
        channels.getChildAt(0).performClick();
        settle();
        assertEquals(share.getString(R.string.app_share_no_weixin), ShadowToast.getTextOfLatestToast());
        // isFinishing shows the panel closes itself after the toast rather than staying open with
        // no channel.
        assertTrue(share.isFinishing());
    }
}
