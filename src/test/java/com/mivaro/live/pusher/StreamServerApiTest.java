package com.mivaro.live.pusher;

import android.app.Application;
import android.os.Looper;

import com.mivaro.live.pusher.entity.LiveApiEntity;
import com.mivaro.live.pusher.entity.LiveInfoBean;
import com.mivaro.live.pusher.server_api.LiveException;
import com.mivaro.live.pusher.server_api.stream.GetStreamUrlUseCase;
import com.mivaro.live.pusher.server_api.stream.StartStreamUseCase;
import com.mivaro.live.pusher.server_api.stream.StopStreamUseCase;
import com.mivaro.xiaopai.suningpush.TestEnvironment;
import com.selterel.tga.TestMdApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5: the stream server API as the pusher module runs it (StreamPusherLogic registers the
 * repository): the push address of a room, then start and stop of its stream; a stop of a room
 * that is not live and a request without a room fail with the use case's own codes. The test
 * environment's interceptor sends the stream server's calls to the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMdApplication.class)
public class StreamServerApiTest {

    private BackendServer server;
    private final List<Object> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.install(app, server.getBaseUrl(), null);
        new StreamPusherLogic().onCreate();
    }

    @After
    public void tearDown() throws Exception {
        TestEnvironment.uninstall();
        server.stop();
    }

    private Object next() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return results.remove(0);
    }

    @Test
    public void getsThePushAddressThenStartsAndStopsTheStream() throws Exception {
        new GetStreamUrlUseCase(null).execute(new GetStreamUrlUseCase.Req("room-42"), new GetStreamUrlUseCase.Callback() {
            @Override
            public void upStreamUrlSuccess(LiveInfoBean liveInfoBean) {
                results.add(liveInfoBean);
            }

            @Override
            public void upStreamUrlFail(LiveException e) {
                results.add(e);
            }
        });
        assertEquals("rtmp://127.0.0.1:1935/live/room-42", ((LiveInfoBean) next()).getPushUrl());

        StopStreamUseCase.Callback stopCallback = new StopStreamUseCase.Callback() {
            @Override
            public void stopStreamSuccess(LiveInfoBean liveInfoBean) {
                results.add(liveInfoBean);
            }

            @Override
            public void stopStreamError(LiveException e) {
                results.add(e);
            }
        };
        // not live yet: the server refuses the stop
        new StopStreamUseCase(null).execute(new StopStreamUseCase.Req(new LiveApiEntity("room-42")), stopCallback);
        assertEquals("2", ((LiveInfoBean) next()).getCode());

        new StartStreamUseCase(null).execute(new StartStreamUseCase.Req(new LiveApiEntity("room-42")), new StartStreamUseCase.Callback() {
            @Override
            public void startStreamSuccess(LiveInfoBean liveInfoBean) {
                results.add(liveInfoBean);
            }

            @Override
            public void startStreamFail(LiveException e) {
                results.add(e);
            }

            @Override
            public void onRestart() {
            }
        });
        assertEquals("0", ((LiveInfoBean) next()).getCode());
        new StopStreamUseCase(null).execute(new StopStreamUseCase.Req(new LiveApiEntity("room-42")), stopCallback);
        assertEquals("0", ((LiveInfoBean) next()).getCode());

        // no room: failed without a call, with the stop use case's code
        new StopStreamUseCase(null).execute(new StopStreamUseCase.Req(new LiveApiEntity("")), stopCallback);
        assertEquals(-15, ((LiveException) next()).getCode());
    }
}
