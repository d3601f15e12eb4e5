/*
 * Builds a camera pusher with zoom enabled and passes a stream view to the source builder. After
 * streamProxy has run, it looks for a vertical seek bar among the view's direct children. The bar
 * must exist, be visible and have a positive max. The pusher is destroyed at the end.
 */
package com.selterel.sn_stream;

import android.view.View;

import com.mivaro.live.pusher.StreamPusherLogic;
import com.mivaro.live.pusher.camera_pusher.CameraPusher;
import com.mivaro.xiaopai.suningpush.TestEnvironment;
import com.selterel.streamproxy.config.SourceType;
import com.selterel.streamproxy.config.StreamerType;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.widget.seekbar.VerticalSeekBar;
import com.selterel.tga.TestMdApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The camera preview of a live push with zoom enabled, as the one-key live screen asks for it:
 * the Suning stream view shows its zoom bar, spanning the publisher's zoom range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMdApplication.class)
public class ZoomBarTest {

    @Test
    public void zoomEnabledPreviewShowsTheZoomBar() throws Exception {
        new StreamPusherLogic().onCreate();
        CameraPusher pusher = new CameraPusher(RuntimeEnvironment.getApplication());
        SuningStreamView view = new SuningStreamView(RuntimeEnvironment.getApplication());
        pusher.initPreviewConfig(new StreamSource.Builder()
                .setStreamerType(StreamerType.SUNING)
                .setSourceType(SourceType.CAMERA)
                .setZoomEnabled(true)
                .setStreamUrl("rtmp://127.0.0.1:1935/live/room-9")
                .build(view));
        pusher.streamProxy(TestEnvironment.streamProxy(null));

        // Only direct children are scanned; if several are seek bars, the last one wins.
        VerticalSeekBar bar = null;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof VerticalSeekBar) {
                bar = (VerticalSeekBar) view.getChildAt(i);
            }
        }
        assertNotNull("no zoom bar in the stream view", bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // A max above 0 shows the bar was given a zoom range.
        assertTrue(bar.getMax() > 0);
        pusher.destroy();
    }
}
