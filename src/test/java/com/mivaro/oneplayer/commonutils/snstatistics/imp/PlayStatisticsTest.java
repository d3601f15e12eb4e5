/*
 * Checks the statistics reports that a play produces. Both report endpoints point at a local HTTP
 * server that records what arrives. Setup starts the server on a free port and rewrites the static
 * collect and dac URLs, so every test in the class reports to it. Each request is parsed into a
 * key/value map and kept in one of two lists, which the tests poll with waitFor and count by key
 * and value. The repeating heartbeat is driven by advancing the paused main looper instead of
 * waiting in real time.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.imp;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.mivaro.oneplayer.commonutils.snstatistics.dac.SNDacManager;
import com.mivaro.oneplayer.utils.sastatistic.SaStatisticHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Play statistics: a play start sends the play (15) and online-play (16) events and the dac
 * online report, the heartbeat goes out at start and after each interval (23), and the play end
 * sends the play and dac play-end reports.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayStatisticsTest {
    /**
     * Created fresh for each test in startServer and stopped in stopServer.
     */
    private HttpServer server;
    /**
     * Form bodies posted to /sa, one map per request; copy-on-write because the server's handler
     * thread adds to it while the test thread iterates.
     */
    private final List<Map<String, String>> events = new CopyOnWriteArrayList<Map<String, String>>();
    /**
     * Query strings of the requests to /dac, parsed the same way as the /sa bodies.
     */
    private final List<Map<String, String>> dacReports = new CopyOnWriteArrayList<Map<String, String>>();

    /**
     * Splits a form-encoded string on '&', then each pair at its first '=' only, so a value may
     * itself contain '='. A pair with no '=' maps to an empty string: "a=1&b" gives {a=1, b=""}.
     * Null or empty input gives an empty map, and a repeated key keeps its last value.
     */
    private static Map<String, String> parse(String form) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back after start; backlog 0 asks
        // for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sa", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                // Copies the whole body in 4 KB chunks until read reports the end.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            try {
                // parse declares Exception, which the handler may not throw, so it is wrapped
                // unchecked.
                events.add(parse(body.toString("UTF-8")));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // A length of -1 sends the 200 with no body; close then ends the exchange.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.createContext("/dac", exchange -> {
            try {
                // The dac fields travel in the URL query; a request with no query has a null raw
                // query and so records an empty map.
                dacReports.add(parse(exchange.getRequestURI().getRawQuery()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both URLs are static, so they must be set before any SNStatsBase sends, and each test's
        // setup overwrites them with its own port.
        SaStatisticHelper.collectUrl = base + "/sa";
        SNDacManager.dacUrl = base + "/dac";
    }

    @After
    public void stopServer() {
        // Delay 0 stops at once without waiting for exchanges still in progress.
        server.stop(0);
    }

    /**
     * Counts reports whose value under key equals value; a report without the key never matches
     * because value is non-null here.
     */
    private int count(List<Map<String, String>> list, String key, String value) {
        int n = 0;
        for (Map<String, String> map : list) {
            if (value.equals(map.get(key))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void playStartHeartbeatAndEndAreReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SNStatsBase stats = new SNStatsBase();
        stats.initData(context, true, true);
        stats.playParams.setVideoId("v100");

        stats.onPlayStart();
        // Each count must be exactly one, so a duplicate send keeps the condition false until
        // waitFor gives up.
        waitFor(() -> count(events, "type", "15") == 1 && count(events, "type", "16") == 1
                && count(dacReports, "type", "online") == 1);
        // Keeps the last type-15 event; after the wait there is only one.
        Map<String, String> play = null;
        for (Map<String, String> event : events) {
            if ("15".equals(event.get("type"))) {
                play = event;
            }
        }
        assertEquals("oneplayer", play.get("name"));
        assertEquals("v100", play.get("videoid"));
        assertEquals("1", play.get("playstatus"));

        // the first heartbeat goes out at once, the next after the 15 s interval
        stats.setHeartBeatStats();
        waitFor(() -> count(events, "type", "23") == 1);
        assertEquals(1, count(events, "actionevent", "hb"));
        // Advancing the main looper by 15 s fires the delayed heartbeat without real waiting;
        // afterwards exactly one report carries heartbeat=15000.
        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);
        waitFor(() -> count(events, "type", "23") == 2);
        assertEquals(1, count(events, "heartbeat", "15000"));
        assertEquals(2, count(events, "actionevent", "hb"));

        stats.onPlayEnd();
        // The counts are totals over the whole test, so play end must add a second type-15 event
        // and a second online dac report besides the vod one.
        waitFor(() -> count(dacReports, "type", "vod") == 1 && count(events, "type", "15") == 2
                && count(dacReports, "type", "online") == 2);
    }

    @Test
    public void onlinePlayOnAMobileNetworkWithoutTowersSendsNoCellulars() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a connected mobile network with subtype 0 the active one; the online-play event
        // must then leave out the cellulars field entirely.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        SNStatsBase stats = new SNStatsBase();
        stats.initData(context, true, true);

        stats.onPlayStart();
        waitFor(() -> count(events, "type", "16") == 1);
        // Every type-16 event is checked, though the wait guarantees only that one arrived.
        for (Map<String, String> event : events) {
            if ("16".equals(event.get("type"))) {
                assertNull(event.get("cellulars"));
            }
        }
    }
}
