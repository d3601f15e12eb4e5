package com.mivaro.mobile.snsoda.common;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

/**
 * The stand-in backend around each test of the snsoda screens and tasks: started before the test
 * with the app's hosts (SuningUrl and UrlConfig) pointed at it, stopped after it, and the settings
 * store that the test's application opened is let go.
 */
public class BackendRule extends ExternalResource {
    private MineBackend backend;

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        backend.stop();
        ReflectionHelpers.setStaticField(SuningSP.class, "instance", null);
    }

    /** Starts a backend (again, after a test stopped the first) and points the app's hosts at it. */
    public void start() throws Exception {
        backend = new MineBackend();
        UrlConfig.setEnvironment(backend.server.getBaseUrl());
    }

    public BackendServer server() {
        return backend.server;
    }

    public void login(String userName, String password) throws Exception {
        backend.login(userName, password);
    }

    /** Logs the user in at the backend and tells the app's user service, as the login screen does. */
    public void loginToApp(String userName, String password) throws Exception {
        backend.login(userName, password);
        ((SuningApplication) RuntimeEnvironment.getApplication()).getUserService().afterLogin(false);
    }
}
