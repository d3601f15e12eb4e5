/*
 * Checks that statistics events survive failed uploads and still reach an upload endpoint. The
 * first test points StatisticsProcessor.uploadUrl at a local JDK HttpServer that answers 500 until
 * serverUp flips and from then on records every element id found in request bodies. Clicks sent
 * while uploads fail must pile up as COMCLICK rows in SQLite, and once the server answers 200 all
 * 100 ids must arrive and the table must be empty. The second test uses the shared backend rule
 * and expects a search started from SearchResultActivity to appear in the bizdata table before its
 * upload reaches the endpoint.
 */
package com.mivaro.sastatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.google.gson.JsonObject;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.category.SearchResultActivity;
import com.mivaro.sastatistics.tools.db.BizDao;
import com.mivaro.sastatistics.tools.db.DbManager;
import com.mivaro.sastatistics.tools.entity.AbsBizData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsProcessorTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    /**
     * Written by the test thread and read by the server's handler thread; while it is false, the
     * handler discards bodies and answers 500.
     */
    private volatile boolean serverUp;
    /**
     * Being a set, a click uploaded twice still counts once, so a size of 100 means that each of
     * e0 to e99 arrived at least once.
     */
    private final Set<String> received = new ConcurrentSkipListSet<>();

    @Test
    public void clicksBufferInSqliteWhileServerFailsAndGoOutLater() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when uploadUrl is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sa/upload.do", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
                if (serverUp) {
                    // Pulls every eleid value out of the raw body, so a batch carrying many clicks
                    // has all of them counted.
                    Matcher m = Pattern.compile("\"eleid\":\"(e\\d+)\"").matcher(body);
                    while (m.find()) {
                        received.add(m.group(1));
                    }
                }
                // A length of -1 sends no body, so the status alone tells the client whether the
                // upload succeeded.
                exchange.sendResponseHeaders(serverUp ? 200 : 500, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            StatisticsProcessor.uploadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/sa/upload.do";
            // Called before any event is set; the second test covers the case where no page was
            // reported first.
            StatisticsProcessor.onResume(RuntimeEnvironment.getApplication(), "home", "", null);

            for (int i = 0; i < 50; i++) {
                // The field list and the value list use the same separator, so the three values
                // pair with pageid, modid and eleid in order.
                StatisticsProcessor.setCustomEvent("comclick", "pageid$@$modid$@$eleid", "home$@$m1$@$e" + i);
            }
            // Polls every 50 ms for at most 400 rounds, about 20 seconds, until all 50 failed
            // clicks are stored.
            for (int i = 0; i < 400 && failedClicks() < 50; i++) {
                Thread.sleep(50);
            }
            // Exactly 50 rows, so the failed uploads kept each click once, with no duplicate rows.
            assertEquals(50, failedClicks());

            serverUp = true;
            for (int i = 50; i < 100; i++) {
                StatisticsProcessor.setCustomEvent("comclick", "pageid$@$modid$@$eleid", "home$@$m1$@$e" + i);
            }
            // Waits until both the backlog from the failing phase and the new clicks are received
            // and the table has drained.
            for (int i = 0; i < 400 && (received.size() < 100 || failedClicks() > 0); i++) {
                Thread.sleep(50);
            }
            assertEquals(100, received.size());
            assertEquals(0, failedClicks());
            // The first and last ids confirm that both the buffered clicks and the later ones went
            // out.
            assertTrue(received.contains("e0") && received.contains("e99"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aSearchIsBufferedInSqliteAndReachesTheUploadFromTheAppsStart() throws Exception {
        Set<String> uploads = new ConcurrentSkipListSet<>();
        // Keeps each upload body whole, because the loop below looks for the keyword anywhere in
        // them.
        backend.server().register("/sa/upload.do", request -> {
            uploads.add(request.body);
            return BackendServer.Response.json(new JsonObject());
        });
        StatisticsProcessor.uploadUrl = backend.server().getBaseUrl() + "sa/upload.do";
        Application app = RuntimeEnvironment.getApplication();
        // no screen has reported a page before: the app's start has the worker running
        Robolectric.buildActivity(SearchResultActivity.class, new Intent(app, SearchResultActivity.class)
                .putExtra("search_key", "lantern oolong").putExtra("search_type", "1")).create();

        // Allows up to 150 seconds for the upload.
        long end = System.currentTimeMillis() + 150_000;
        boolean buffered = false;
        while (!uploads.toString().contains("lantern oolong")) {
            assertTrue("no upload of the search", System.currentTimeMillis() < end);
            // Checked on every pass, so a row seen at any moment before the upload counts even if
            // it is deleted once uploaded.
            buffered |= searchRowsInSqlite("lantern oolong") > 0;
            Thread.sleep(20);
        }
        assertTrue("the search was not buffered in SQLite", buffered);
    }

    private static int searchRowsInSqlite(String keyword) {
        // Counts bizdata rows of the search type whose content holds the keyword anywhere, since
        // LIKE gets the keyword between percent signs; try-with-resources closes the cursor.
        try (Cursor rows = DbManager.getInstance().getDatabase().rawQuery(
                "select count(*) from bizdata where logType = ? and logBizContent like ?",
                new String[]{String.valueOf(AbsBizData.SEARCH_BIZ), "%" + keyword + "%"})) {
            // count(*) always yields exactly one row, so moving to the first row is enough.
            rows.moveToFirst();
            return rows.getInt(0);
        }
    }

    private static int failedClicks() {
        // Number of stored COMCLICK rows, capped by the query at 1000, well above the 100 clicks
        // the test sends.
        return BizDao.getInstance().selectByTypeAndMaxSize(AbsBizData.COMCLICK_BIZ, 1000).size();
    }
}
