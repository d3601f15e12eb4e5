/*
 * Checks that the statistics processor delivers two kinds of report to a collector running on a
 * local HTTP server: a custom event, and the record of an OkHttp call answered with 404. The
 * collector handler decodes each posted body and decrypts its payload with the key sent beside it.
 * It files the text under the path segment after "/collector/". The test points the SIT collector
 * URL at the server before starting the processor. It then makes both calls and polls the shared
 * map until both kinds have arrived.
 */
package com.mivaro.statistics;

import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.mivaro.statistics.tools.SNEventListener;
import com.mivaro.statistics.transport.DataSender;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudytraceStatisticsProcessorTest {
    /**
     * A concurrent map is used because the server's handler threads write to it while the test
     * thread polls it.
     */
    private final Map<String, String> received = new ConcurrentHashMap<>();

    @Test
    public void customEventAndFailedHttpCallReachTheCollector() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when building the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/collector/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // For example, "/collector/custom" yields "custom", the key the assertions look
                // up.
                String kind = exchange.getRequestURI().getPath().substring("/collector/".length());
                try {
                    JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                    // A body without "data" is still acknowledged but records nothing.
                    if (body.has("data")) {
                        // The decoded key's UTF-8 bytes become the AES key in decrypt, so their
                        // length must be one AES accepts (16, 24 or 32 bytes).
                        String key = new String(Base64.decode(body.getString("key"), Base64.NO_WRAP));
                        // Several payloads of one kind are joined with newlines rather than
                        // overwritten, so the contains() checks can match any of them.
                        received.merge(kind, decrypt(body.getString("data"), key), (a, b) -> a + "\n" + b);
                    }
                } catch (Exception e) {
                    // A parse or decrypt failure escapes the handler instead of being answered
                    // with 200.
                    throw new java.io.IOException(e);
                }
                // Length -1 sends the status with no response body.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.createContext("/api/missing", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // This must happen before start so the SIT environment's sender posts to the local
            // server.
            DataSender.envUrls[ServerEnv.SIT.ordinal()] = base + "/collector";
            CloudytraceStatisticsProcessor.setAppKey("app-key").setEnv(ServerEnv.SIT)
                    .start(RuntimeEnvironment.getApplication());

            // SNEventListener observes this call, and its 404 outcome is what should yield the
            // "httpError" report.
            OkHttpClient client = new OkHttpClient.Builder().eventListener(new SNEventListener()).build();
            Response response = client.newCall(new Request.Builder().url(base + "/api/missing").build()).execute();
            response.close();
            CloudytraceStatisticsProcessor.setCustomData("cart", "addItem", "info", "sku=1001", false, true);

            // The test waits at most 400 × 50 ms = 20 seconds for both kinds.
            for (int i = 0; i < 400 && !(received.containsKey("custom") && received.containsKey("httpError")); i++) {
                Thread.sleep(50);
            }
            assertTrue(received.toString(), received.get("custom").contains("cart|addItem|info|sku=1001"));
            // The expected record is the full URL, "app" and the status 404, separated by "|".
            assertTrue(received.toString(), received.get("httpError").contains(base + "/api/missing|app|404|"));
        } finally {
            // Placing the stop in finally shuts the server down even when an assertion fails.
            server.stop(0);
        }
    }

    /**
     * Reverses the collector's encoding: Base64-decode the data, then AES/ECB/PKCS5 decrypt with
     * the given key, and read the result as UTF-8.
     */
    private static String decrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
    }
}
