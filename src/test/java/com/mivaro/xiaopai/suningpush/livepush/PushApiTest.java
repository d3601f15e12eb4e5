package com.mivaro.xiaopai.suningpush.livepush;

import com.mivaro.live.pusher.camera_pusher.CameraPusher;
import com.mivaro.live.pusher.entity.LiveApiEntity;
import com.mivaro.live.pusher.entity.LiveInfoBean;
import com.mivaro.live.pusher.server_api.stream.StartStreamUseCase;
import com.mivaro.live.pusher.server_api.stream.StopStreamUseCase;
import com.mivaro.xiaopai.suningpush.TestEnvironment;
import com.mivaro.xiaopai.suningpush.livepush.manager.PushApiManager;
import com.selterel.tga.TestMdApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Start and stop of a camera live on the stream server: the camera pusher of the live
 * screen, with the push-API manager the screen gives it, tells the stream server that the room's
 * push starts and stops, and reports the API started only while the server has taken the start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMdApplication.class)
public class PushApiTest {

    @Rule
    public final TestEnvironment environment = new TestEnvironment().withPusherModule();

    @Test
    public void pusherStartsAndStopsTheRoomOnTheServer() throws Exception {
        CameraPusher pusher = new CameraPusher(RuntimeEnvironment.getApplication());
        pusher.streamProxy(TestEnvironment.streamProxy(new PushApiManager()));
        StopStreamUseCase.Callback stopCallback = environment.stopCallback();
        StartStreamUseCase.Callback startCallback = environment.startCallback();

        assertFalse(pusher.isApiStarted());
        pusher.startLiveApi(new LiveApiEntity("room-7"), startCallback);
        assertEquals("0", ((LiveInfoBean) environment.next()).getCode());
        assertTrue(pusher.isApiStarted());

        pusher.stopLiveApi(0, new LiveApiEntity("room-7"), stopCallback);
        assertFalse(pusher.isApiStarted());
        assertEquals("0", ((LiveInfoBean) environment.next()).getCode());

        // a room that is not live: the server refuses the stop
        pusher.stopLiveApi(0, new LiveApiEntity("room-7"), stopCallback);
        assertEquals("2", ((LiveInfoBean) environment.next()).getCode());
    }
}
