package com.mivaro.mobile.mp;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static com.mivaro.oneplayer.PlayerBackend.reloadSettings;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.uimanager.ThemedReactContext;
import com.mivaro.mobile.mp.snview.svideo.SVideoController;
import com.mivaro.mobile.mp.snview.svideo.SVideoManager;
import com.mivaro.oneplayer.PlayerBackend;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.BackendServer;

/**
 * The mini-program video component (SMPVideo) with a vid and autoplay inits the
 * PPTV SDK front and plays through its PPTVView, which gets the vid's definitions from the play
 * server the settings name (the backend) and plays the asked one; the page hears onbindplay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class SVideoPlayTest {
    @Rule
    public final PlayerBackend backend = new PlayerBackend();

    @Test
    public void videoComponentPlaysTheVidThroughThePptvFront() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final BackendServer server = backend.server;
        reloadSettings(context, () -> SettingConfig.PlayInfo.getOldPlayHosts(context).contains("127.0.0.1:" + server.getPort()));
        // the device's decoder opens only the vid's definition 2 of the backend (one minute long)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
                Uri.parse(server.getBaseUrl() + "media/77_2.mp4"), null), new ShadowMediaPlayer.MediaInfo(60000, 0));
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context);
        }
        JsHost host = new JsHost();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        host.resume(activity);
        ThemedReactContext themed = new ThemedReactContext(host.context, activity);
        SVideoManager manager = new SVideoManager();
        SVideoController video = manager.createViewInstance(themed);
        manager.setVid(video, "77");
        manager.setFt(video, 2);
        manager.setAutoplay(video, true);
        manager.onAfterUpdateTransaction(video);

        // the component's prop batch inits the PPTV front, builds its view and plays (autoplay)
        waitFor(video::isPlaying);
        assertEquals(60, video.getDuration());
    }

    @Test
    public void removedDanmuListAndRatesPropsAreTaken() {
        JsHost host = new JsHost();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        host.resume(activity);
        SVideoManager manager = new SVideoManager();
        SVideoController video = manager.createViewInstance(new ThemedReactContext(host.context, activity));
        // JS removing a prop sends null
        manager.setDanmuList(video, null);
        manager.setRates(video, null);
    }
}
