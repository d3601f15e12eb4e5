/*
 * Shows a pause ad end to end against the backend rule, which serves a VAST document, its PNG
 * picture and a monitor route, recording each /vast and /monitor request. The view is initialised
 * with an owner handler, loads the ad, and is polled until its status is PLAYING. The test then
 * checks the request order, the visible image, the ad info handed to the owner and both monitor
 * hits. Finally it checks that closing the ad sets the status to STOP.
 */
package com.mivaro.oneplayer.ad.layout;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.mivaro.oneplayer.PlayerBackend;
import com.mivaro.oneplayer.ad.R;
import com.mivaro.oneplayer.ad.common.AdInfo;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.vast.model.AdStatusEnums;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;

/**
 * A pause ad as the player shows it: the VAST answer of the ad server (a stand-in on
 * 127.0.0.1) is parsed, its picture downloaded into the ad cache, the ad prepared and shown, the
 * owner told (message 4 with the ad info) and the impression monitor sent to the ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class PauseAdViewTest {
    @Rule
    public final PlayerBackend backend = new PlayerBackend();
    private final List<String> hits = new CopyOnWriteArrayList<String>();

    @Before
    public void answerThePauseAd() {
        // The server's port is known only once it is up, so the URLs inside the VAST answer are
        // built from it.
        final String base = "http://127.0.0.1:" + backend.server.getPort();
        // A real 4x4 PNG, so the picture the view downloads can be decoded.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] picture = png.toByteArray();
        backend.server.register("/vast", request -> {
            hits.add(request.path + "?" + PlayerBackend.query(request));
            String xml = "<VAST version=\"3.0\"><Ad id=\"a1\"><InLine><AdSystem>test</AdSystem><AdTitle>pause</AdTitle>"
                    + "<Impression>" + base + "/monitor?e=impression</Impression><Creatives><Creative><Linear>"
                    + "<Duration>00:00:05</Duration><TrackingEvents>"
                    + "<Tracking event=\"start\">" + base + "/monitor?e=start</Tracking></TrackingEvents>"
                    + "<MediaFiles><MediaFile type=\"image/png\">" + base + "/media/a1.png</MediaFile></MediaFiles>"
                    + "</Linear></Creative></Creatives></InLine></Ad></VAST>";
            return BackendServer.Response.bytes("application/xml; charset=UTF-8", xml.getBytes("UTF-8"));
        });
        // Serves the picture named in the MediaFile element.
        backend.server.register("/media/", request -> BackendServer.Response.bytes("image/png", picture));
        backend.server.register("/monitor", request -> {
            hits.add(request.path + "?" + PlayerBackend.query(request));
            return BackendServer.Response.status(200, "ok");
        });
    }

    @Test
    public void requestsDownloadsAndShowsThePauseAd() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<Object> toOwner = new CopyOnWriteArrayList<Object>();
        // Message 4 is recorded by its object, the ad info; any other message is recorded by its
        // code.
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
        // The VAST request is the first one the server sees, and it carries the position id given
        // to AdParam.
        assertTrue(hits.get(0).startsWith("/vast?posId=300003"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.image_ad).getVisibility());
        AdInfo adInfo = null;
        // Keeps the last AdInfo the owner received.
        for (Object o : toOwner) {
            if (o instanceof AdInfo) {
                adInfo = (AdInfo) o;
            }
        }
        assertEquals(0, adInfo.getIndex());
        // The 00:00:05 Duration of the Linear creative, in seconds.
        assertEquals(5, adInfo.getTotalTime());
        // Both the Impression URL and the start Tracking URL must be called.
        waitFor(() -> hits.contains("/monitor?e=start") && hits.contains("/monitor?e=impression"));
        view.closeAd(0);
        assertEquals(AdStatusEnums.STOP, view.getAdStatus());
    }
}
