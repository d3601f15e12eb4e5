package com.mivaro.oneplayer.ad.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.mivaro.oneplayer.ad.R;
import com.mivaro.oneplayer.ad.common.AdInfo;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.CommonAdHttpHelper;
import com.mivaro.oneplayer.ad.common.vast.model.AdStatusEnums;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 2: a pause ad as the player shows it: the VAST answer of the ad server (a stand-in on
 * 127.0.0.1) is parsed, its picture downloaded into the ad cache, the ad prepared and shown, the
 * owner told (message 4 with the ad info) and the impression monitor sent to the ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class PauseAdViewTest {
    private HttpServer server;
    private String base;
    private final List<String> hits = new CopyOnWriteArrayList<String>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] picture = png.toByteArray();
        server.createContext("/vast", exchange -> {
            hits.add(exchange.getRequestURI().toString());
            String xml = "<VAST version=\"3.0\"><Ad id=\"a1\"><InLine><AdSystem>test</AdSystem><AdTitle>pause</AdTitle>"
                    + "<Impression>" + base + "/monitor?e=impression</Impression><Creatives><Creative><Linear>"
                    + "<Duration>00:00:05</Duration><TrackingEvents>"
                    + "<Tracking event=\"start\">" + base + "/monitor?e=start</Tracking></TrackingEvents>"
                    + "<MediaFiles><MediaFile type=\"image/png\">" + base + "/media/a1.png</MediaFile></MediaFiles>"
                    + "</Linear></Creative></Creatives></InLine></Ad></VAST>";
            byte[] body = xml.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/media", exchange -> {
            exchange.sendResponseHeaders(200, picture.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(picture);
            }
        });
        server.createContext("/monitor", exchange -> {
            hits.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        CommonAdHttpHelper.adServerUrl = base + "/vast";
    }

    @After
    public void stopServer() {
        server.stop(0);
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
    public void requestsDownloadsAndShowsThePauseAd() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<Object> toOwner = new CopyOnWriteArrayList<Object>();
        Handler owner = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                toOwner.add(msg.what == 4 ? msg.obj : msg.what);
            }
        };
        final PauseVastAdView view = new PauseVastAdView(context);
        assertTrue(view.init(new AdParam("300003", "vv1", false), owner, null, null));
        assertTrue(view.loadAd());

        waitFor(() -> view.getAdStatus() == AdStatusEnums.PLAYING);
        assertTrue(hits.get(0).startsWith("/vast?posId=300003"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.image_ad).getVisibility());
        AdInfo adInfo = null;
        for (Object o : toOwner) {
            if (o instanceof AdInfo) {
                adInfo = (AdInfo) o;
            }
        }
        assertEquals(0, adInfo.getIndex());
        assertEquals(5, adInfo.getTotalTime());
        waitFor(() -> hits.contains("/monitor?e=start") && hits.contains("/monitor?e=impression"));
        view.closeAd(0);
        assertEquals(AdStatusEnums.STOP, view.getAdStatus());
    }
}
