/*
 * Runs the socket connection against a local IM peer started fresh for each test. Packets read
 * from the socket and CONNECTING, ESTABLISHED and INITIALIZED events from the shared status
 * dispatcher are each put on a blocking queue, so the test thread can wait for them in arrival
 * order. One test connects, logs in with 0006 and sends a 0001 message, then reads the ack and the
 * 0050 reply; the other checks that send fails with no socket and that a login carrying an empty
 * body is refused.
 */
package com.mivaro.mobile.yunxin.ui.network.socket.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.yunxin.ui.bean.KeyValueEntity;
import com.mivaro.mobile.yunxin.ui.service.im.body.ConnectBody;
import com.mivaro.mobile.yunxin.ui.service.im.body.MsgBody;
import com.mivaro.mobile.yunxin.ui.service.im.socket.StatusEventDispatcher;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Status;
import com.mivaro.mobile.yunxin.ui.service.im.socket.listener.StatusListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.im.YunxinImPeer;

/**
 * IM transport: the socket connects to the IM peer, logs in (0006) and sends a message
 * (0001); the peer's answer and the service's reply (0050) come back as packets.
 */
@RunWith(RobolectricTestRunner.class)
public class NettyConnectionTest {

    private YunxinImPeer peer;

    private NettyConnection connection;

    /**
     * Filled from the connection's threads and drained by the test thread, so a blocking queue
     * with timed polls carries the packets across.
     */
    private final BlockingQueue<Packet<?>> received = new LinkedBlockingQueue<>();

    private final BlockingQueue<Status> statuses = new LinkedBlockingQueue<>();

    /**
     * Kept as a field so the very same instance can be unregistered in tearDown; the dispatcher is
     * a singleton and would otherwise keep it for later tests.
     */
    private final StatusListener statusListener = statuses::add;

    @Before
    public void setUp() throws Exception {
        peer = new YunxinImPeer();
        peer.start();
        connection = new NettyConnection();
        connection.setPacketInListener(received::add);
        StatusEventDispatcher.getInstance().registerStatusListener(
                new Status[]{Status.CONNECTING, Status.ESTABLISHED, Status.INITIALIZED}, statusListener);
    }

    @After
    public void tearDown() {
        StatusEventDispatcher.getInstance().unregisterStatusListener(statusListener);
        connection.close();
        peer.stop();
    }

    /**
     * Every packet here uses type "1"; only id, business code and sender differ.
     */
    private static Header header(String id, String biz, String from) {
        Header header = new Header();
        header.setId(id);
        header.setType("1");
        header.setBiz(biz);
        header.setFrom(from);
        return header;
    }

    /**
     * Takes the oldest packet, waiting up to 5 s, so packets must arrive in the order the test
     * reads them; fails if none comes or its business code differs, and returns the body as a map.
     */
    private Map<?, ?> next(String biz) throws InterruptedException {
        Packet<?> packet = received.poll(5, TimeUnit.SECONDS);
        assertNotNull("no " + biz + " packet", packet);
        assertEquals(biz, packet.getHead().getBiz());
        return (Map<?, ?>) packet.getBody();
    }

    @Test
    public void connectLoginSendAndReceiveReply() throws Exception {
        connection.connect(new KeyValueEntity<>("127.0.0.1", peer.getPort()));
        // poll returns null on timeout, so a missing or out-of-order status fails these equality
        // checks.
        assertEquals(Status.CONNECTING, statuses.poll(1, TimeUnit.SECONDS));
        assertEquals(Status.ESTABLISHED, statuses.poll(1, TimeUnit.SECONDS));
        assertTrue(connection.isConnected());
        assertEquals(peer.getPort(), connection.getLastSuccessHostAddress().getValue().intValue());

        ConnectBody login = new ConnectBody();
        login.setUserID("7001");
        login.setSessionID("s-7001");
        assertTrue(connection.send(new Packet<>(header("login-1", "0006", "7001"), login)));
        // Expects retCode 10001 for this login, and the peer then lists user 7001 online.
        assertEquals("10001", next("0006").get("retCode"));
        assertTrue(peer.isOnline("7001"));

        MsgBody msg = new MsgBody();
        msg.setMsgID("m-1");
        msg.setChatID("chat-1");
        msg.setChannelId("SQ001");
        msg.setChatType("1");
        msg.setMsgType("100");
        msg.setMsgCentent("where is my order");
        assertTrue(connection.send(new Packet<>(header("m-1", "0001", "7001"), msg)));
        // The 0001 ack, carrying msgVersion "1" for this first message, must come before the 0050
        // reply.
        Map<?, ?> ack = next("0001");
        assertEquals("20001", ack.get("retCode"));
        assertEquals("1", ack.get("msgVersion"));
        Map<?, ?> reply = next("0050");
        assertEquals("chat-1", reply.get("chatID"));
        assertTrue(((String) reply.get("msgCentent")).contains("where is my order"));
    }

    @Test
    public void refusedLoginAndSendWithoutSocket() throws Exception {
        // The body has no user or session id set; the same packet is sent three times.
        Packet<ConnectBody> login = new Packet<>(header("login-2", "0006", "7002"), new ConnectBody());
        // With no socket yet, send returns false.
        assertFalse(connection.send(login));

        connection.connect(new KeyValueEntity<>("127.0.0.1", peer.getPort()));
        // Sent right after connect without waiting for ESTABLISHED, and still accepted.
        assertTrue(connection.send(login));
        assertEquals("2001", next("0006").get("retCode"));
        assertFalse(peer.isOnline("7002"));

        connection.close();
        // Closing puts the status back to INITIALIZED, after which send again returns false.
        assertEquals(Status.INITIALIZED, connection.getStatus());
        assertFalse(connection.send(login));
    }
}
