/*
 * Tests the PPTV SDK front against a local BackendServer from the PlayerBackend rule. Before each
 * test the server answers three endpoints: settings that name the local server as the play host, a
 * boxplay listing of two stream URLs per cid, and a feedback upload whose body is recorded. The
 * settings timestamp is also reset so init fetches again. The tests then init the SDK, play a vid
 * at a chosen definition on a ShadowMediaPlayer stream, follow statuses through a proxy listener
 * while pausing and resuming, upload feedback, and stop a play that is still preparing.
 */
package com.zalnera.videoplayer;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.mivaro.oneplayer.PlayerBackend;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.zalnera.feedback.FeedBackListener;
import com.zalnera.feedback.FeedBackManager;
import com.zalnera.sdk.MediaSDK;
import com.zalnera.sdk.PPTVSdkMgr;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;

/**
 * The PPTV SDK front: init starts the player settings (which name the play host), PPTVView
 * plays a vid at the asked definition and reports its states, and a feedback upload reaches
 * its server.
 */
@RunWith(RobolectricTestRunner.class)
public class PPTVViewPlayTest {
    @Rule
    public final PlayerBackend backend = new PlayerBackend();
    private String base;
    private final List<String> feedbacks = new CopyOnWriteArrayList<String>();

    @Before
    public void answerThePlayer() {
        // The port is only known once the rule has started the server, so base is built here and
        // not as a field initializer.
        base = "http://127.0.0.1:" + backend.server.getPort();
        backend.server.register("/setting", request ->
                respond("{\"setting_oldplayhosts\":\"[\\\"127.0.0.1:" + backend.server.getPort() + "\\\"]\"}"));
        backend.server.register("/boxplay.api", request -> {
            String cid = request.param("cid", null);
            // Lists two items, ids 1 and 2, with URLs base/media/<cid>_<id>.mp4. For vid 77 these
            // are 77_1.mp4 and 77_2.mp4, which is why getFtList has two entries.
            return respond("[{\"defaultIndex\":0,\"listItems\":["
                    + "{\"itemId\":1,\"itemName\":\"1\",\"itemUrl\":\"" + base + "/media/" + cid + "_1.mp4\"},"
                    + "{\"itemId\":2,\"itemName\":\"2\",\"itemUrl\":\"" + base + "/media/" + cid + "_2.mp4\"}]}]");
        });
        backend.server.register("/feedback", request -> {
            // Each test gets a fresh instance and so a fresh list. Index 0 is therefore the upload
            // made by the current test.
            feedbacks.add(request.body);
            return respond("ok");
        });
        // a new process: no settings fetched yet
        org.robolectric.util.ReflectionHelpers.setStaticField(SettingConfig.class, "lastSettingTime", 0L);
    }

    private static BackendServer.Response respond(String body) throws java.io.IOException {
        return BackendServer.Response.bytes("application/json; charset=UTF-8", body.getBytes("UTF-8"));
    }

    @Test
    public void initPlayPauseAndFeedback() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // The init string asks for httpport=9106, and the assertion checks that MediaSDK picked
        // that port up.
        PPTVSdkMgr.getInstance().init(context, null, "sdktype=4&appid=pptv.test&appver=5.1&httpport=9106", null, context.getCacheDir().getPath());
        assertEquals(9106, MediaSDK.getPort("http"));
        // waitFor polls until the settings fetch has stored the local host as an old play host.
        waitFor(() -> SettingConfig.PlayInfo.getOldPlayHosts(context).contains("127.0.0.1"));

        // the device's decoder: the chosen stream is one minute long
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(base + "/media/77_2.mp4"), null),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        final List<Integer> statuses = new CopyOnWriteArrayList<Integer>();
        BasePlayerStatusListener listener = (BasePlayerStatusListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{BasePlayerStatusListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onStatus")) {
                        statuses.add((Integer) args[0]);
                    }
                    return null;
                });
        PPTVView view = new PPTVView(context);
        View pauseAd = new View(context);
        // The pause ad starts hidden. pause(true) should show it and resume hide it again.
        pauseAd.setVisibility(View.GONE);
        view.initVideoView(context, pauseAd);
        view.setOnPlayerStatusListener(listener);

        // ft=2 picks item id 2, i.e. 77_2.mp4. Its shadow media info of 60000 ms is what
        // getDuration returns below.
        view.play(context, "playType=1&vid=77&ft=2");
        waitFor(() -> statuses.contains(PPTVView.STATUS_PLAYING));
        assertEquals(Integer.valueOf(2), view.getCurrentFt());
        assertEquals(2, view.getFtList().size());
        assertEquals(60000, view.getDuration());
        assertTrue(view.isPlaying());

        view.pause(true);
        // statuses keeps every status reported, so only its last entry reflects the pause.
        assertEquals(PPTVView.STATUS_PAUSED, (int) statuses.get(statuses.size() - 1));
        assertEquals(View.VISIBLE, pauseAd.getVisibility());
        view.resume();
        assertEquals(PPTVView.STATUS_PLAYING, (int) statuses.get(statuses.size() - 1));
        assertEquals(View.GONE, pauseAd.getVisibility());

        final int[] result = new int[1];
        // The text arrives form-encoded, so "stuck at 00:10" appears in the body as
        // stuck+at+00%3A10.
        FeedBackManager.getInstance(context).uploadFeedBack(base + "/feedback", "2", "stuck at 00:10", "android", new FeedBackListener() {
            @Override
            public void onSuccess(int code) {
                result[0] = code;
            }

            @Override
            public void onFail(String message) {
                result[0] = -1;
            }
        });
        // result stays 0 until a callback runs. onFail sets -1, so the wait ends on failure as
        // well, and the assertion then fails.
        waitFor(() -> result[0] != 0);
        assertEquals(200, result[0]);
        assertTrue(feedbacks.get(0).contains("logcontent=stuck+at+00%3A10"));
    }

    @Test
    public void feedbackWithoutAClientTypeIsStillSent() throws Exception {
        final int[] result = new int[1];
        // A null client type is passed here; the upload is still expected to reach the server with
        // status 200.
        FeedBackManager.getInstance(RuntimeEnvironment.getApplication()).uploadFeedBack(base + "/feedback", "2", "no sound", null, new FeedBackListener() {
            @Override
            public void onSuccess(int code) {
                result[0] = code;
            }

            @Override
            public void onFail(String message) {
                result[0] = -1;
            }
        });
        waitFor(() -> result[0] != 0);
        assertEquals(200, result[0]);
        assertTrue(feedbacks.get(0).contains("logcontent=no+sound"));
    }

    @Test
    public void stopWhilePreparingStaysStopped() {
        Context context = RuntimeEnvironment.getApplication();
        String url = base + "/media/5_1.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(url), null),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        final List<Integer> statuses = new CopyOnWriteArrayList<Integer>();
        PPTVView view = new PPTVView(context);
        // No pause ad view is given for this test.
        view.initVideoView(context, null);
        view.setOnPlayerStatusListener((BasePlayerStatusListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{BasePlayerStatusListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onStatus")) {
                        statuses.add((Integer) args[0]);
                    }
                    return null;
                }));

        view.playUrl(context, url, null);
        // stop comes straight after playUrl, before the shadow player has finished preparing.
        view.stop(true);
        // Idling runs whatever the player posted to the main looper, such as a late prepared
        // callback. The last status must still be STOPPED afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PPTVView.STATUS_STOPPED, (int) statuses.get(statuses.size() - 1));
        assertFalse(view.isPlaying());
    }
}
