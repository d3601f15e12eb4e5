/*
 * Drives PlayerSDKBridge end to end against a shadowed native kernel. The test posts kernel events
 * with ShadowSLKMediaPlayer.post and records each callback the app receives as a string in a
 * thread-safe list. The PlayerBackend rule supplies the bridge, the play request and the settings
 * reload, so both tests only script the kernel and the clock. The first test follows a play from
 * prepare through start to completion. The second checks buffering states and that a stall becomes
 * an error once the loaded stuck timeout of 20000 ms has passed on the advanced main looper.
 */
package com.mivaro.oneplayer.control.bridge;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static com.mivaro.oneplayer.PlayerBackend.bridge;
import static com.mivaro.oneplayer.PlayerBackend.playUrl;
import static com.mivaro.oneplayer.PlayerBackend.reloadSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.mivaro.oneplayer.PlayerBackend;
import com.mivaro.oneplayer.commonutils.Constant;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.mobile.snsoda.found.ui.view.EmptyPlayingCallback;
import com.mivaro.oneplayer.commonutils.setting.SettingBase;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.control.bridge.model.PlayCallBackInfo;
import com.mivaro.oneplayer.control.bridge.model.SreamModel.BaseStreamData;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.player.base.OnePlayerViewTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app plays a URL through PlayerSDKBridge as the discovery screens do (PlayerParam
 * built the same way); the control core prepares the kernel player, starts it once prepared and
 * reports start, states and completion to the app's IPlayingCallback. The native player is the
 * device side (shadowed as in OnePlayerViewTest). The kernel's buffering reaches the app as
 * states; a stall longer than the backend settings' stuck timeout is reported as an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnePlayerViewTest.ShadowSLKMediaPlayer.class)
public class PlayerSDKBridgeTest {
    /**
     * A rule field, so JUnit sets the backend up and tears it down around each test.
     */
    @Rule
    public final PlayerBackend backend = new PlayerBackend();

    @Test
    public void playsAUrlRequestAndReportsToTheApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Points the settings fetch at port 1 of the loopback address rather than at the backend's
        // server.
        SettingBase.settingUrl = "http://127.0.0.1:1/setting";
        PlayerSDK.getInstance().init(context, "test", "1.0", new ArrayList<String>());
        final List<String> events = new CopyOnWriteArrayList<String>();
        // Only start, completion, errors and status changes are recorded; the other callbacks stay
        // empty because the test checks nothing about them.
        IPlayingCallback callback = new IPlayingCallback() {
            public void onStartPlay(PlayCallBackInfo info) {
                events.add("start");
            }

            public void onBufferingUpdate(int percent) {
            }

            public void onCompletion(PlayCallBackInfo info) {
                events.add("completion");
            }

            public void onError(ArrayList<ErrMsg> errMsgList) {
                // Only the first error's code is recorded.
                events.add("error " + errMsgList.get(0).getCode());
            }

            public void onFirstFramePrepare(int ft, SNStatsStartPlayParams params) {
            }

            public void onFtChanged(int ft) {
            }

            public void onFtFinalPlay(int ft) {
            }

            public void onGrabDisPlayShot(boolean isSuc) {
            }

            public void onSeekComplete() {
            }

            public void onStartAndShowIndeed() {
            }

            public void onStartIndeed() {
            }

            public void onStatusChanged(int status) {
                events.add("status " + status);
            }

            public void onStreamingDataUpdate(BaseStreamData data) {
            }
        };
        FrameLayout container = new FrameLayout(context);
        PlayerSDKBridge bridge = bridge(container, null, callback);

        // After playUrl, both the kernel's data source and the bridge's player string hold the
        // request's URL.
        playUrl(bridge);
        assertEquals("http://127.0.0.1/video/1.mp4", OnePlayerViewTest.ShadowSLKMediaPlayer.dataSource);
        assertEquals("http://127.0.0.1/video/1.mp4", bridge.getPlayerStr());

        // The first kernel event the test posts leads the control to start the prepared player,
        // which reaches the app as the start callback and status Constant.PlayState.f.
        OnePlayerViewTest.ShadowSLKMediaPlayer.post(1, 0, 0);
        waitFor(() -> events.contains("start"));
        assertTrue(events.contains("status " + Constant.PlayState.f));
        assertTrue(bridge.isPlaying());
        assertEquals(Constant.PlayState.f, bridge.getCurrentState());
        assertEquals(120000, bridge.getDuration());
        assertEquals(2, container.getChildCount());

        // A further posted event ends the play and reaches the app as completion; destroy then
        // releases the bridge.
        OnePlayerViewTest.ShadowSLKMediaPlayer.post(5, 0, 0);
        waitFor(() -> events.contains("completion"));
        bridge.destroy();
    }

    @Test
    public void bufferingIsReportedAndALongStallIsAnError() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // Waits until the reloaded settings give a stuck timeout of 20000 ms, so the error below
        // is timed by the backend's value.
        reloadSettings(context, () -> SettingConfig.PlayerInfo.getVideoStuckTimeout(context) == 20000);
        final List<String> events = new CopyOnWriteArrayList<String>();
        PlayerSDKBridge bridge = bridge(new FrameLayout(context), null, new EmptyPlayingCallback() {
            @Override
            public void onStatusChanged(int status) {
                events.add("status " + status);
            }

            @Override
            public void onError(ArrayList<ErrMsg> errMsgList) {
                events.add("error " + errMsgList.get(0).getCode());
            }
        });
        playUrl(bridge);
        OnePlayerViewTest.ShadowSLKMediaPlayer.post(1, 0, 0);
        // Playing must be reported first so that the buffering statuses below come after it in the
        // list.
        waitFor(() -> events.contains("status " + Constant.PlayState.f));

        // a short stall: buffering start and end reach the app
        OnePlayerViewTest.ShadowSLKMediaPlayer.post(3, 401, 0);
        // The two posts differ only in their second argument, and together they must yield status
        // 8 and status 9.
        OnePlayerViewTest.ShadowSLKMediaPlayer.post(3, 402, 0);
        waitFor(() -> events.contains("status 8") && events.contains("status 9"));

        // a stall of the settings' 20 s is an error
        OnePlayerViewTest.ShadowSLKMediaPlayer.post(3, 401, 0);
        // A status 8 later than the first 9 means the second stall has begun before the clock is
        // advanced.
        waitFor(() -> events.lastIndexOf("status 8") > events.indexOf("status 9"));
        // 19 s of looper time is one second short of the 20000 ms timeout, so no timeout error may
        // exist yet; the next second reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertFalse(events.contains("error " + ControlCore.ERROR_BUFFERING_TIMEOUT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Polled instead of asserted at once, since the error callback may arrive after the looper
        // advance returns.
        waitFor(() -> events.contains("error " + ControlCore.ERROR_BUFFERING_TIMEOUT));
        bridge.destroy();
    }
}
