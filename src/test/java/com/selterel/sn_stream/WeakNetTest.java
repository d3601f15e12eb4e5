/*
 * Builds a camera pusher with the streamer type set in the stream source. It then reaches the
 * streamer by reflection, through the pusher's lzStream field and that object's lzStreamer field.
 * The tests feed events straight into the streamer, or into its publisher's sink, and watch the
 * states and status calls that come back through the pusher's listener. Waiting works by polling:
 * the main looper is idled and the thread sleeps, so work posted to the main thread can run. Each
 * test calls StreamPusherLogic.onCreate before creating a pusher.
 */
package com.selterel.sn_stream;

import android.os.Bundle;
import android.os.Looper;

import com.mivaro.live.pusher.StreamPusherLogic;
import com.mivaro.live.pusher.camera_pusher.CameraPusher;
import com.mivaro.xiaopai.suningpush.TestEnvironment;
import com.selterel.streamproxy.config.SourceType;
import com.selterel.streamproxy.config.StreamState;
import com.selterel.streamproxy.config.StreamerType;
import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.stream.ComStreamListener;
import com.selterel.tga.TestMdApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushing through the Suning streamer: the camera pusher runs the Suning streamer; the
 * test plays the publisher's part (its native side) by handing the streamer the publisher's
 * events. Once the push runs, a burst of dropped frames turns into a weak-network start for the
 * live screen, and when the drop window passes with no new drops, into its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMdApplication.class)
public class WeakNetTest {

    /**
     * States in arrival order; a copy-on-write list lets waitFor and count iterate it while the
     * listener appends.
     */
    private final List<StreamState> states = new CopyOnWriteArrayList<>();

    /**
     * Builds the bundle the tests pass as an event: the code under "event" and its argument under
     * "arg1".
     */
    private static Bundle event(int what, int arg1) {
        Bundle bundle = new Bundle();
        bundle.putInt("event", what);
        bundle.putInt("arg1", arg1);
        return bundle;
    }

