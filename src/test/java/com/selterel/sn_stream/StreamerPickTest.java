package com.selterel.sn_stream;

import android.content.Context;

import com.mivaro.live.pusher.StreamPusherLogic;
import com.selterel.streamproxy.IStreamFactory;
import com.selterel.streamproxy.LzStreamInit;
import com.selterel.streamproxy.config.SourceType;
import com.selterel.streamproxy.config.StreamerType;
import com.selterel.tga.TestMdApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * The streamer the one-key live pushes through: once the pusher module has started, the
 * stream factory it registers picks the Suning streamer for the camera, the Suning capture
 * streamer for the screen and the Suning stream view, by name, as OneKeyLiveActivity sets it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMdApplication.class)
public class StreamerPickTest {

    @Test
    public void suningTypePicksTheSuningStreamersAndView() {
        new StreamPusherLogic().onCreate();
        Context context = RuntimeEnvironment.getApplication();
        IStreamFactory factory = (IStreamFactory) LzStreamInit.getInstance().getIStreamFactory();
        factory.setStreamerType(StreamerType.SUNING);

        assertTrue(factory.createStreamer(context, null, SourceType.CAMERA) instanceof SuningStreamer);
        assertTrue(factory.createStreamer(context, null, SourceType.SCREEN) instanceof SuningCaptureStreamer);
        assertTrue(factory.createStreamerView(context) instanceof SuningStreamView);
    }
}
