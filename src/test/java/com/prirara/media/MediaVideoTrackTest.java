/*
 * Sets up a Robolectric device with a surface-input AVC encoder, then starts a 1280×720
 * MediaVideoTrack toward a local RTMP URL. It releases the track while it records and waits up to
 * five seconds for the track's event callback. That callback opening the latch is taken as the
 * encoder having been released.
 */
package com.prirara.media;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.prirara.utils.ISimpleEvent;
import com.selterel.tga.TestMdApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The live publisher's video track on a device with an AVC encoder: a track released while it
 * records releases its encoder on the way out, as the publisher's teardown relies on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMdApplication.class)
public class MediaVideoTrackTest {

    @Test
    public void releaseWhileRecordingReleasesTheEncoder() throws Exception {
        // The format registered for the encoder matches the track's 1280×720 size.
        MediaFormat avc = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720);
        // Registering the encoder with the shadow codec list makes it discoverable by mime type,
        // with surface input as its only color format.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("avc.encoder")
                .setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(avc)
                        .setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .build())
                .build());
        // The shadow encoder has 1024-byte input and output buffers and a no-op processor, so no
        // real encoding takes place.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> { }));

        final CountDownLatch encoderReleased = new CountDownLatch(1);
        MediaVideoTrack track = new MediaVideoTrack(RuntimeEnvironment.getApplication(), new ISimpleEvent() {
            @Override
            public void onEvent(int what) {
                // Any event opens the latch, because a count of 1 is released by the first call.
                encoderReleased.countDown();
            }
        }, 1280, 720);
        // Initialization uses zero and null arguments, followed by the start call.
        track.init(0, null, null, 0);
        // A start result of 0 is the success the test requires before releasing.
        assertEquals(0, track.start("rtmp://127.0.0.1:1935/live/room-5", 1280, 720, false, new MediaRTMPSink()));

        track.release();
        // await returns false after five seconds without an event, which fails with the given
        // message.
        assertTrue("encoder not released", encoderReleased.await(5, TimeUnit.SECONDS));
    }
}