    /**
     * Polls for up to 10 seconds, idling the main looper on each round so posted callbacks run. It
     * then fails with the awaited state and the full list in the message.
     */
    private void waitFor(StreamState state) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!states.contains(state) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(state + " in " + states, states.contains(state));
    }

    @Test
    public void droppedFramesStartAndEndAWeakNetwork() throws Exception {
        new StreamPusherLogic().onCreate();
        CameraPusher pusher = new CameraPusher(RuntimeEnvironment.getApplication());
        pusher.setStreamListener(new ComStreamListener() {
            @Override
            public void onStateChanged(StreamState state, StreamAVOptions extra) {
                // the streamer's log lines come as states too
                if (state != StreamState.SDK_LOG_COLLECT) {
                    states.add(state);
                }
            }

            @Override
            public void notifyStreamAVStatus(StreamAVOptions streamAVOptions) {
            }
        });
        pusher.initPreviewConfig(new StreamSource.Builder()
                .setStreamerType(StreamerType.SUNING)
                .setSourceType(SourceType.CAMERA)
                .setStreamUrl("rtmp://127.0.0.1:1935/live/room-7")
                .build(null));
        pusher.streamProxy(TestEnvironment.streamProxy(null));
        // Both fields are private and read by reflection; if either field is renamed, this line
        // throws NoSuchFieldException.
        SuningStreamer streamer = (SuningStreamer) field(field(pusher, "lzStream"), "lzStreamer");

        streamer.onEvent(event(531, 0));  // initialization finished
        streamer.onEvent(event(513, 0));  // publish started
        // The two events are expected to come back as READY then STREAMING, in that order, as the
        // first two recorded states.
        assertEquals(StreamState.READY, states.get(0));
        assertEquals(StreamState.STREAMING, states.get(1));

        // Thirteen drops in a row. The test expects one weak-network start, and later, with no
        // more drops, its end.
        for (int i = 0; i < 13; i++) {
            streamer.onEvent(event(543, 0));  // a dropped frame
        }
        waitFor(StreamState.WEAK_NETWORK_BEGIN);
        waitFor(StreamState.WEAK_NETWORK_OVER);
        // The burst must give a single start, not one per dropped frame.
        assertEquals(1, count(StreamState.WEAK_NETWORK_BEGIN));
        // Ends the push that the events above started.
        streamer.stopStreaming();
    }

    @Test
    public void stopEndsAPendingReconnect() throws Exception {
        final List<String> logs = new CopyOnWriteArrayList<>();
        new StreamPusherLogic().onCreate();
        CameraPusher pusher = new CameraPusher(RuntimeEnvironment.getApplication());
        pusher.setStreamListener(new ComStreamListener() {
            @Override
            public void onStateChanged(StreamState state, StreamAVOptions extra) {
                if (state == StreamState.SDK_LOG_COLLECT) {
                    logs.add(extra.stateMsg);
                } else {
                    states.add(state);
                }
            }

            @Override
            public void notifyStreamAVStatus(StreamAVOptions streamAVOptions) {
            }
        });
        pusher.initPreviewConfig(new StreamSource.Builder()
                .setStreamerType(StreamerType.SUNING)
                .setSourceType(SourceType.CAMERA)
                .setStreamUrl("rtmp://127.0.0.1:1935/live/room-7")
                .build(new SuningStreamView(RuntimeEnvironment.getApplication())));
        pusher.streamProxy(TestEnvironment.streamProxy(null));
        SuningStreamer streamer = (SuningStreamer) field(field(pusher, "lzStream"), "lzStreamer");

        // the RTMP sink reports a failed write (its native send failed): a reconnect is scheduled
        Object sink = field(field(streamer, "mPublisher"), "mSink");
        // notifyEvent is private, so it is looked up on the sink's runtime class and made
        // accessible before it is invoked.
        Method notifyEvent = sink.getClass().getDeclaredMethod("notifyEvent", Bundle.class);
        notifyEvent.setAccessible(true);
        notifyEvent.invoke(sink, event(2, 0));
        // the user stops the push before the reconnect timer (6 s) fires
        streamer.stopStreaming();
        waitFor(StreamState.DISCONNECTED);
        // Sleeps past the 6-second timer, then idles the main looper so anything the timer posted
        // has run. No collected log line may then mention a reconnect.
        Thread.sleep(7000);
        shadowOf(Looper.getMainLooper()).idle();
        for (String log : logs) {
            assertFalse(log, log.contains("EVENT_RECONNECT_SERVER"));
        }
    }

    @Test
    public void destroyStopsTheStatusTicks() throws Exception {
        new StreamPusherLogic().onCreate();
        CameraPusher pusher = new CameraPusher(RuntimeEnvironment.getApplication());
        // An atomic counter, so the test thread sees increments made in the callback whichever
        // thread calls it.
        final AtomicInteger ticks = new AtomicInteger();
        pusher.setStreamListener(new ComStreamListener() {
            @Override
            public void onStateChanged(StreamState state, StreamAVOptions extra) {
            }

            @Override
            public void notifyStreamAVStatus(StreamAVOptions streamAVOptions) {
                ticks.incrementAndGet();
            }
        });
        pusher.initPreviewConfig(new StreamSource.Builder()
                .setStreamerType(StreamerType.SUNING)
                .setSourceType(SourceType.CAMERA)
                .setStreamUrl("rtmp://127.0.0.1:1935/live/room-8")
                .build(null));
        pusher.streamProxy(TestEnvironment.streamProxy(null));
        SuningStreamer streamer = (SuningStreamer) field(field(pusher, "lzStream"), "lzStreamer");
        streamer.onEvent(event(531, 0));  // initialization finished: the status ticks start
        // Gives the status ticks time to start before the check.
        Thread.sleep(300);
        assertTrue(ticks.get() > 0);

        pusher.destroy();
        // The first 300 ms lets a tick already in flight finish. The count taken then must not
        // change over the next 2.5 seconds.
        Thread.sleep(300);
        int afterDestroy = ticks.get();
        Thread.sleep(2500);
        assertEquals(afterDestroy, ticks.get());
    }

    /**
     * Counts how often a state was recorded, to catch repeats.
     */
    private int count(StreamState state) {
        int n = 0;
        for (StreamState s : states) {
            if (s == state) {
                n++;
            }
        }
        return n;
    }

    /**
     * Reads a field declared on the target's own class; getDeclaredField does not find fields
     * inherited from a superclass.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
