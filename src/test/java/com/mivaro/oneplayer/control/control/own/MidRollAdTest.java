package com.mivaro.oneplayer.control.control.own;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.slkmedia.mediaplayer.SLKMediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivaro.mobile.snsoda.found.ui.view.EmptyPlayingCallback;
import com.mivaro.oneplayer.ad.R;
import com.mivaro.oneplayer.ad.common.CommonAdHttpHelper;
import com.mivaro.oneplayer.ad.common.vast.model.AdStatusEnums;
import com.mivaro.oneplayer.ad.layout.MiddleRollVastAdView;
import com.mivaro.oneplayer.commonutils.setting.SettingBase;
import com.mivaro.oneplayer.control.bridge.PlayerParam;
import com.mivaro.oneplayer.control.bridge.PlayerSDKBridge;
import com.mivaro.oneplayer.control.bridge.model.PlayCallBackInfo;
import com.mivaro.oneplayer.control.bridge.model.UrlPlayRequest;
import com.mivaro.oneplayer.player.base.OnePlayerViewTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;

/**
 * Job 1/2: an app that enables the mid-roll plays a URL; the control loads the backend's mid-roll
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

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        SettingBase.settingUrl = server.getBaseUrl() + "setting";
        CommonAdHttpHelper.adServerUrl = server.getBaseUrl() + "vast";
    }

    @After
    public void stopServer() {
        server.stop();
    }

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
        Context context = RuntimeEnvironment.getApplication();
        final List<String> events = new CopyOnWriteArrayList<String>();
        final FrameLayout container = new FrameLayout(context);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(container);
        PlayerParam param = new PlayerParam.Builder().b("test").c(1).b(1).d(0).e(1).a("default.oneplayer")
                .a(PreRollAdTest.provider(false, true, false)).a(new EmptyPlayingCallback() {
                    @Override
                    public void onStartPlay(PlayCallBackInfo info) {
                        events.add("start");
                    }
                }).a();
        final PlayerSDKBridge bridge = new PlayerSDKBridge(container, param);
        UrlPlayRequest request = new UrlPlayRequest();
        request.url = "http://127.0.0.1/video/1.mp4";
        bridge.play(request);
        ShadowPlayingKernel.post(1, 0, 0);
        waitFor(() -> events.contains("start"), true);

        // ten seconds before the ad's time it is fetched and its picture downloaded, still hidden
        ShadowPlayingKernel.positionMs = 110000;
        waitFor(() -> adView(container) != null && adView(container).getAdStatus() == AdStatusEnums.REQUESTED, true);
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
