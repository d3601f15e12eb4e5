package com.mivaro.mobile.mp;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.JavaOnlyMap;
import com.mivaro.mobile.mp.snmodule.audio.SInnerAudioContextModule;
import com.mivaro.mobile.mp.snview.saudio.SAudio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The inner audio context plays a source through its own SAudio view and pauses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class SAudioModuleTest {

    private static final String SRC = "http://127.0.0.1/a.mp3";

    private JsHost host;
    private Activity activity;

    @Before
    public void setUp() {
        SMPTestHost.initialize(RuntimeEnvironment.getApplication());
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        host = new JsHost();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host.resume(activity);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                android.net.Uri.parse(SRC)), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void autoplayStartsAnAudioViewAndPauseStopsIt() {
        SInnerAudioContextModule audio = new SInnerAudioContextModule(host.context);
        audio.init(JavaOnlyMap.of("src", SRC, "startTime", 0, "autoplay", true, "loop", false,
                "obeyMuteSwitch", false, "volume", 1.0));
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        SAudio sAudio = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof SAudio) {
                sAudio = (SAudio) child;
            }
        }
        assertNotNull(sAudio);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(false, sAudio.isPaused());

        audio.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, sAudio.isPaused());
    }
}
