package com.mivaro.sastatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.sastatistics.tools.db.BizDao;
import com.mivaro.sastatistics.tools.entity.AbsBizData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsProcessorTest {
    private volatile boolean serverUp;
    private final Set<String> received = new ConcurrentSkipListSet<>();

    @Test
    public void clicksBufferInSqliteWhileServerFailsAndGoOutLater() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sa/upload.do", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
                if (serverUp) {
                    Matcher m = Pattern.compile("\"eleid\":\"(e\\d+)\"").matcher(body);
                    while (m.find()) {
                        received.add(m.group(1));
                    }
                }
                exchange.sendResponseHeaders(serverUp ? 200 : 500, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            StatisticsProcessor.uploadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/sa/upload.do";
            StatisticsProcessor.onResume(RuntimeEnvironment.getApplication(), "home", "", null);

            for (int i = 0; i < 50; i++) {
                StatisticsProcessor.setCustomEvent("comclick", "pageid$@$modid$@$eleid", "home$@$m1$@$e" + i);
            }
            for (int i = 0; i < 400 && failedClicks() < 50; i++) {
                Thread.sleep(50);
            }
            assertEquals(50, failedClicks());

            serverUp = true;
            for (int i = 50; i < 100; i++) {
                StatisticsProcessor.setCustomEvent("comclick", "pageid$@$modid$@$eleid", "home$@$m1$@$e" + i);
            }
            for (int i = 0; i < 400 && (received.size() < 100 || failedClicks() > 0); i++) {
                Thread.sleep(50);
            }
            assertEquals(100, received.size());
            assertEquals(0, failedClicks());
            assertTrue(received.contains("e0") && received.contains("e99"));
        } finally {
            server.stop(0);
        }
    }

    private static int failedClicks() {
        return BizDao.getInstance().selectByTypeAndMaxSize(AbsBizData.COMCLICK_BIZ, 1000).size();
    }
}
