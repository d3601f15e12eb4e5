/*
 * Checks the network diagnosis screen against a local HTTP server that answers /ip with JSON
 * carrying the caller's own address. The activity is started with "localhost" to diagnose, and its
 * text view is polled until the end marker appears. The log must then show the DNS answer and the
 * IP check's JSON, and DetectionInfo must hold the exported IP. The server is stopped in finally,
 * so a failing assertion does not leave the port bound.
 */
package com.mivaro.component.net.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.component.net.LDNetDiagnoService.LDNetIp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DetectionActivityTest {
    @Test
    public void diagnosisScreenShowsDnsAndPublicIpOfTheHost() throws Exception {
        // Port 0 lets the system pick a free port; getAddress reads it back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ip", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String remote = exchange.getRemoteAddress().getAddress().getHostAddress();
                byte[] body = ("{\"code\":0,\"data\":{\"ip\":\"" + remote + "\"}}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        try {
            LDNetIp.ipInfoUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/ip";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetectionActivity.DetectionActivityAssistantActivity.class);
            intent.putExtra("detection_ip", "localhost");
            ActivityController<DetectionActivity.DetectionActivityAssistantActivity> controller =
                    Robolectric.buildActivity(DetectionActivity.DetectionActivityAssistantActivity.class, intent).setup();
            android.view.ViewGroup content = (android.view.ViewGroup) controller.get().findViewById(android.R.id.content);
            // The content root's first child is a ScrollView that wraps the single TextView
            // receiving the diagnosis log.
            TextView view = (TextView) ((ScrollView) content.getChildAt(0)).getChildAt(0);
            String text = "";
            // Polls up to 400 times at 50 ms, about 20 seconds. Sleeping gives the diagnosis time
            // to run in the background, and idling the main looper runs whatever it posted there.
            for (int i = 0; i < 400 && !text.contains("诊断结束"); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                text = view.getText().toString();
            }
            assertTrue(text, text.contains("DNS解析: localhost -> [127.0.0.1"));
            assertTrue(text, text.contains("Ip检测：{\"code\":0"));
            assertEquals("127.0.0.1", DetectionInfo.getInstance().exportIp);
            controller.destroy();
        } finally {
            server.stop(0);
        }
    }
}
