package com.mivaro.oneplayer.control.control.own;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static com.mivaro.oneplayer.PlayerBackend.bridge;
import static com.mivaro.oneplayer.PlayerBackend.playUrl;
import static com.mivaro.oneplayer.PlayerBackend.provider;
import static com.mivaro.oneplayer.PlayerBackend.shownContainer;
import static com.mivaro.oneplayer.PlayerBackend.startInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.mivaro.oneplayer.PlayerBackend;
import com.mivaro.oneplayer.ad.R;
import com.mivaro.oneplayer.control.bridge.PlayerSDKBridge;
import com.mivaro.oneplayer.player.base.OnePlayerViewTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;

/**
 * An app that enables the pre-roll plays a URL through PlayerSDKBridge; the control puts
 * the pre-roll of the backend's ad server (/vast, position 300001: a one-second picture ad) into
 * its ad layer, holds the prepared main video while the ad shows and starts it once the ad ended;
 * a looping play starts its video again without the pre-roll; a pre-roll that does not load within
 * the settings' ad load time (ad-blocking detection, 6 s by default) is closed and the video starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnePlayerViewTest.ShadowSLKMediaPlayer.class)
public class PreRollAdTest {
    @Rule
    public final PlayerBackend backend = new PlayerBackend();
    private final List<String> events = new CopyOnWriteArrayList<String>();
    private final CountDownLatch answer = new CountDownLatch(1);
    private FrameLayout container;
    private PlayerSDKBridge bridge;

    @After
    public void stopPlayer() {
        bridge.destroy();
        answer.countDown();
    }

    /** The app plays the URL with the pre-roll enabled; the kernel tells when it is prepared. */
    private void play(boolean looping) {
        container = shownContainer();
        bridge = bridge(container, provider(true, false, false), startInto(events));
        bridge.setLooping(looping);
        playUrl(bridge);
    }

    @Test
    public void preRollPlaysBeforeTheVideo() throws Exception {
        play(false);
        assertTrue(bridge.isAdPlaying(0));

        // the picture of the backend's pre-roll shows over the prepared video, which waits
        waitFor(() -> container.findViewById(R.id.image_ad) != null
                && container.findViewById(R.id.image_ad).isShown());
        OnePlayerViewTest.ShadowSLKMediaPlayer.post(1, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events.contains("start"));

        // the ad's second runs out: the ad layer empties and the video starts
        waitFor(() -> events.contains("start"));
        assertFalse(bridge.isAdPlaying(0));
        assertEquals(null, container.findViewById(R.id.image_ad));
        assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());
    }

    @Test
    public void aLoopPlaysTheVideoAgainWithoutThePreRoll() throws Exception {
        play(true);
        OnePlayerViewTest.ShadowSLKMediaPlayer.post(1, 0, 0);
        waitFor(() -> events.contains("start"));

        // the video completes: it is prepared again from its start, with no pre-roll before it
        OnePlayerViewTest.ShadowSLKMediaPlayer.dataSource = null;
        OnePlayerViewTest.ShadowSLKMediaPlayer.post(5, 0, 0);
        waitFor(() -> PlayerBackend.URL.equals(OnePlayerViewTest.ShadowSLKMediaPlayer.dataSource));
        assertFalse(bridge.isAdPlaying(0));
        assertEquals(null, container.findViewById(R.id.image_ad));
        OnePlayerViewTest.ShadowSLKMediaPlayer.post(1, 0, 0);
        waitFor(() -> events.size() == 2);
    }

    @Test
    public void aPreRollThatDoesNotLoadInTimeIsClosed() throws Exception {
        backend.server.register("/vast", request -> {
            answer.await();
            return BackendServer.Response.status(404, "late");
        });
        play(false);
        OnePlayerViewTest.ShadowSLKMediaPlayer.post(1, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(bridge.isAdPlaying(0));
        assertFalse(events.contains("start"));

        // the ad load time runs out while the ad server still has not answered
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> events.contains("start"));
        assertFalse(bridge.isAdPlaying(0));
        assertEquals(null, container.findViewById(R.id.image_ad));
    }
}
