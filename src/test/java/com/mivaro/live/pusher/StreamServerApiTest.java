package com.mivaro.live.pusher;

import com.mivaro.live.pusher.entity.LiveApiEntity;
import com.mivaro.live.pusher.entity.LiveInfoBean;
import com.mivaro.live.pusher.server_api.LiveException;
import com.mivaro.live.pusher.server_api.stream.GetStreamUrlUseCase;
import com.mivaro.live.pusher.server_api.stream.StartStreamUseCase;
import com.mivaro.live.pusher.server_api.stream.StopStreamUseCase;
import com.mivaro.xiaopai.suningpush.TestEnvironment;
import com.selterel.tga.TestMdApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The stream server API as the pusher module runs it (StreamPusherLogic registers the
 * repository): the push address of a room, then start and stop of its stream; a stop of a room
 * that is not live and a request without a room fail with the use case's own codes. The test
 * environment's interceptor sends the stream server's calls to the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMdApplication.class)
public class StreamServerApiTest {

    @Rule
    public final TestEnvironment environment = new TestEnvironment().withPusherModule();

    @Test
    public void getsThePushAddressThenStartsAndStopsTheStream() throws Exception {
        new GetStreamUrlUseCase(null).execute(new GetStreamUrlUseCase.Req("room-42"), new GetStreamUrlUseCase.Callback() {
            @Override
            public void upStreamUrlSuccess(LiveInfoBean liveInfoBean) {
                environment.results.add(liveInfoBean);
            }

            @Override
            public void upStreamUrlFail(LiveException e) {
                environment.results.add(e);
            }
        });
        assertEquals("rtmp://127.0.0.1:1935/live/room-42", ((LiveInfoBean) environment.next()).getPushUrl());

        StopStreamUseCase.Callback stopCallback = environment.stopCallback();
        // not live yet: the server refuses the stop
        new StopStreamUseCase(null).execute(new StopStreamUseCase.Req(new LiveApiEntity("room-42")), stopCallback);
        assertEquals("2", ((LiveInfoBean) environment.next()).getCode());

        new StartStreamUseCase(null).execute(new StartStreamUseCase.Req(new LiveApiEntity("room-42")), environment.startCallback());
        assertEquals("0", ((LiveInfoBean) environment.next()).getCode());
        new StopStreamUseCase(null).execute(new StopStreamUseCase.Req(new LiveApiEntity("room-42")), stopCallback);
        assertEquals("0", ((LiveInfoBean) environment.next()).getCode());

        // no room: failed without a call, with the stop use case's code
        new StopStreamUseCase(null).execute(new StopStreamUseCase.Req(new LiveApiEntity("")), stopCallback);
        assertEquals(-15, ((LiveException) environment.next()).getCode());
    }
}
