/*
 * Drives the ad monitor, statistics and third-party SDK code against a local HTTP server that
 * records monitor hits and SA upload bodies. A fresh server is created before each test on a free
 * port. Its base URL goes into the monitor URLs and the SA collect URL, so every request made by
 * the code under test lands in the two lists. The SDK tests swap in an in-process wrapper that
 * answers synchronously and records the events forwarded to it. They also advance the main
 * looper's clock to fire the manager's timeouts.
 */
package com.mivaro.oneplayer.ad;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.mivaro.oneplayer.ad.common.vast.SendMonitorRequest;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.ad.xkx.XKXAdManager;
import com.mivaro.oneplayer.commonutils.control.model.AdStatsEvent;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatisticsManager;
import com.mivaro.oneplayer.ad.stats.AdOutStatsManager;
import com.mivaro.oneplayer.utils.sastatistic.SaStatisticHelper;
import com.mivaro.oneplayer.utils.xkxsdk.sdk.XKXAdResponse;
import com.mivaro.oneplayer.utils.xkxsdk.sdk.XKXSdkWrapper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ads: monitor (impression) requests reach the ad servers; a failed third-party monitor is kept
 * for later and reported as an ad error (SA event and the app's error event); ads filled by the
 * third-party SDK take its media and forward their events to it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdMonitorAndStatsTest {
    private HttpServer server;
    private String base;
    /**
     * These lists are thread-safe because the server's handlers add to them on its own threads
     * while the test thread polls them.
     */
    private final List<String> monitorHits = new CopyOnWriteArrayList<String>();
    private final List<String> saBodies = new CopyOnWriteArrayList<String>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the real one is read back for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/monitor", exchange -> {
            monitorHits.add(exchange.getRequestURI().toString());
            // the ad server answers 500 for broken tracking ids
            exchange.sendResponseHeaders(exchange.getRequestURI().getQuery().contains("id=bad") ? 500 : 200, -1);
            exchange.close();
        });
        server.createContext("/sa", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // The whole body is kept so the test can search it for the event name and the
                // request code.
                saBodies.add(new String(in.readAllBytes(), "UTF-8"));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // This is a static setting, so every SA event sent from here on goes to this server.
        SaStatisticHelper.collectUrl = base + "/sa";
    }

    @After
    public void stopServer() {
        // Stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    @Test
    public void failedThirdPartyMonitorIsKeptAndReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SNStatisticsManager.getInstance().init(context, true);
        final List<AdStatsEvent> appEvents = new CopyOnWriteArrayList<AdStatsEvent>();
        // The app's error events arrive as messages on this main-looper handler, each carrying an
        // AdStatsEvent as its object.
        AdOutStatsManager.getInstance().setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                appEvents.add((AdStatsEvent) msg.obj);
            }
        });

        // Two monitor URLs joined by a pipe: the first is answered 200 and the second 500, so
        // exactly one failure should be kept and reported.
        SendMonitorRequest.sendMonitor(context, base + "/monitor?id=ok|" + base + "/monitor?id=bad", "1", false);
        // Waits for both monitor hits plus the single app event and the single SA body that the
        // 500 answer causes.
        waitFor(() -> monitorHits.size() == 2 && appEvents.size() == 1 && saBodies.size() == 1);
        assertEquals("player-ad-20084", appEvents.get(0).getSceneId());
        assertTrue(saBodies.get(0).contains("event=pp_ad_PlayFailure_statistics"));
        assertTrue(saBodies.get(0).contains("rqcd=500"));
        // The failing URL must be stored in the app's preferences under this set key, so it
        // outlives the failed request.
        assertTrue(context.getSharedPreferences("oneplayer_ad_monitor", Context.MODE_PRIVATE)
                .getStringSet("failed_monitors", null).contains(base + "/monitor?id=bad"));
    }

    @Test
    public void sdkFilledAdsTakeTheSdkMediaAndForwardEvents() throws Exception {
        final List<String> sdkEvents = new CopyOnWriteArrayList<String>();
        XKXSdkWrapper sdk = new XKXSdkWrapper() {
            @Override
            public void requestAd(int index, VastAdInfo adInfo, OnXKXResponseListener listener) {
                // position 0 gets a video, position 1 a picture
                listener.onResponse(index, index == 0 ? new XKXAdResponse(0, null, "http://127.0.0.1/ad.mp4", 15)
                        : new XKXAdResponse(1, "http://127.0.0.1/ad.jpg", null, 0));
            }

            @Override
            public void onAdExposure(int index, View view) {
                sdkEvents.add("exposure" + index);
            }

            @Override
            public void onAdClick(int index, View view) {
                sdkEvents.add("click" + index);
            }

            @Override
            public void onVideoStart(int index) {
                sdkEvents.add("start" + index);
            }

            @Override
            public void onVideoClose(int index, int progress) {
            }

            @Override
            public void onVideoFullScreen(int index, int screenState) {
            }

            @Override
            public void onVideoComplete(int index) {
            }

            @Override
            public void onVideoError(int index, int errorType, int errorCode) {
            }
        };
        ArrayList<VastAdInfo> ads = new ArrayList<VastAdInfo>();
        ads.add(new VastAdInfo.Builder().build());
        ads.add(new VastAdInfo.Builder().build());
        // selectedIndex is the position the manager passes to the fake SDK, so ad 0 receives the
        // video answer and ad 1 the picture.
        ads.get(1).selectedIndex = 1;
        ads.get(0).selectedIndex = 0;
        final List<ArrayList<VastAdInfo>> delivered = new ArrayList<ArrayList<VastAdInfo>>();
        XKXAdManager manager = new XKXAdManager(sdk);
        // The fake SDK answers inside requestAd, so the list is delivered before this call
        // returns; 3000 is the timeout, which the 5 s idle below runs past.
        manager.requestAds(ads, delivered::add, 3000);
        assertEquals(1, delivered.size());
        // This is the 15 of the video response.
        assertEquals(15, ads.get(0).duration);
        // The video ad is set to manual play and the picture ad to auto.
        assertEquals(VastAdInfo.PlayMode.manual, ads.get(0).playMode);
        assertEquals("video/mp4", ads.get(0).mediaFile.getMimeType());
        assertEquals(VastAdInfo.PlayMode.auto, ads.get(1).playMode);

        // Only calls for an ad the SDK filled, and only event kinds that fit its media, may reach
        // the SDK. The exposure of 1 and the start of 0 pass; the other two calls are dropped.
        manager.onAdExposure(ads.get(1), null);
        manager.onVideoStart(ads.get(0));
        manager.onVideoStart(ads.get(1)); // a picture has no video events
        manager.onAdClick(new VastAdInfo.Builder().build(), null); // not filled by the SDK
        assertEquals("[exposure1, start0]", sdkEvents.toString());

        // the timeout after completion delivers nothing more
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(1, delivered.size());
        // The video ad ends with no click-through URLs.
        assertFalse(ads.get(0).clickThroughs.size() > 0);
    }

    @Test
    public void anEarlierRequestsTimeoutDoesNotEndANewRequest() throws Exception {
        // A one-element array lets the anonymous SDK read a value that the test changes later.
        final boolean[] answer = {true};
        XKXSdkWrapper sdk = new XKXSdkWrapper() {
            @Override
            public void requestAd(int index, VastAdInfo adInfo, OnXKXResponseListener listener) {
                if (answer[0]) {
                    listener.onResponse(index, new XKXAdResponse(1, "http://127.0.0.1/ad.jpg", null, 0));
                }
            }

            @Override
            public void onAdExposure(int index, View view) {
            }

            @Override
            public void onAdClick(int index, View view) {
            }

            @Override
            public void onVideoStart(int index) {
            }

            @Override
            public void onVideoClose(int index, int progress) {
            }

            @Override
            public void onVideoFullScreen(int index, int screenState) {
            }

            @Override
            public void onVideoComplete(int index) {
            }

            @Override
            public void onVideoError(int index, int errorType, int errorCode) {
            }
        };
        ArrayList<VastAdInfo> ads = new ArrayList<VastAdInfo>();
        ads.add(new VastAdInfo.Builder().build());
        final List<ArrayList<VastAdInfo>> delivered = new ArrayList<ArrayList<VastAdInfo>>();
        XKXAdManager manager = new XKXAdManager(sdk);
        // Answered at once and delivered at t = 0, while this request's timeout stays scheduled
        // for t = 3 s.
        manager.requestAds(ads, delivered::add, 3000);
        assertEquals(1, delivered.size());

        // a second request 2 s later, still waiting for the SDK when the first timeout is due
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // From now on the SDK never answers, so only a timeout can end the next request.
        answer[0] = false;
        // The second request starts at t = 2 s, so its own timeout falls at t = 5 s.
        manager.requestAds(ads, delivered::add, 3000);
        // The clock is now at t = 4 s: the first request's timeout at 3 s has fired, yet nothing
        // more may be delivered.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(1, delivered.size());
        // The clock is now at t = 6 s: the second request's own timeout at 5 s delivers its list.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(2, delivered.size());
    }
}
