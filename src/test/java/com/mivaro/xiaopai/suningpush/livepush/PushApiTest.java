package com.mivaro.xiaopai.suningpush.livepush;

import android.app.Application;
import android.os.Looper;

import com.mivaro.live.pusher.StreamPusherLogic;
import com.mivaro.live.pusher.camera_pusher.CameraPusher;
import com.mivaro.live.pusher.entity.LiveApiEntity;
import com.mivaro.live.pusher.entity.LiveInfoBean;
import com.mivaro.live.pusher.manager.LzPreLoadManager;
import com.mivaro.live.pusher.manager.LzWeakNetManager;
import com.mivaro.live.pusher.server_api.LiveException;
import com.mivaro.live.pusher.server_api.stream.StartStreamUseCase;
import com.mivaro.live.pusher.server_api.stream.StopStreamUseCase;
import com.mivaro.xiaopai.suningpush.TestEnvironment;
import com.mivaro.xiaopai.suningpush.livepush.manager.PushApiManager;
import com.selterel.streamproxy.stream.LzStreamProxy;
import com.selterel.streamproxy.stream.api.IStreamPushApi;
import com.selterel.streamproxy.stream.preLoad.IPreLoadManager;
import com.selterel.streamproxy.stream.reconnect.IReconnectManager;
import com.selterel.streamproxy.stream.weaknet.IWeakNetManager;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4 (start and stop of a camera live on the stream server): the camera pusher of the live
 * screen, with the push-API manager the screen gives it, tells the stream server that the room's
 * push starts and stops, and reports the API started only while the server has taken the start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMdApplication.class)
public class PushApiTest {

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
    public void pusherStartsAndStopsTheRoomOnTheServer() throws Exception {
        CameraPusher pusher = new CameraPusher(RuntimeEnvironment.getApplication());
        pusher.streamProxy(new LzStreamProxy() {
            @Override
            public IPreLoadManager createPreLoadManager() {
                return new LzPreLoadManager();
            }

            @Override
            public IReconnectManager createReconnectManager() {
                return null;
            }

            @Override
            public IWeakNetManager createWeakNetManager() {
                return new LzWeakNetManager();
            }

            @Override
            public IStreamPushApi createStreamPushApi() {
                return new PushApiManager();
            }
        });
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
        StartStreamUseCase.Callback startCallback = new StartStreamUseCase.Callback() {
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
        };

        assertFalse(pusher.isApiStarted());
        pusher.startLiveApi(new LiveApiEntity("room-7"), startCallback);
        assertEquals("0", ((LiveInfoBean) next()).getCode());
        assertTrue(pusher.isApiStarted());

        pusher.stopLiveApi(0, new LiveApiEntity("room-7"), stopCallback);
        assertFalse(pusher.isApiStarted());
        assertEquals("0", ((LiveInfoBean) next()).getCode());

        // a room that is not live: the server refuses the stop
        pusher.stopLiveApi(0, new LiveApiEntity("room-7"), stopCallback);
        assertEquals("2", ((LiveInfoBean) next()).getCode());
    }
}
