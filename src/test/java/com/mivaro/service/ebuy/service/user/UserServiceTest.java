/*
 * Checks the UserService of BaseApplication against a BackendServer started for each test. setUp
 * points the URL configuration at that server, initializes the application and registers a
 * subscriber that records each UserEvent type. The login test first logs in at the server through
 * PasswordLoginTask, then expects afterLogin to publish LOGIN and load the user info, and logout
 * to publish LOGOUT and clear it. The second test expects a member-info query made without login
 * to fail at once with no event. Teardown unregisters the subscriber, stops the server and resets
 * the static preferences singleton.
 */
package com.mivaro.service.ebuy.service.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.user.model.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * Login-state changes of the application's UserService reach event-bus subscribers as
 * UserEvents; the member info of the session is fetched from the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserServiceTest {

    private BackendServer server;
    private BaseApplication app;
    /**
     * Event types in arrival order; the assertions compare the whole sequence, not just
     * membership.
     */
    private final List<Integer> events = new ArrayList<>();
    /**
     * Records only UserEvents; exit events are ignored.
     */
    private final EventBusSubscriber subscriber = new EventBusSubscriber() {
        @Override
        public void onSuningEvent(UserEvent event) {
            events.add(event.getEventType());
        }

        @Override
        public void onSuningEvent(ExitAppEvent event) {
        }
    };

    /**
     * The password login the login pages do (their task is not part of this package).
     */
    static class PasswordLoginTask extends SuningJsonTask {
        @Override
        public String getUrl() {
            // Built on the passport base URL, which setUp points at the local server.
            return SuningUrl.PASSPORT_SUNING_COM + "ids/login";
        }

        @Override
        public int getMethod() {
            return 1;
        }

        @Override
        public List<NameValuePair> getRequestBody() {
            // The account whose customer number and nickname the login test later expects from the
            // backend.
            return Arrays.<NameValuePair>asList(new BasicNameValuePair("username", "13800000002"),
                    new BasicNameValuePair("password", "pass5678"));
        }

        @Override
        public SuningNetResult onNetResponse(JSONObject response) {
            // Success only when the response's code field is exactly "success"; a missing field
            // gives the empty string and so counts as failure.
            return new BasicNetResult("success".equals(response.optString("code")));
        }

        @Override
        public SuningNetResult onNetErrorResponse(SuningNetError error) {
            // Any network error counts as a failed login.
            return new BasicNetResult(false);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Runs before initialize2, so the application starts with the local server's base URL.
        SuningUrl.initEnvironment(server.getBaseUrl());
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.initialize2();
        app.registerSubscriber(subscriber);
    }

    @After
    public void tearDown() {
        app.unregisterSubscriber(subscriber);
        server.stop();
    }

    @Test
    public void loginAndLogoutReachSubscribers() throws Exception {
        // A one-element array lets the anonymous listener set the flag; waitFor idles the main
        // looper, so a result posted there gets delivered.
        final boolean[] loggedInAtServer = new boolean[1];
        PasswordLoginTask login = new PasswordLoginTask();
        login.setOnResultListener(new com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask<T> task, SuningNetResult result) {
                loggedInAtServer[0] = result.isSuccess();
            }
        });
        login.execute();
        waitFor(() -> loggedInAtServer[0]);

        final UserService userService = app.getUserService();
        // Logging in at the server alone does not mark the service as logged in; afterLogin does,
        // and publishes exactly one LOGIN event before it returns.
        assertFalse(userService.isLogin());
        userService.afterLogin(false);
        assertEquals(Arrays.asList(UserEvent.TYPE_LOGIN), events);
        assertTrue(userService.isLogin());

        // The user info arrives asynchronously after afterLogin.
        waitFor(() -> userService.getUserInfo() != null);
        UserInfo info = userService.getUserInfo();
        assertEquals("7000000002", userService.getCustNum());
        assertEquals("Hong", info.nickName);

        final Boolean[] loggedOut = new Boolean[1];
        // A Boolean array, so that null means the callback has not answered yet.
        userService.logout(result -> loggedOut[0] = result);
        waitFor(() -> loggedOut[0] != null);
        assertTrue(loggedOut[0]);
        // Logout adds one LOGOUT after the LOGIN and clears both the login state and the user
        // info.
        assertEquals(Arrays.asList(UserEvent.TYPE_LOGIN, UserEvent.TYPE_LOGOUT), events);
        assertFalse(userService.isLogin());
        assertNull(userService.getUserInfo());
    }

    @Test
    public void memberInfoQueryFailsWithoutLogin() {
        final UserService userService = app.getUserService();
        final String[] failure = new String[1];
        userService.queryUserInfo(true, new UserService.QueryUserInfoCallback() {
            @Override
            public void onQuerySuccess(UserInfo userInfo) {
                failure[0] = "success";
            }

            @Override
            public void onQueryFail(int errorType, String errorMessage) {
                failure[0] = errorType + " " + errorMessage;
            }
        });
        // Read right after the call, so the failure with type 1 and message "not login" is
        // reported synchronously, and no UserEvent is sent.
        assertEquals("1 not login", failure[0]);
        assertTrue(events.isEmpty());
    }

    /**
     * Polls for up to 10 seconds and idles Robolectric's main looper each round, so callbacks
     * posted there run; past the deadline the test fails with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * SuningSP is bound to the application of the test that first used it.
     */
    @After
    public void forgetPreferences() {
        // Resetting the private static field after each test makes the next test create the
        // instance with its own application.
        ReflectionHelpers.setStaticField(com.mivaro.mobile.ebuy.snsdk.database.SuningSP.class, "instance", null);
    }
}
