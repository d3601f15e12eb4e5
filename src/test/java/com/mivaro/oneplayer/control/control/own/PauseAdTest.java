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
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mivaro.oneplayer.PlayerBackend;
import com.mivaro.oneplayer.ad.R;
import com.mivaro.oneplayer.control.bridge.PlayerSDKBridge;
import com.mivaro.oneplayer.player.base.OnePlayerViewTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;

/**
 * An app that enables the pause ad plays a URL through PlayerSDKBridge; the user's pause
 * puts the backend's pause ad (position 300003) over the paused video, and resume takes it away
 * while the video plays on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnePlayerViewTest.ShadowSLKMediaPlayer.class)
public class PauseAdTest {
    @Rule
    public final PlayerBackend backend = new PlayerBackend();
    private final List<String> monitors = new CopyOnWriteArrayList<String>();

    @Before
    public void recordMonitors() {
        backend.server.register("/vast/monitor", request -> {
            monitors.add(request.param("posId", "") + ":" + request.param("ad", "") + ":" + request.param("e", ""));
            return BackendServer.Response.status(200, "ok");
        });
    }

    @Test
    public void userPauseShowsThePauseAdAndResumeHidesIt() throws Exception {
        final List<String> events = new CopyOnWriteArrayList<String>();
        final FrameLayout container = shownContainer();
        PlayerSDKBridge bridge = bridge(container, provider(false, false, true), startInto(events));
        playUrl(bridge);
        OnePlayerViewTest.ShadowSLKMediaPlayer.post(1, 0, 0);
        waitFor(() -> events.contains("start"));
        assertEquals(null, container.findViewById(R.id.image_ad));

        // the user pauses: the backend's pause ad shows its picture over the paused video
        bridge.pause();
        assertFalse(bridge.isPlaying());
        waitFor(() -> container.findViewById(R.id.image_ad) != null && container.findViewById(R.id.image_ad).isShown()
                && ((ImageView) container.findViewById(R.id.image_ad)).getDrawable() != null);
        waitFor(() -> monitors.contains("300003:pause1:impression"));

        // resume: the pause ad goes and the video plays on
        bridge.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, container.findViewById(R.id.image_ad));
        assertFalse(bridge.isAdPlaying(0));
        assertTrue(bridge.isPlaying());
        bridge.destroy();
    }
}
