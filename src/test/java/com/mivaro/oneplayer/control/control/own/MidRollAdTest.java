package com.mivaro.oneplayer.control.control.own;

import static com.mivaro.oneplayer.PlayerBackend.bridge;
import static com.mivaro.oneplayer.PlayerBackend.playUrl;
import static com.mivaro.oneplayer.PlayerBackend.provider;
import static com.mivaro.oneplayer.PlayerBackend.shownContainer;
import static com.mivaro.oneplayer.PlayerBackend.startInto;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.slkmedia.mediaplayer.SLKMediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivaro.oneplayer.PlayerBackend;
import com.mivaro.oneplayer.ad.R;
import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.vast.model.AdStatusEnums;
import com.mivaro.oneplayer.ad.layout.MiddleRollVastAdView;
import com.mivaro.oneplayer.control.bridge.PlayerSDKBridge;
import com.mivaro.oneplayer.player.base.OnePlayerViewTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An app that enables the mid-roll plays a URL; the control loads the backend's mid-roll
 * policy (an ad at 120 s), hands the playing position on each second, so the ad is requested at
 * 110 s and shown at 120 s while the video waits, and the video goes on after the ad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MidRollAdTest.ShadowPlayingKernel.class)
public class MidRollAdTest {
    /** The kernel of OnePlayerViewTest, at the position the test sets. */
    @Implements(value = SLKMediaPlayer.class, isInAndroidSdk = false)
    public static class ShadowPlayingKernel extends OnePlayerViewTest.ShadowSLKMediaPlayer {
        static volatile int positionMs;

        @Implementation
        protected int native_getCurrentPosition() {
            return positionMs;
        }
    }

    @Rule
    public final PlayerBackend backend = new PlayerBackend();

    /** With ticks, each round is one second of the player's clock (its play tick). */
    private static void waitFor(Callable<Boolean> condition, boolean ticks) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(ticks ? 1 : 0));
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private static MiddleRollVastAdView adView(View view) {
        if (view instanceof MiddleRollVastAdView) {
            return (MiddleRollVastAdView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MiddleRollVastAdView found = adView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void midRollPlaysAtItsTime() throws Exception {
        final List<String> events = new CopyOnWriteArrayList<String>();
        final FrameLayout container = shownContainer();
        final PlayerSDKBridge bridge = bridge(container, provider(false, true, false), startInto(events));
        playUrl(bridge);
        ShadowPlayingKernel.post(1, 0, 0);
        waitFor(() -> events.contains("start"), true);

        // ten seconds before the ad's time it is fetched and its picture downloaded, still hidden
        ShadowPlayingKernel.positionMs = 110000;
        final File picture = AdUtils.getCachedAdFile(container.getContext(), backend.server.getBaseUrl() + "images/product_2.png");
        waitFor(() -> adView(container) != null && adView(container).getAdStatus() == AdStatusEnums.REQUESTED
                && picture.exists(), true);
        assertFalse(bridge.isAdPlaying(0));

        ShadowPlayingKernel.positionMs = 120000;
        waitFor(() -> bridge.isAdPlaying(0), true);
        assertTrue(container.findViewById(R.id.image_ad).isShown());

        // the two seconds of the ad (its own timer) run out and the video goes on
        waitFor(() -> !bridge.isAdPlaying(0), false);
        assertFalse(adView(container).isShown());
        bridge.destroy();
    }
}
