package com.mivaro.oneplayer.control.control.own;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mivaro.mobile.snsoda.found.ui.view.EmptyPlayingCallback;
import com.mivaro.oneplayer.ad.R;
import com.mivaro.oneplayer.ad.common.CommonAdHttpHelper;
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

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;

/**
 * Job 1/2: an app that enables the pause ad plays a URL through PlayerSDKBridge; the user's pause
 * puts the backend's pause ad (position 300003) over the paused video, and resume takes it away
 * while the video plays on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnePlayerViewTest.ShadowSLKMediaPlayer.class)
public class PauseAdTest {
    private BackendServer server;
    private final List<String> monitors = new CopyOnWriteArrayList<String>();

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        SettingBase.settingUrl = server.getBaseUrl() + "setting";
        CommonAdHttpHelper.adServerUrl = server.getBaseUrl() + "vast";
        server.register("/vast/monitor", request -> {
            monitors.add(request.param("posId", "") + ":" + request.param("ad", "") + ":" + request.param("e", ""));
            return BackendServer.Response.status(200, "ok");
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void userPauseShowsThePauseAdAndResumeHidesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> events = new CopyOnWriteArrayList<String>();
        final FrameLayout container = new FrameLayout(context);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(container);
        PlayerParam param = new PlayerParam.Builder().b("test").c(1).b(1).d(0).e(1).a("default.oneplayer")
                .a(PreRollAdTest.provider(false, false, true)).a(new EmptyPlayingCallback() {
                    @Override
                    public void onStartPlay(PlayCallBackInfo info) {
                        events.add("start");
                    }
                }).a();
        PlayerSDKBridge bridge = new PlayerSDKBridge(container, param);
        UrlPlayRequest request = new UrlPlayRequest();
        request.url = "http://127.0.0.1/video/1.mp4";
        bridge.play(request);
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
