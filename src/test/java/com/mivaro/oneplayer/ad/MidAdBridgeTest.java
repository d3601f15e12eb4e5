/*
 * Runs the mid-roll bridge against the backend rule's /vast route. That route answers a policy
 * request with two play times and any other request with an empty VAST document. After init, the
 * bridge reports the loaded policy through the out-action callback. Position updates then decide
 * when the ad request goes out, and destroy must stop the app's ad player.
 */
package com.mivaro.oneplayer.ad;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mivaro.oneplayer.PlayerBackend;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;

/**
 * Mid-roll: the policy comes from the ad server (a stand-in on 127.0.0.1); the ad is
 * requested 10 s before its play time and not again at other positions before it.
 */
@RunWith(RobolectricTestRunner.class)
public class MidAdBridgeTest {
    @Rule
    public final PlayerBackend backend = new PlayerBackend();
    /**
     * Decoded queries of every /vast request, in arrival order; the first one is the policy
     * request.
     */
    private final List<String> hits = new CopyOnWriteArrayList<String>();

    @Before
    public void answerThePolicy() {
        backend.server.register("/vast", request -> {
            hits.add(PlayerBackend.query(request));
            // A request with policy=1 gets two play times, 120 s and 300 s, each 15 s long.
            return BackendServer.Response.bytes("text/plain; charset=UTF-8", ("1".equals(request.param("policy", null))
                    ? "{\"playTimes\":[{\"time\":120,\"duration\":15,\"count\":1},{\"time\":300,\"duration\":15,\"count\":2}]}"
                    : "<VAST version=\"3.0\"></VAST>").getBytes("UTF-8"));
        });
    }

    @Test
    public void loadsThePolicyAndRequestsTheAdTenSecondsBefore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<VastMidRollAdPolicy> policies = new CopyOnWriteArrayList<VastMidRollAdPolicy>();
        final List<String> playerCalls = new CopyOnWriteArrayList<String>();
        // the app's ad player (the owner of the video surface the ad plays on)
        IOutPlayerController player = new IOutPlayerController() {
            public void play(String url, IOutAdPlayerListener listener) {
                playerCalls.add("play " + url);
            }

            public void startPlay() {
                playerCalls.add("start");
            }

            public void pause() {
                playerCalls.add("pause");
            }

            public void resume() {
                playerCalls.add("resume");
            }

            public void seekTo(int positionMs) {
            }

            public int getCurrentPosition() {
                return 0;
            }

            public void stopPlay() {
                playerCalls.add("stop");
            }
        };
        MidAdBridgeImpl bridge = new MidAdBridgeImpl();
        bridge.init(context, new AdParam("300002", "vv1", false), new IOutAction.SimpleOutAction() {
            @Override
            public void onPolicyLoaded(int actionType, VastMidRollAdPolicy policy) {
                policies.add(policy);
            }
        }, player, null);
        waitFor(() -> !policies.isEmpty());
        // Two entries, matching the served playTimes array.
        assertEquals(2, policies.get(0).getPlayTimeCount());

        // The first play time is 120 s, so the request is due at 120 - 10 = 110; neither 100 nor
        // 112 may trigger it.
        bridge.onPositionUpdate(100);
        bridge.onPositionUpdate(112);
        // Runs posted main-looper work and gives any background request time to reach the server
        // before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertEquals(1, hits.size());

        // Exactly 110 s, ten seconds before the first play time.
        bridge.onPositionUpdate(110);
        waitFor(() -> hits.size() == 2);
        // The ad request carries the position id given to AdParam.
        assertTrue(hits.get(1).startsWith("posId=300002"));
        bridge.destroy(0);
        // Destroying the bridge must stop the app's ad player.
        assertTrue(playerCalls.contains("stop"));
    }
}
