/*
 * Runs the websocket client of BaseMsgService against a local LiveRoomPeer and checks what the
 * peer records. The test registers a parser for the chat type only and connects with a roomId
 * header. It then expects one poll, a handshake carrying the header, heartbeat packets, an
 * acknowledgement of a message sent with qos 1, a reconnect after the peer drops all clients, and
 * a final packet after destroy. Statuses and parse results go into copy-on-write lists because
 * client threads add to them while await polls.
 */
package com.mivaro.snlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.snlive.chat.WsStatus;
import com.mivaro.snlive.chat.parse.ParseMethod;
import com.mivaro.snlive.chat.parse.ParseMethodSupplier;
import com.mivaro.snlive.chat.parse.StringParser;
import com.mivaro.snlive.msg.BaseMsgService;
import com.mivaro.snlive.msg.ConnectOptions;
import com.mivaro.snlive.msg.WsConnectManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import server.ws.LiveRoomPeer;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomMessagingTest {

    /**
     * Only the chat type gets a parser, a StringParser, so a message of any other type that the
     * peer pushes yields no result.
     */
    static class RoomMsgService extends BaseMsgService {
        @Override
        public List<ParseMethodSupplier> getParseSuppliers() {
            List<ParseMethodSupplier> suppliers = new ArrayList<>();
            suppliers.add(new ParseMethodSupplier() {
                @Override
                public List<String> getParseTypes() {
                    return Collections.singletonList("chat");
                }

                @Override
                public ParseMethod createParseMethod() {
                    return new StringParser();
                }
            });
            return suppliers;
        }
    }

    private LiveRoomPeer peer;

    @Before
    public void startPeer() throws Exception {
        peer = new LiveRoomPeer(1);
        peer.start();
    }

    @After
    public void stopPeer() {
        peer.stop();
    }

    /**
     * Polls for up to 15 seconds and advances the main looper by 200 ms each round, so delayed
     * messages posted to it run; the final assertion makes a timeout fail.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void pollsConnectsParsesAcksAndReconnects() throws Exception {
        RoomMsgService service = new RoomMsgService();
        WsConnectManager manager = service.createWsService();
        final List<WsStatus> statuses = new CopyOnWriteArrayList<>();
        final List<String> results = new CopyOnWriteArrayList<>();
        // Every status change is appended, so the list keeps the order of connect, disconnect and
        // reconnect.
        service.setConnectStatus(statuses::add);
        service.getParseManager().addCallback(result -> results.add(result.getType() + "|" + result.getData()));

        Map<String, String> headers = new HashMap<>();
        headers.put("roomId", "r1");
        manager.init(new ConnectOptions.Builder().withDomain(peer.domain()).withHeaders(headers).build());

        await(() -> statuses.contains(WsStatus.CONNECTED));
        // Exactly one poll reached the peer before the socket connected.
        assertEquals(1, peer.polls());
        String handshake = peer.handshakes().get(0);
        // device=3 comes from the client itself, since the headers map holds only roomId.
        assertTrue(handshake, handshake.contains("roomId=r1") && handshake.contains("device=3"));
        // heartbeat packets (op 2) start with the connection; the peer's op 3 answers are dropped
        await(() -> peer.received().stream().anyMatch(p -> p.contains("\"op\":2")));

        // Wrapped with qos 1 and a msgId, so the client must acknowledge it and parse the inner
        // msg; the next push has type gift, which has no parser and must produce no result.
        peer.push("{\"qos\":1,\"msgId\":\"m1\",\"msg\":{\"type\":\"chat\",\"text\":\"hi\"}}");
        peer.push("{\"type\":\"gift\",\"count\":3}");
        await(() -> results.size() >= 1 && peer.received().stream().anyMatch(p -> p.contains("\"op\":6")));
        // The first op 6 packet must name the id of the acknowledged message.
        String ack = peer.received().stream().filter(p -> p.contains("\"op\":6")).findFirst().get();
        assertTrue(ack, ack.contains("\"msgId\":\"m1\""));
        assertTrue(results.toString(), results.get(0).startsWith("chat|") && results.get(0).contains("\"text\":\"hi\""));
        // Exactly one result, so the gift message was not parsed.
        assertEquals(1, results.size());

        // the server drops the connection: the client reports it and reconnects by itself
        peer.dropClients();
        // Waits both for the reported drop and for the peer to count one connection again.
        await(() -> statuses.contains(WsStatus.DISCONNECTED) && peer.connections() == 1);
        // The latest status is CONNECTED again, and a second handshake has taken place.
        await(() -> statuses.get(statuses.size() - 1) == WsStatus.CONNECTED);
        assertEquals(2, peer.handshakes().size());

        manager.destroy();
        // After destroy the client sends an op 1 packet.
        await(() -> peer.received().stream().anyMatch(p -> p.contains("\"op\":1")));
    }
}
