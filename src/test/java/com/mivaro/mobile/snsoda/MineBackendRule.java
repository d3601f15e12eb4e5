package com.mivaro.mobile.snsoda;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

/**
 * The stand-in backend of one test: started before it, with the app's hosts (SuningUrl and
 * UrlConfig) pointed at it and a member logged in where the test class names one, and stopped
 * after it, once its running requests are answered; SuningSP is let go of then, since it is bound
 * to the application of the test that first used it.
 */
public class MineBackendRule extends ExternalResource {
    private final String userName;
    private final String password;
    private boolean afterLogin;
    private boolean loginState;
    private MineBackend backend;

    /** No member is logged in before the test. */
    public MineBackendRule() {
        this(null, null);
    }

    public MineBackendRule(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    /** Each login is followed by the login page's own step after a login. */
    public MineBackendRule withAfterLogin() {
        afterLogin = true;
        return this;
    }

    /** Each login also marks the user service logged in. */
    public MineBackendRule withLoginState() {
        loginState = true;
        return this;
    }

    @Override
    protected void before() throws Exception {
        start();
        if (userName != null) {
            login(userName, password);
        }
    }

    /** Starts a backend (again, after a test stopped the first) and points the app's hosts at it. */
    public void start() throws Exception {
        backend = new MineBackend();
        UrlConfig.setEnvironment(backend.server.getBaseUrl());
    }

    public void login(String userName, String password) throws Exception {
        backend.login(userName, password);
        if (afterLogin) {
            ((SuningApplication) RuntimeEnvironment.getApplication()).getUserService().afterLogin(false);
        }
        if (loginState) {
            SuningApplication.getInstance().getUserService().setLoginState(true);
        }
    }

    public BackendServer server() {
        return backend.server;
    }

    @Override
    protected void after() {
        // A request still running would post its answer after the main looper is reset, into the
        // next test's start, before that test's application exists.
        ThreadPoolExecutor net = ReflectionHelpers.getStaticField(SuningNetTask.class, "EXECUTOR");
        long end = System.currentTimeMillis() + 5000;
        while ((net.getActiveCount() > 0 || !net.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        backend.stop();
        ReflectionHelpers.setStaticField(SuningSP.class, "instance", null);
    }

    /**
     * Whether the first text view under the view that shows exactly the text is on screen: shown,
     * and some of it inside the window, not clipped away by a list or page laid out too small.
     */
    public static boolean shown(View view, String text) {
        TextView found = MineBackend.find(view, text);
        return found != null && found.isShown() && found.getGlobalVisibleRect(new Rect());
    }
}
