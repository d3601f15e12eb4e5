package com.mivaro.mobile.yunxin.ui.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.report.task.TokenTask;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.ChatService;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import com.mivaro.mobile.yunxin.ui.service.im.socket.StatusEventDispatcher;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Status;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.YunxinEndpoints;
import server.im.YunxinImPeer;

/**
 * Job 8: the IM login started through YunXinUtils keeps the chat service on the socket; when the
 * server asks it to stop and reconnect (0015) it drops the socket and logs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceReconnectTest {

    private MineBackend backend;

    private YunxinImPeer peer;

    @Before
    public void setUp() throws Exception {
        backend = new MineBackend();
        peer = new YunxinImPeer();
        peer.start();
        YunxinEndpoints.register(backend.server, peer);
        YunxinEnvConfig.setServerAddress(backend.server.getBaseUrl().replaceAll("/$", ""), "127.0.0.1", peer.getPort());
        backend.login("13800000003", "pass9012");
        SuningApplication.getInstance().getUserService().setLoginState(true);
        // as SuningActivity hands the logged-in member and its talk token to the IM part
        YXUserService.getInstance().setUserId("7000000003");
        TokenTask token = new TokenTask();
        token.setCustNum("7000000003");
        YunXinConfig.getInstance().setThirdToken((String) MineBackend.run(token).getData());
    }

    @After
    public void tearDown() {
        YunxinEnvConfig.setServerAddress(null, null, 0);
        peer.stop();
        backend.stop();
    }

    @Test
    public void reconnectsWhenTheServerAsks() throws Exception {
        YunXinUtils.login(SuningApplication.getInstance());
        Intent start = shadowOf(SuningApplication.getInstance()).getNextStartedService();
        assertNotNull(start);
        Robolectric.buildService(ChatService.class, start).create().startCommand(0, 1);
        MineBackend.waitFor(() -> peer.isOnline("7000000003"));

        // a socket opened after the request is the new connection
        AtomicInteger opened = new AtomicInteger();
        StatusEventDispatcher.getInstance().registerStatusListener(Status.ESTABLISHED, status -> opened.incrementAndGet());
        assertTrue(peer.push("7000000003", "0015", new JsonObject()));
        MineBackend.waitFor(() -> opened.get() > 0
                && peer.isOnline("7000000003") && ConnectionManager.getInstance().isConnected());
    }
}
