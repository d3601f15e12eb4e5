/*
 * Plays requests that hold only an id and checks the URL the bridge hands to the shadowed kernel.
 * Each test first reloads settings until the play hosts include the backend's loopback port,
 * because the id lookup goes to that host. The bridge comes from PlayerBackend with all provider
 * flags false. One test plays a VOD id, a live id and an unknown id in turn on one bridge. The
 * other stops right after play and checks that the lookup's answer never reaches the kernel or the
 * player string.
 */
package com.mivaro.oneplayer.control.control.own;

import static com.mivaro.mobile.snsoda.MineBackend.settle;
import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static com.mivaro.oneplayer.PlayerBackend.bridge;
import static com.mivaro.oneplayer.PlayerBackend.provider;
import static com.mivaro.oneplayer.PlayerBackend.reloadSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.widget.FrameLayout;

import com.mivaro.mobile.snsoda.found.ui.view.EmptyPlayingCallback;
import com.mivaro.oneplayer.PlayerBackend;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.control.bridge.PlayerSDKBridge;
import com.mivaro.oneplayer.control.bridge.model.LiveRequest;
import com.mivaro.oneplayer.control.bridge.model.VodRequest;
import com.mivaro.oneplayer.player.base.OnePlayerViewTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;

/**
 * VOD and live requests that carry only a video id: the control asks the play server of
 * the settings (/boxplay.api of the backend, whose host came with /setting) for the id's
 * definitions and plays the url of the request's definition (or the first one); an id the server
 * does not know is reported to the app as an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnePlayerViewTest.ShadowSLKMediaPlayer.class)
public class PlayByIdTest {
    /**
     * A fresh backend for each test; both tests read its port and base URL.
     */
    @Rule
    public final PlayerBackend backend = new PlayerBackend();

    @Test
    public void vodAndLiveIdsArePlayedFromThePlayServer() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final BackendServer server = backend.server;
        // The condition holds only once the play hosts list contains this backend's address and
        // port.
        reloadSettings(context, () -> SettingConfig.PlayInfo.getOldPlayHosts(context).contains("127.0.0.1:" + server.getPort()));
        final List<Integer> errors = new CopyOnWriteArrayList<Integer>();
        PlayerSDKBridge bridge = bridge(new FrameLayout(context), provider(false, false, false), new EmptyPlayingCallback() {
            @Override
            public void onError(ArrayList<ErrMsg> errMsgList) {
                errors.add(errMsgList.get(0).getCode());
            }
        });

        VodRequest vod = new VodRequest();
        vod.vid = "77";
        bridge.play(vod);
        // The lookup answers asynchronously, so the test polls the player string for the backend's
        // URL for id 77.
        waitFor(() -> (server.getBaseUrl() + "media/77_0.mp4").equals(bridge.getPlayerStr()));
        assertEquals(server.getBaseUrl() + "media/77_0.mp4", OnePlayerViewTest.ShadowSLKMediaPlayer.dataSource);

        // the live id has one definition, which plays whatever definition was asked for
        LiveRequest live = new LiveRequest();
        live.videoId = "88";
        bridge.play(live);
        waitFor(() -> (server.getBaseUrl() + "media/88_1.m3u8").equals(bridge.getPlayerStr()));
        // The current ft follows the definition that was played, 1 here.
        assertEquals(1, bridge.getCurrentFt());

        VodRequest unknown = new VodRequest();
        unknown.vid = "404";
        bridge.play(unknown);
        waitFor(() -> errors.contains(PrivateControl.ERROR_NO_PLAY_URL));
        // Exactly one error over the three plays, so the two known ids reported none.
        assertEquals(1, errors.size());
        bridge.destroy();
    }

    @Test
    public void aStopBeforeThePlayServerAnswersPlaysNothing() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final BackendServer server = backend.server;
        reloadSettings(context, () -> SettingConfig.PlayInfo.getOldPlayHosts(context).contains("127.0.0.1:" + server.getPort()));
        PlayerSDKBridge bridge = bridge(new FrameLayout(context), provider(false, false, false), new EmptyPlayingCallback());
        // Clears the static data source left by earlier plays, so any later value can only come
        // from this play.
        OnePlayerViewTest.ShadowSLKMediaPlayer.dataSource = null;

        VodRequest vod = new VodRequest();
        vod.vid = "77";
        bridge.play(vod);
        // stop comes before the lookup can answer; settle lets pending work run, so a late answer
        // would show in the asserts below.
        bridge.stop();
        settle();
        assertNotEquals(server.getBaseUrl() + "media/77_0.mp4", OnePlayerViewTest.ShadowSLKMediaPlayer.dataSource);
        assertNotEquals(server.getBaseUrl() + "media/77_0.mp4", bridge.getPlayerStr());
        bridge.destroy();
    }
}
