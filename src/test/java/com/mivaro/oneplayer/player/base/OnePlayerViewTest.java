/*
 * Drives OnePlayerView under Robolectric, with SLKMediaPlayer's native methods replaced by the
 * nested class, and checks both listener events and getPlayerState. The first test sends a URL
 * through setDataSource, then prepare, start, size change, completion and an error. The second
 * test checks that a play/pause key press pauses playback. Native events enter the player only
 * through ShadowSLKMediaPlayer.post, which needs the reference that native_setup captures, so
 * initialize must run before any post. The nested class keeps its values in static fields, so each
 * newly created player overwrites those of the previous one.
 */
package com.mivaro.oneplayer.player.base;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.slkmedia.mediaplayer.SLKMediaPlayer;
import android.view.KeyEvent;

import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.playerapi.PlayerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player view plays a URL through the player kernel and the native SLK player (its native
 * side played by a shadow): prepared, started, playing, completed, and a decoder error with its
 * message, each reaching the player listener with the view's state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnePlayerViewTest.ShadowSLKMediaPlayer.class)
public class OnePlayerViewTest {

    /** The device side of libSLKMediaPlayer: prepares at once and reports what the test asks. */
    @Implements(value = SLKMediaPlayer.class, isInAndroidSdk = false)
    public static class ShadowSLKMediaPlayer {
        /**
         * Set by native_setup to the reference the Java side hands to native code; post passes it
         * back so the events land on that player.
         */
        public static Object ref;
        /**
         * The URL last passed to native_setDataSource, read by the first test to check that the
         * view forwards it unchanged.
         */
        public static String dataSource;

        /**
         * Left empty so that no native library is loaded on the JVM.
         */
        @Implementation
        protected static void loadMediaLibrary(String loadPath, android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener listener, boolean record) {
        }

        /**
         * Keeps only the player reference; all buffering, retry and decoder parameters are
         * ignored.
         */
        @Implementation
        protected void native_setup(Object mediaPlayerRef, int cacheFirstBufferTimeMs, int bufferingTimeMs, int cacheLastBufferTimeMs,
                                    int connectRetryCount, String device, String p2pConfig, boolean isBufferingAfterSeek, String homeDir,
                                    boolean enableOMXDec, String[] appId, int audioMaxQueueDuration, int audioMinQueueDuration) {
            ref = mediaPlayerRef;
        }

        @Implementation
        protected void native_setDataSource(String url, int type, int mediaType, int loadingTimeoutMS) {
            dataSource = url;
        }

        /**
         * Does nothing, so preparation ends only when a test posts the prepared event, which lets
         * the test read the state in between.
         */
        @Implementation
        protected void native_prepareAsync() {
        }

        /**
         * Always true, yet the pause test expects isPlaying to be false after a pause, so in that
         * case the view's own state decides the answer.
         */
        @Implementation
        protected boolean native_isPlaying() {
            return true;
        }

        @Implementation
        protected int native_getDuration() {
            // A fixed 120000 ms, or two minutes, which getDuration must return after start.
            return 120000;
        }

        /**
         * Fakes a native callback by reflectively calling SLKMediaPlayer's static
         * postEventFromNative with the captured reference, the event code, two int arguments and a
         * null object; tests wait for the effect rather than assume the delivery is synchronous.
         */
        public static void post(int what, int arg1, int arg2) {
            ReflectionHelpers.callStaticMethod(SLKMediaPlayer.class, "postEventFromNative",
                    ClassParameter.from(Object.class, ref), ClassParameter.from(int.class, what),
                    ClassParameter.from(int.class, arg1), ClassParameter.from(int.class, arg2),
                    ClassParameter.from(Object.class, null));
        }
    }

    @Test
    public void playsThroughTheKernelAndReportsStates() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Copy-on-write because listener callbacks may run on another thread while waitFor polls
        // the list.
        final List<String> events = new CopyOnWriteArrayList<String>();
        OnePlayerView view = new OnePlayerView(context, "test");
        view.setListener(new PlayerListener() {
            @Override
            public void onPrepared() {
                events.add("prepared");
            }

            @Override
            public boolean onError(ErrMsg errMsg) {
                // Puts code and message into one string so that a single assertion can compare
                // both.
                events.add("error " + errMsg.getCode() + " " + errMsg.getMessage());
                return true;
            }

            @Override
            public boolean onInfo(int what, int extra) {
                return false;
            }

            @Override
            public void onCompletion() {
                events.add("completed");
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                events.add("size " + width + "x" + height);
            }

            @Override
            public void onBufferingUpdate(int percent) {
            }

            @Override
            public void onSeekComplete() {
            }

            @Override
            public void onStateChange(int state) {
            }
        });
        // Creates the native player, which runs native_setup and so captures the reference that
        // post needs.
        view.initialize(null, 0, false);
        view.setDataSource("http://127.0.0.1/video/1.mp4", 0, 0, 10000);
        assertEquals("http://127.0.0.1/video/1.mp4", ShadowSLKMediaPlayer.dataSource);
        // native_prepareAsync does nothing, so the state asserted next is the one the view sets
        // while it waits for the native side.
        view.prepareAsync();
        assertEquals(2, view.getPlayerState());
        // Event 1 with no arguments makes the listener get onPrepared; the state then moves to 3.
        ShadowSLKMediaPlayer.post(1, 0, 0);
        waitFor(() -> events.contains("prepared"));
        assertEquals(3, view.getPlayerState());

        view.start();
        assertEquals(4, view.getPlayerState());
        assertTrue(view.isPlaying());
        // Taken from native_getDuration.
        assertEquals(120000, view.getDuration());

        // Event 7 carries width and height as arg1 and arg2 and arrives as a size event; event 5
        // completes playback, and the list check below proves that both arrive in posting order.
        ShadowSLKMediaPlayer.post(7, 1280, 720);
        ShadowSLKMediaPlayer.post(5, 0, 0);
        waitFor(() -> events.contains("completed"));
        assertEquals(7, view.getPlayerState());
        assertEquals("[prepared, size 1280x720, completed]", events.toString());

        // Event 2 with arg1 1 reaches onError with code 1 and the message checked below, and puts
        // the view into state -1 even after completion.
        ShadowSLKMediaPlayer.post(2, 1, 0);
        waitFor(() -> events.size() == 4);
        assertEquals("error 1 media open failed", events.get(3));
        assertEquals(-1, view.getPlayerState());
    }

    @Test
    public void onePressOfThePlayPauseKeyPausesThePlay() throws Exception {
        final OnePlayerView view = new OnePlayerView(RuntimeEnvironment.getApplication(), "test");
        // A dynamic proxy answers every listener method with false for the boolean ones and null
        // for the void ones; this test watches only the view's state.
        view.setListener((PlayerListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{PlayerListener.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null));
        view.initialize(null, 0, false);
        view.setDataSource("http://127.0.0.1/video/1.mp4", 0, 0, 10000);
        view.prepareAsync();
        ShadowSLKMediaPlayer.post(1, 0, 0);
        // Waits on the state instead of a listener event, because the proxy records nothing.
        waitFor(() -> view.getPlayerState() == 3);
        view.start();
        assertTrue(view.isPlaying());

        // one press: the key goes down and up
        view.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        // The release half of the press; asserting after both halves shows that a down/up pair
        // pauses once rather than pausing and then resuming.
        view.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertFalse(view.isPlaying());
        // State 5 is what the view reports once paused.
        assertEquals(5, view.getPlayerState());
    }
}
