/*
 * Points the DNS cache at BackendServer for its HTTP DNS answers, its config URL and the port the
 * ping prober tries. It then initialises SNDnsProcessor and polls getDomainServerIp until answers
 * appear. Resolution happens in the background, so each lookup is retried up to 400 times at 50
 * ms. For localhost, only the IP that accepts connections survives, and the URL is rewritten to
 * that IP with the host kept apart. https URLs and unknown hosts return null.
 */
package com.mivaro.dnscache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.mivaro.dnscache.speedtest.DefaultPingProber;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SNDnsProcessorTest {
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void resolvesThroughHttpDnsServerAndDropsUnreachableIps() throws Exception {
        // the backend's HTTP DNS gives localhost two loopback IPs; only 127.0.0.1 takes connections
        server = BackendServer.start();
        // a domain this machine cannot resolve itself is asked of the HTTP DNS server without client IPs
        com.google.gson.JsonArray shopIps = new com.google.gson.JsonArray();
        shopIps.add("127.0.0.1");
        // Adds an HTTP DNS answer for a host this machine cannot resolve, so any result for it can
        // only come from the server.
        server.getData().object("httpdns").add("shop.invalid", shopIps);
        DnsConfig.serverHost = "127.0.0.1:" + server.getPort();
        DnsConfig.configUrl = server.getBaseUrl() + "maa/getConfigByAreaAll.do";
        DefaultPingProber.port = server.getPort();
        // The prober connects to the backend's port with a one-second timeout; the IP with no
        // listener is the one dropped.
        DefaultPingProber.timeout = 1000;
        HttpDnsManager.isRefreshEnabled = true;

        SNDnsProcessor.Init(RuntimeEnvironment.getApplication(), "app-key", true);
        DomainInfo[] infos = null;
        for (int i = 0; i < 400 && infos == null; i++) {
            Thread.sleep(50);
            infos = SNDnsProcessor.getDomainServerIp("http://localhost/item/1.html");
        }
        assertEquals(1, infos.length);
        assertEquals("http://127.0.0.1/item/1.html", infos[0].url);
        assertEquals("localhost", infos[0].host);
        assertNull(SNDnsProcessor.getDomainServerIp("https://localhost/item/1.html"));
        assertNull(SNDnsProcessor.getDomainServerIp("http://other.example/item/1.html"));

        DomainInfo[] shop = null;
        for (int i = 0; i < 400 && shop == null; i++) {
            Thread.sleep(50);
            shop = SNDnsProcessor.getDomainServerIp("http://shop.invalid/item/1.html");
        }
        assertNotNull(shop);
        assertEquals("http://127.0.0.1/item/1.html", shop[0].url);
    }
}
