package com.mivaro.mobile.snsoda.snsoda.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.snsoda.detail.DetailVideoPlayDownShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A material video: its player's share opens the share panel with the channels it names (WeChat, Moments). */
@RunWith(RobolectricTestRunner.class)
public class VideoShareTest {
    private MineBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new MineBackend();
        UrlConfig.setEnvironment(backend.server.getBaseUrl());
    }

    @After
    public void tearDown() {
        backend.server.stop();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void thePlayersShareOpensThePanelWithItsChannels() throws Exception {
        backend.login("13800000002", "pass5678");
        ((SuningApplication) RuntimeEnvironment.getApplication()).getUserService().afterLogin(false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // what the material list hands the player for a video
        Bundle bundle = new Bundle();
        bundle.putString("video_url", backend.server.getBaseUrl() + "videos/material_9002.mp4");
        bundle.putString("author_nickname", "Hong");
        bundle.putString("author_head_url", backend.server.getBaseUrl() + "images/product_2.png");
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
        assertTrue(share.isFinishing());
    }
}
