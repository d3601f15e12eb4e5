/*
 * Tests of the audio modules and components, which play through SAudio views added to the page's
 * content view. Before each test, setUp builds a JsHost, resumes a plain activity and registers a
 * 60-second media entry for SRC with ShadowMediaPlayer, so no network is used. Each test then
 * drives a module or view manager, advances the main looper's simulated clock with idle or playFor
 * so posted view work and playback run, and looks for SAudio views among the direct children of
 * android.R.id.content, checking whether they are paused.
 */
package com.mivaro.mobile.mp;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.mivaro.mobile.mp.snmodule.audio.SBackgroundAudioManagerModule;
import com.mivaro.mobile.mp.snmodule.audio.SBackgroundAudioModule;
import com.mivaro.mobile.mp.snmodule.audio.SAudioContextModule;
import com.mivaro.mobile.mp.snmodule.audio.SInnerAudioContextModule;
import com.mivaro.mobile.mp.snmodule.voice.SVoiceModule;
import com.mivaro.mobile.mp.snview.saudio.SAudio;
import com.mivaro.mobile.mp.snview.saudio.SAudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The inner audio context plays a source through its own SAudio view and pauses it; the page's
 * audio component and the voice clips play through SAudio views too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class SAudioModuleTest {

    /**
     * Never fetched: setUp registers media info for this source with the shadow media player.
     */
    private static final String SRC = "http://127.0.0.1/a.mp3";

    private JsHost host;
    private Activity activity;

    @Before
    public void setUp() {
        SMPTestHost.initialize(RuntimeEnvironment.getApplication());
        // Fresco's state is static and outlives a single test in the same process, so it is set up
        // only on the first run.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        host = new JsHost();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host.resume(activity);
        // MediaInfo(60000, 0) is a 60-second duration with no preparation delay, so a prepared
        // source can play at once and ends after 60 simulated seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                android.net.Uri.parse(SRC)), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void autoplayStartsAnAudioViewAndPauseStopsIt() {
        SInnerAudioContextModule audio = new SInnerAudioContextModule(host.context);
        audio.init(JavaOnlyMap.of("src", SRC, "startTime", 0, "autoplay", true, "loop", false,
                "obeyMuteSwitch", false, "volume", 1.0));
        // init posts the view work, so the SAudio view is not on the page until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        SAudio sAudio = null;
        // Keeps the last SAudio among the content's children; only direct children are searched.
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof SAudio) {
                sAudio = (SAudio) child;
            }
        }
        assertNotNull(sAudio);
        // A simulated second lets the posted prepare and start run before the paused state is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(false, sAudio.isPaused());

        audio.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, sAudio.isPaused());
    }

    /** With loop set at init, the source starts again when it ends. */
    @Test
    public void loopingAudioStartsAgainAtItsEnd() {
        SInnerAudioContextModule audio = new SInnerAudioContextModule(host.context);
        audio.init(JavaOnlyMap.of("src", SRC, "startTime", 0, "autoplay", true, "loop", true,
                "obeyMuteSwitch", false, "volume", 1.0));
        // 65 seconds runs past the 60-second source, so playback reaches the end; with loop set it
        // has to be playing again.
        playFor(65);
        assertEquals(false, onlyAudioView().isPaused());
    }

    /** The one player view attached to the page. */
    private SAudio onlyAudioView() {
        List<SAudio> views = audiosIn(activity);
        // Fails unless exactly one SAudio is on the page, so in the test below each module's view
        // must be gone or reused before the next module's check.
        assertEquals(1, views.size());
        return views.get(0);
    }

    /**
     * idleFor advances the main looper's clock and runs every post that falls due within that
     * span.
     */
    private static void playFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Play while playing restarts the source, and a pause after it still pauses (each audio module). */
    @Test
    public void playWhilePlayingRestartsAndPauseStillPauses() {
        SInnerAudioContextModule inner = new SInnerAudioContextModule(host.context);
        inner.init(JavaOnlyMap.of("src", SRC, "startTime", 0, "autoplay", true, "loop", false,
                "obeyMuteSwitch", false, "volume", 1.0));
        playFor(1);
        // A second play while the source is already playing, the case the test's javadoc says
        // restarts the source.
        inner.play();
        playFor(1);
        inner.pause();
        playFor(1);
        assertEquals(true, onlyAudioView().isPaused());
        // Stops the inner context before the next module plays, so only one SAudio is on the page
        // at the next check.
        inner.stop();
        playFor(1);

        // init may leave out startTime
        SBackgroundAudioManagerModule manager = new SBackgroundAudioManagerModule(host.context);
        // Only src and title are given; startTime and the other keys are left out.
        manager.init(JavaOnlyMap.of("src", SRC, "title", "Song"));
        manager.play();
        playFor(1);
        manager.play();
        playFor(1);
        manager.pause();
        playFor(1);
        assertEquals(true, onlyAudioView().isPaused());
        manager.stop();
        playFor(1);

        // the background audio: a resume after the pause answers success too
        SBackgroundAudioModule background = new SBackgroundAudioModule(host.context);
        List<Object> results = new ArrayList<>();
        JavaOnlyMap track = JavaOnlyMap.of("dataUrl", SRC, "title", "Song", "coverImgUrl", "");
        Callback success = args -> results.add("success");
        Callback fail = args -> results.add("fail");
        // Played twice, paused, then played again: each of the three plays answers success, and
        // the third resumes from the pause.
        background.playBackgroundAudio(track, success, fail);
        playFor(1);
        background.playBackgroundAudio(track, success, fail);
        playFor(1);
        background.pauseBackgroundAudio();
        playFor(1);
        assertEquals(true, onlyAudioView().isPaused());
        background.playBackgroundAudio(track, success, fail);
        playFor(1);
        assertEquals(false, onlyAudioView().isPaused());
        // fail never appears, and each play call gives exactly one answer.
        assertEquals("[success, success, success]", results.toString());
    }

    /** The SAudio views on a page. */
    private static List<SAudio> audiosIn(Activity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        List<SAudio> audios = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof SAudio) {
                audios.add((SAudio) content.getChildAt(i));
            }
        }
        return audios;
    }

    /** JS plays the page's audio component again while it plays; the user then taps its button. */
    @Test
    public void tapOnTheAudioComponentAfterAReplay() {
        // The manager is used directly, as the host would use it when JS renders the audio
        // component.
        SAudioManager manager = new SAudioManager();
        SAudio view = manager.createViewInstance(new ThemedReactContext(host.context, activity));
        // The native id is the name the context module uses in setSrc and play to reach this view.
        manager.setNativeId(view, "audio-1");
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        SAudioContextModule audio = new SAudioContextModule(host.context);
        audio.setSrc("audio-1", SRC);
        audio.play("audio-1");
        playFor(1);
        audio.play("audio-1");
        shadowOf(Looper.getMainLooper()).idle();
        // The play-or-pause button inside the component, tapped after the replay; the test has no
        // assertion and passes as long as the replay and the tap run without throwing.
        view.findViewById(R.id.ic_play_or_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** JS plays a second audio component while the first plays: the first one stops. */
    @Test
    public void playingASecondAudioComponentStopsTheFirst() {
        SAudioManager manager = new SAudioManager();
        ViewGroup content = activity.findViewById(android.R.id.content);
        SAudio first = manager.createViewInstance(new ThemedReactContext(host.context, activity));
        SAudio second = manager.createViewInstance(new ThemedReactContext(host.context, activity));
        manager.setNativeId(first, "audio-1");
        manager.setNativeId(second, "audio-2");
        content.addView(first);
        content.addView(second);
        SAudioContextModule audio = new SAudioContextModule(host.context);
        audio.setSrc("audio-1", SRC);
        audio.setSrc("audio-2", SRC);
        audio.play("audio-1");
        playFor(1);
        audio.play("audio-2");
        playFor(1);
        assertEquals(false, second.isPaused());
        // The first view reports position -1 after the second component starts, the value the test
        // expects from a stopped player.
        assertEquals(-1, first.getCurrentPosition());
    }

    /** A second voice clip replaces the one playing, and pauseVoice pauses it. */
    @Test
    public void pauseVoicePausesTheSecondClip() {
        SVoiceModule voice = new SVoiceModule(host.context);
        // Both callbacks are null, so playVoice has to cope without them.
        voice.playVoice(JavaOnlyMap.of("filePath", SRC, "duration", 0), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        voice.playVoice(JavaOnlyMap.of("filePath", SRC, "duration", 0), null, null);
        playFor(1);
        // The second clip leaves one SAudio on the page, replacing the first rather than adding
        // another.
        assertEquals(1, audiosIn(activity).size());
        SAudio clip = audiosIn(activity).get(0);
        assertEquals(false, clip.isPaused());
        voice.pauseVoice();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, clip.isPaused());
    }

    /** The user moves to another screen while a clip plays; JS stops it there and plays the next one. */
    @Test
    public void voiceStopsAndPlaysOnAnotherScreen() {
        SVoiceModule voice = new SVoiceModule(host.context);
        voice.playVoice(JavaOnlyMap.of("filePath", SRC, "duration", 0), null, null);
        playFor(1);
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // Moves the context's current activity to the new screen while the first clip still plays.
        host.resume(next);
        voice.pauseVoice();
        voice.stopVoice();
        shadowOf(Looper.getMainLooper()).idle();
        voice.playVoice(JavaOnlyMap.of("filePath", SRC, "duration", 0), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The clip played after the move appears on the new screen, which has exactly one SAudio.
        assertEquals(1, audiosIn(next).size());
    }
}
