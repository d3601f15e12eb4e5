/*
 * Runs a local HTTP server as the peer for two network-layer tests. The first checks that login
 * cookies set by the server are stored in the cached account, sent back on later requests and
 * dropped on logout. That test initialises DataManager and HttpClientManager before the repository
 * builds its service. The second checks that the download database updates a saved task in place
 * and finds nothing once the task's file is gone.
 */
package com.selterel.livenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selterel.livenet.download.DownloadTask;
import com.selterel.livenet.download.database.DownloadDao;
import com.selterel.livenet.http.BaseRepository;
import com.selterel.livenet.http.HttpClientManager;
import com.selterel.tga.data.DataManager;
import com.selterel.tga.data.cache.AccountCache;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class HttpClientManagerTest {

    /**
     * Retrofit interface on the test server's three paths; each call yields the response body as a
     * string.
     */
    interface PassportApi {
        @GET("login")
        Observable<String> login();

        @GET("me")
        Observable<String> me();

        @GET("logout")
        Observable<String> logout();
    }

    /**
     * Repository aimed at the test server's base URL; api() builds the service through the base
     * class.
     */
    static class PassportRepository extends BaseRepository {
        final String base;

        PassportRepository(String base) {
            this.base = base;
        }

        @Override
        public String baseUrl() {
            return base;
        }

        PassportApi api() {
            return createService(PassportApi.class);
        }
    }

    private HttpServer peer;

    @Before
    public void startPeer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from peer.getAddress() when
        // the base URL is built. A backlog of 0 means the system default.
        peer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        peer.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body;
            // login sets three cookies, and logout overwrites p1u_id with -1. Any other path
            // echoes the Cookie request headers joined with ";", or returns an empty body when
            // none were sent.
            if (path.equals("/login")) {
                exchange.getResponseHeaders().add("Set-Cookie", "p1u_id=u42; Path=/");
                exchange.getResponseHeaders().add("Set-Cookie", "PLULOGINSESSID=s9; Path=/");
                exchange.getResponseHeaders().add("Set-Cookie", "pluguest=g1; Path=/");
                body = "ok";
            } else if (path.equals("/logout")) {
                exchange.getResponseHeaders().add("Set-Cookie", "p1u_id=-1; Path=/");
                body = "bye";
            } else {
                List<String> cookie = exchange.getRequestHeaders().get("Cookie");
                body = cookie == null ? "" : String.join(";", cookie);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is known, so the body goes out with a fixed Content-Length; closing the
            // stream in the try block ends the exchange.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        peer.start();
    }

    @After
    public void stopPeer() {
        // A delay of 0 stops the server at once, so each test gets a fresh server from the @Before
        // step.
        peer.stop(0);
    }

    @Test
    public void loginCookiesReachTheAccountAndGoBackOut() {
        Context context = RuntimeEnvironment.getApplication();
        DataManager.init(context);
        HttpClientManager.init(context);
        AccountCache account = DataManager.instance().getAccountCache();
        // The account starts logged in; the logout response below is expected to flip it.
        account.updateLoginStatus(true);
        PassportApi api = new PassportRepository("http://127.0.0.1:" + peer.getAddress().getPort() + "/").api();

        assertEquals("ok", api.login().blockingFirst());
        assertEquals("u42", account.getUserAccount().getPluID());
        assertEquals("s9", account.getUserAccount().getSession_id());
        assertEquals("g1", account.getUserAccount().getPluGuest());

        String sent = api.me().blockingFirst();
        // Counting split pieces minus one gives the number of matches. A body holding p1u_id=u42
        // once splits into 2 pieces, so exactly one copy must be sent. The limit -1 keeps trailing
        // empty pieces, so a match at the very end still counts. The session value is expected
        // under the name authId.
        assertEquals(sent, 1, sent.split("p1u_id=u42", -1).length - 1);
        assertTrue(sent, sent.contains("authId=s9"));

        // p1u_id=-1 signs out: cookies and the cached account go
        assertEquals("bye", api.logout().blockingFirst());
        assertFalse(account.isLogin());
        // The echo is empty only when no Cookie header arrives at all.
        assertEquals("", api.me().blockingFirst());
    }

    @Test
    public void downloadDatabaseKeepsTasksWhileTheirFileExists() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DownloadDao dao = new DownloadDao(context);
        // A real 10-byte file whose path the task records; the DAO's lookups are tied to its
        // existence.
        File file = new File(context.getCacheDir(), "bundle.zip");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[10]);
        }
        DownloadTask task = new DownloadTask();
        task.setId("t1");
        task.setDownloadUrl("http://127.0.0.1/bundle.zip");
        task.setFilePath(file.getAbsolutePath());
        task.setSize(100);
        task.setDownloadLocation(10);
        task.setDownloadStatus(43);
        // Saving the same id twice and then changing the status must leave one record with the
        // latest location, 20, and status 44.
        dao.save(task);
        task.setDownloadLocation(20);
        dao.save(task);
        dao.updateStatus("t1", 44);
        DownloadTask stored = dao.find("t1");
        assertEquals(20, stored.getDownloadLocation());
        assertEquals(44, stored.getDownloadStatus());
        assertTrue(file.delete());
        // Once the file is deleted the task is no longer found, and a second lookup still returns
        // null.
        assertNull(dao.find("t1"));
        assertNull(dao.find("t1"));
    }
}
