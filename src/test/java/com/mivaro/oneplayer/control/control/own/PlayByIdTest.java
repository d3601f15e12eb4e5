package com.mivaro.oneplayer.control.control.own;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.mivaro.mobile.snsoda.found.ui.view.EmptyPlayingCallback;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.setting.SettingBase;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.control.bridge.PlayerParam;
import com.mivaro.oneplayer.control.bridge.PlayerSDKBridge;
import com.mivaro.oneplayer.control.bridge.model.LiveRequest;
import com.mivaro.oneplayer.control.bridge.model.VodRequest;
import com.mivaro.oneplayer.player.base.OnePlayerViewTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;

/**
 * Job 1: VOD and live requests that carry only a video id: the control asks the play server of
 * the settings (/boxplay.api of the backend, whose host came with /setting) for the id's
 * definitions and plays the url of the request's definition (or the first one); an id the server
 * does not know is reported to the app as an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnePlayerViewTest.ShadowSLKMediaPlayer.class)
public class PlayByIdTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        SettingBase.settingUrl = server.getBaseUrl() + "setting";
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
    public void vodAndLiveIdsArePlayedFromThePlayServer() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // the app's start fetched the settings before the test pointed them at the backend
        ReflectionHelpers.setStaticField(SettingConfig.class, "lastSettingTime", 0L);
        SettingConfig.loadSettings(context);
        waitFor(() -> SettingConfig.PlayInfo.getOldPlayHosts(context).contains("127.0.0.1:" + server.getPort()));
        final List<Integer> errors = new CopyOnWriteArrayList<Integer>();
        PlayerParam param = new PlayerParam.Builder().b("test").c(1).b(1).d(0).e(1).a("default.oneplayer")
                .a(PreRollAdTest.provider(false, false, false)).a(new EmptyPlayingCallback() {
                    @Override
                    public void onError(ArrayList<ErrMsg> errMsgList) {
                        errors.add(errMsgList.get(0).getCode());
                    }
                }).a();
        PlayerSDKBridge bridge = new PlayerSDKBridge(new FrameLayout(context), param);

        VodRequest vod = new VodRequest();
        vod.vid = "77";
        bridge.play(vod);
        waitFor(() -> (server.getBaseUrl() + "media/77_0.mp4").equals(bridge.getPlayerStr()));
        assertEquals(server.getBaseUrl() + "media/77_0.mp4", OnePlayerViewTest.ShadowSLKMediaPlayer.dataSource);

        // the live id has one definition, which plays whatever definition was asked for
        LiveRequest live = new LiveRequest();
        live.videoId = "88";
        bridge.play(live);
        waitFor(() -> (server.getBaseUrl() + "media/88_1.m3u8").equals(bridge.getPlayerStr()));
        assertEquals(1, bridge.getCurrentFt());

        VodRequest unknown = new VodRequest();
        unknown.vid = "404";
        bridge.play(unknown);
        waitFor(() -> errors.contains(PrivateControl.ERROR_NO_PLAY_URL));
        assertEquals(1, errors.size());
        bridge.destroy();
    }
}
