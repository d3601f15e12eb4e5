/*
 * Uses the YunxinSession rule for a customer account with an IM peer and a chat token. Each test
 * calls YunXinUtils.login, takes the service intent that call started from the shadow application,
 * runs ChatService with it and waits until the peer lists user 7000000003 online. One test has the
 * peer push 0015 and waits for a fresh socket; the other releases the connection, waits for the
 * peer to see the user go offline, then broadcasts a connectivity change and waits for the
 * reconnect.
 */
package com.mivaro.mobile.yunxin.ui.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.yunxin.YunxinSession;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.mobile.yunxin.groupchat.ChatService;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import com.mivaro.mobile.yunxin.ui.service.im.socket.StatusEventDispatcher;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Status;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The IM login started through YunXinUtils keeps the chat service on the socket; when the
 * server asks it to stop and reconnect (0015) it drops the socket and logs in again; a socket lost
 * meanwhile is opened again when the device's network changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceReconnectTest {

    @Rule
    public final YunxinSession session = YunxinSession.customer().peerListeningForTheClass().withChatToken();

    private ServiceController<ChatService> service;

    @After
    public void stopService() {
        service.destroy();
    }

    @Test
    public void reconnectsWhenTheServerAsks() throws Exception {
        YunXinUtils.login(SuningApplication.getInstance());
        Intent start = shadowOf(SuningApplication.getInstance()).getNextStartedService();
        assertNotNull(start);
        // Runs onStartCommand with the login's intent, flags 0 and start id 1.
        service = Robolectric.buildService(ChatService.class, start).create().startCommand(0, 1);
        MineBackend.waitFor(() -> session.peer.isOnline("7000000003"));

        // a socket opened after the request is the new connection
        AtomicInteger opened = new AtomicInteger();
        // Registered only after the first login is online, so a count above zero means a socket
        // opened after that point.
        StatusEventDispatcher.getInstance().registerStatusListener(Status.ESTABLISHED, status -> opened.incrementAndGet());
        assertTrue(session.peer.push("7000000003", "0015", new JsonObject()));
        // All three must hold: waiting on the peer alone could pass on the old socket before it
        // drops.
        MineBackend.waitFor(() -> opened.get() > 0
                && session.peer.isOnline("7000000003") && ConnectionManager.getInstance().isConnected());
    }

    @Test
    public void reconnectsWhenTheNetworkChanges() throws Exception {
        YunXinUtils.login(SuningApplication.getInstance());
        service = Robolectric.buildService(ChatService.class, shadowOf(SuningApplication.getInstance()).getNextStartedService())
                .create().startCommand(0, 1);
        MineBackend.waitFor(() -> session.peer.isOnline("7000000003"));
        ConnectionManager.getInstance().release();
        // Waiting for offline first ensures that the user coming back online later reflects a new
        // socket.
        MineBackend.waitFor(() -> !session.peer.isOnline("7000000003"));

        SuningApplication.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MineBackend.waitFor(() -> ConnectionManager.getInstance().isConnected() && session.peer.isOnline("7000000003"));
    }
}
