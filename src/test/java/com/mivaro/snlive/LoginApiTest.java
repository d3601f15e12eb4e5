/*
 * Calls LoginApi, created through BaseRepository, against a local JDK HttpServer and checks both
 * the replies and what DataManager's account cache keeps from their cookies. The server parses
 * url-encoded form bodies under /ids/. It accepts a login only when rememberMe is true, then
 * setting a p1u_id cookie built from the client field, and answers a logout with a p1u_id cookie
 * of -1. DataManager and HttpClientManager are initialized before the API is used. The test ends
 * by checking that SwitchPrefs reads the ebuyswitch preferences file.
 */
package com.mivaro.snlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mivaro.snlive.login_core.prefs.SwitchPrefs;
import com.mivaro.snlive.login_core.service.api.LoginApi;
import com.selterel.livenet.http.BaseRepository;
import com.selterel.livenet.http.HttpClientManager;
import com.selterel.tga.data.DataManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {

    static class PassportRepository extends BaseRepository {
        /**
         * Base URL including its trailing slash, built by the test from the server's port.
         */
        private final String base;

        PassportRepository(String base) {
            this.base = base;
        }

        @Override
        public String baseUrl() {
            return base;
        }

        /**
         * Creates the LoginApi implementation on this repository's base URL.
         */
        LoginApi api() {
            return createService(LoginApi.class);
        }
    }

    private HttpServer passport;

    @Before
    public void start() throws Exception {
        // Bound to loopback on a free port chosen by the system.
        passport = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        passport.createContext("/ids/", exchange -> {
            Map<String, String> form = new HashMap<>();
            try (InputStream in = exchange.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // Splits the body into pairs; the limit of 2 keeps any further equals signs inside
                // the value, and a pair without any is dropped. Values are URL-decoded, keys are
                // not.
                for (String pair : body.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) {
                        form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                    }
                }
            }
            String reply;
            // A login succeeds only on the login path with rememberMe exactly "true", and the
            // reply echoes loginChannel.
            if (exchange.getRequestURI().getPath().equals("/ids/login") && "true".equals(form.get("rememberMe"))) {
                // For example, a client value of "app" gives p1u_id=app-user, the id the account
                // cache later reports.
                exchange.getResponseHeaders().add("Set-Cookie", "p1u_id=" + form.get("client") + "-user; Path=/");
                reply = "{\"res_message\":\"ok\",\"channel\":\"" + form.get("loginChannel") + "\"}";
            } else if (exchange.getRequestURI().getPath().equals("/ids/logout")) {
                exchange.getResponseHeaders().add("Set-Cookie", "p1u_id=-1; Path=/");
                reply = "{\"res_message\":\"logout\",\"view\":\"" + form.get("jsonViewType") + "\"}";
            } else {
                // Any other request, a login with rememberMe false included, is refused, yet still
                // with status 200.
                reply = "{\"res_message\":\"refused\"}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        passport.start();
    }

    @After
    public void stop() {
        passport.stop(0);
    }

    @Test
    public void autoLoginAndLogoutThroughThePassportApi() {
        Context context = RuntimeEnvironment.getApplication();
        DataManager.init(context);
        HttpClientManager.init(context);
        LoginApi api = new PassportRepository("http://127.0.0.1:" + passport.getAddress().getPort() + "/").api();

        // The second argument reaches the server as rememberMe, and "false" gets the refusal; the
        // first argument comes back as the channel.
        assertEquals("{\"res_message\":\"refused\"}",
                api.autoLogin("208000202", "false", "1", "app", "json", "live").blockingFirst());
        String login = api.autoLogin("208000202", "true", "1", "app", "json", "live").blockingFirst();
        assertTrue(login, login.contains("\"channel\":\"208000202\""));
        // The cookie from the login reply has reached the account cache.
        assertEquals("app-user", DataManager.instance().getAccountCache().getUserAccount().getPluID());

        // Marked as logged in by hand, so the effect of the logout on the flag can be seen.
        DataManager.instance().getAccountCache().updateLoginStatus(true);
        assertTrue(api.logout("true").blockingFirst().contains("\"view\":\"true\""));
        // After the logout call the cache reports logged out.
        assertFalse(DataManager.instance().getAccountCache().isLogin());

        // the "ebuyswitch" switches: a stored value wins over the default
        SwitchPrefs prefs = SwitchPrefs.getInstance(context);
        // Nothing is stored yet, so the default comes back.
        assertEquals("1", prefs.getString("key_manm", "1"));
        context.getSharedPreferences("ebuyswitch", 0).edit().putString("key_manm", "0").commit();
        // A value written straight to the preferences file is seen by the SwitchPrefs instance
        // obtained earlier.
        assertEquals("0", prefs.getString("key_manm", "1"));
    }
}
