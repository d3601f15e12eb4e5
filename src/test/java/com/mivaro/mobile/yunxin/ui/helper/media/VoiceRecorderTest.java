/*
 * Starts a recording, idles the main looper 1.5 s, stops and restarts at once, then expects
 * exactly four countdown ticks, 61 down to 58, in the next 3.5 s.
 */
package com.mivaro.mobile.yunxin.ui.helper.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat's voice recording counts down once a second from 61; at 1 the chat sends it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecorderTest {

    @Test
    public void aRecordingStartedRightAfterAnotherCountsDownOnceASecond() throws Exception {
        List<Integer> ticks = new ArrayList<>();
        // Records arg1 of each message the recorder posts; the callback returns List.add's true,
        // marking the message handled.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> ticks.add(msg.arg1));
        VoiceRecorder recorder = new VoiceRecorder(null, handler);
        recorder.startRecording("SQ001", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        recorder.stopRecoding();
        recorder.startRecording("SQ001", null);
        // Only ticks after the restart count; at one a second, 3.5 s holds four, for example at 0,
        // 1, 2 and 3 s.
        ticks.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("[61, 60, 59, 58]", ticks.toString());
    }
}
