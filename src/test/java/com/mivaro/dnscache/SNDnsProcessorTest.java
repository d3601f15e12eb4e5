package com.mivaro.dnscache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mivaro.dnscache.speedtest.DefaultPingProber;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SNDnsProcessorTest {
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void resolvesThroughHttpDnsServerAndDropsUnreachableIps() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // MAA config: HTTP DNS on for "localhost", only for the app key that asks
        server.createContext("/maa/getConfigByAreaAll.do", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                boolean known = read(exchange.getRequestBody()).contains("\"appKey\":\"app-key\"");
                reply(exchange, "{\"HttpDns\":[{\"HttpDnsStart\":" + known + ",\"HttpDnsDomain\":[\"localhost\"]}]}");
            }
        });
        // HTTP DNS: two IPs for localhost; 127.0.0.2 takes no connections
        server.createContext("/validation/id/YOUR_APP_ID/name/localhost", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                reply(exchange, "{\"status\":1,\"\":\"[{\\\"type\\\":\\\"\\\",\\\"ttl\\\":60,"
                        + "\\\"\\\":[\\\"127.0.0.2\\\",\\\"127.0.0.1\\\"]}]\"}");
            }
        });
        server.start();
        int port = server.getAddress().getPort();
        DnsConfig.serverHost = "127.0.0.1:" + port;
        DnsConfig.configUrl = "http://127.0.0.1:" + port + "/maa/getConfigByAreaAll.do";
        DefaultPingProber.port = port;
        DefaultPingProber.timeout = 1000;
        HttpDnsManager.isRefreshEnabled = true;

        SNDnsProcessor.Init(RuntimeEnvironment.getApplication(), "app-key", true);
        DomainInfo[] infos = null;
        for (int i = 0; i < 100 && infos == null; i++) {
            Thread.sleep(50);
            infos = SNDnsProcessor.getDomainServerIp("http://localhost/item/1.html");
        }
        assertEquals(1, infos.length);
        assertEquals("http://127.0.0.1/item/1.html", infos[0].url);
        assertEquals("localhost", infos[0].host);
        assertNull(SNDnsProcessor.getDomainServerIp("https://localhost/item/1.html"));
        assertNull(SNDnsProcessor.getDomainServerIp("http://other.example/item/1.html"));
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
