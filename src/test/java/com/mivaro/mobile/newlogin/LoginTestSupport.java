package com.mivaro.mobile.newlogin;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.snsoda.MineBackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import server.LoginOutbox;

/**
 * The stand-in backend and the application for the login tests; the user's hand (drag) and the SMS code it gets.
 */
public abstract class LoginTestSupport {

    @Rule
    public final MineBackendRule backend = new MineBackendRule();
    protected BaseApplication app;

    @Before
    public void startBackend() throws Exception {
        // statics of earlier tests: the click guard's time (the clock starts anew in each test)
        // and the login interface with its task in flight
        ReflectionHelpers.setStaticField(com.mivaro.mobile.login.util.AppInstallUtil.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(com.mivaro.mobile.newlogin.manager.LoginManager.class, "instance", null);
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.initialize2();
    }

    /** The SMS code the phone got, once the app has taken the answer that it was sent. */
    protected String smsCode(String phone) throws InterruptedException {
        final String sent = RuntimeEnvironment.getApplication().getString(com.mivaro.mobile.login.R.string.login_alreadySendVerificationCode2);
        waitFor(() -> LoginOutbox.sms(backend.server(), phone) != null
                && sent.equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        return LoginOutbox.sms(backend.server(), phone);
    }

    /** Lets the double-click guard pass. */
    protected static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Drags from the left end to the right end of a view in 400 ms. */
    protected static void dragAcross(View view) {
        long down = SystemClock.uptimeMillis();
        int width = Math.max(view.getWidth(), 100);
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 5, 0));
        for (int i = 1; i <= 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, width * i / 3f, 5, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, width * 2f, 5, 0));
    }
}
