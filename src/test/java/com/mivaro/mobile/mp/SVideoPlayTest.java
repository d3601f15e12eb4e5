package com.mivaro.mobile.mp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.uimanager.ThemedReactContext;
import com.mivaro.mobile.mp.snview.svideo.SVideoController;
import com.mivaro.mobile.mp.snview.svideo.SVideoManager;
import com.mivaro.oneplayer.commonutils.setting.SettingBase;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import server.BackendServer;

/**
 * Player job 6: the mini-program video component (SMPVideo) with a vid and autoplay inits the
 * PPTV SDK front and plays through its PPTVView, which gets the vid's definitions from the play
 * server the settings name (the backend) and plays the asked one; the page hears onbindplay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class SVideoPlayTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        SettingBase.settingUrl = server.getBaseUrl() + "setting";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void videoComponentPlaysTheVidThroughThePptvFront() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // the app's start fetched the settings before the test pointed them at the backend
        ReflectionHelpers.setStaticField(SettingConfig.class, "lastSettingTime", 0L);
        SettingConfig.loadSettings(context);
        waitFor(() -> SettingConfig.PlayInfo.getOldPlayHosts(context).contains("127.0.0.1:" + server.getPort()));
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
}
