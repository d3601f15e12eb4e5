package server.im;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.json.JsonObjectDecoder;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiPredicate;

/**
 * Stand-in for the Yunxin IM server (which cannot be had): a small TCP peer on 127.0.0.1 speaking
 * the app's packet protocol: UTF-8 JSON objects {"head":{...},"body":{...}} written back to back
 * with no delimiter. head.type "1" is a request, "2" its response (same head.id).
 *
 * It answers:
 * - 0006 connect: retCode "10001" when the body's userID/sessionID pair is accepted (by the session
 *   check, default: both present), else "2001"; the channel is then bound to the user.
 * - 0001 send (single chat): retCode "20001" with the next msgVersion of the chat, then the service
 *   side answers the user with a new message (0050, sent as type "2") quoting the text. A send
 *   without a chat (a first message to a service channel) gets retCode "20003" (taken, the chat
 *   invalid) with a new chatId, a new-conversation packet (0004: channelId, chatId, the service's
 *   userId) opens the chat, and the answer comes in it. A group send (0400, or 0001
 *   with groupId set) is answered the same way and goes to every other bound member of the group
 *   (addGroupMember) as a request of the same business (0400, or 0050) with chatType "2".
 * - 0406 group pull: the group's messages with versions from startMsgSeq to endMsgSeq, oldest
 *   first, as {"retCode":"0","groupId","startMsgSeq","endMsgSeq","list":[{msgID, userId,
 *   userAppCode, msgType, msgCentent, msgVersion, time}]}.
 * - 0031 / 0040 version confirmations: an empty "2" response with retCode.
 * - 0072 unregister: retCode and the channel is unbound.
 * Tests and the start command push further server packets with push(userId, biz, body), and a
 * service channel's own messages (cards, recalls) with sendToCustomer.
 */
public class YunxinImPeer {

    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    private final Gson gson = new Gson();

    private final EventLoopGroup boss = new NioEventLoopGroup(1);

    private final EventLoopGroup worker = new NioEventLoopGroup(1);

    private final Map<String, Channel> users = new ConcurrentHashMap<>();

    private final Map<String, Set<String>> groups = new ConcurrentHashMap<>();

    private final Map<String, AtomicLong> versions = new ConcurrentHashMap<>();

    private final Map<String, java.util.List<JsonObject>> groupHistory = new ConcurrentHashMap<>();

    private volatile BiPredicate<String, String> sessionCheck = (user, session) -> !isEmpty(user) && !isEmpty(session);

    private Channel serverChannel;

    public int start() throws InterruptedException {
        ServerBootstrap bootstrap = new ServerBootstrap();
        bootstrap.group(boss, worker)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new JsonObjectDecoder()).addLast(new PeerHandler());
                    }
                });
        serverChannel = bootstrap.bind("127.0.0.1", 0).sync().channel();
        return getPort();
    }

    public int getPort() {
        return ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    public void stop() {
        if (serverChannel != null) {
            serverChannel.close().syncUninterruptibly();
        }
        worker.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS);
        boss.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Which userID/sessionID pairs 0006 accepts, e.g. the sessions the HTTP backend issued. */
    public void setSessionCheck(BiPredicate<String, String> sessionCheck) {
        this.sessionCheck = sessionCheck;
    }

    public void addGroupMember(String groupId, String userId) {
        groups.computeIfAbsent(groupId, k -> ConcurrentHashMap.newKeySet()).add(userId);
    }

    public boolean isOnline(String userId) {
        Channel ch = users.get(userId);
        return ch != null && ch.isActive();
    }

    /** Sends a server request packet (type "1") of the given business to a bound user. */
    public boolean push(String userId, String biz, JsonObject body) {
        Channel ch = users.get(userId);
        if (ch == null || !ch.isActive()) {
            return false;
        }
        JsonObject head = new JsonObject();
        head.addProperty("id", UUID.randomUUID().toString());
        head.addProperty("type", "1");
        head.addProperty("biz", biz);
        head.addProperty("from", "yunxin-server");
        head.addProperty("to", userId);
        head.addProperty("date", now());
        write(ch, head, body);
        return true;
    }

    /**
     * The service side of a channel writes to a bound user on its own (0050, as an answer like
     * every new message): a card of the given msgType with its JSON content, or a recall (150)
     * whose content names the recalled message's msgID. Returns the new message's id, or null
     * when the user is not bound.
     */
    public String sendToCustomer(String userId, String channelId, String chatId, String msgType, String content) {
        Channel ch = users.get(userId);
        if (ch == null || !ch.isActive()) {
            return null;
        }
        JsonObject msg = new JsonObject();
        String msgId = UUID.randomUUID().toString();
        msg.addProperty("msgID", msgId);
        msg.addProperty("chatID", chatId);
        msg.addProperty("chatType", "1");
        msg.addProperty("channelId", channelId);
        msg.addProperty("msgType", msgType);
        msg.addProperty("msgCentent", content);
        msg.addProperty("msgVersion", String.valueOf(versions.computeIfAbsent(chatId, k -> new AtomicLong()).incrementAndGet()));
        msg.addProperty("isEndMsg", "1");
        msg.addProperty("readed", false);
        msg.addProperty("showType", "{\"capp\":1}");
        JsonObject head = new JsonObject();
        head.addProperty("id", UUID.randomUUID().toString());
        head.addProperty("type", "2");
        head.addProperty("biz", "0050");
        head.addProperty("from", "cs-" + channelId);
        head.addProperty("to", userId);
        head.addProperty("fappCode", "SNYX");
        head.addProperty("date", now());
        write(ch, head, msg);
        return msgId;
    }

    private static String now() {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private void write(Channel ch, JsonObject head, JsonObject body) {
        JsonObject packet = new JsonObject();
        packet.add("head", head);
        packet.add("body", body);
        ByteBuf buf = Unpooled.copiedBuffer(gson.toJson(packet), StandardCharsets.UTF_8);
        ch.writeAndFlush(buf);
    }

    private void respond(Channel ch, JsonObject requestHead, JsonObject body) {
        JsonObject head = new JsonObject();
        head.addProperty("id", str(requestHead, "id"));
        head.addProperty("type", "2");
        head.addProperty("biz", str(requestHead, "biz"));
        head.addProperty("from", "yunxin-server");
        head.addProperty("to", str(requestHead, "from"));
        head.addProperty("date", now());
        write(ch, head, body);
    }

    private String userOf(Channel ch) {
        for (Map.Entry<String, Channel> e : users.entrySet()) {
            if (e.getValue() == ch) {
                return e.getKey();
            }
        }
        return null;
    }

    private void onPacket(Channel ch, JsonObject head, JsonObject body) {
        String biz = str(head, "biz");
        if (!"1".equals(str(head, "type")) || biz == null) {
            return;
        }
        JsonObject answer = new JsonObject();
        switch (biz) {
            case "0006": {
                String user = str(body, "userID");
                if (sessionCheck.test(user, str(body, "sessionID"))) {
                    users.put(user, ch);
                    answer.addProperty("retCode", "10001");
                } else {
                    answer.addProperty("retCode", "2001");
                }
                respond(ch, head, answer);
                break;
            }
            case "0001":
            case "0400":
                onSend(ch, head, body);
                break;
            case "0406":
                onGroupPull(ch, head, body);
                break;
            case "0072":
                users.remove(str(body, "identity"), ch);
                answer.addProperty("retCode", "0");
                respond(ch, head, answer);
                break;
            default:
                answer.addProperty("retCode", userOf(ch) == null ? "2001" : "0");
                respond(ch, head, answer);
                break;
        }
    }

    private void onSend(Channel ch, JsonObject head, JsonObject body) {
        String user = userOf(ch);
        JsonObject answer = new JsonObject();
        String groupId = str(body, "groupId");
        String chatId = isEmpty(groupId) ? str(body, "chatID") : groupId;
        answer.addProperty("chatType", str(body, "chatType"));
        if (user == null || isEmpty(chatId)) {
            // not connected or no chat: the message is taken but the chat is invalid; a first
            // message to a service channel opens a conversation (0004) with a new chat, and the
            // service answers in it
            boolean opens = user != null && isEmpty(groupId) && !isEmpty(str(body, "channelId"));
            chatId = opens ? "chat-" + UUID.randomUUID() : chatId;
            answer.addProperty("retCode", "20003");
            answer.addProperty("chatId", chatId);
            answer.addProperty("channelId", str(body, "channelId"));
            respond(ch, head, answer);
            if (!opens) {
                return;
            }
            JsonObject conversation = new JsonObject();
            conversation.addProperty("companyId", str(body, "companyId"));
            conversation.addProperty("channelId", str(body, "channelId"));
            conversation.addProperty("chatId", chatId);
            conversation.addProperty("custNo", user);
            conversation.addProperty("userId", "cs-" + str(body, "channelId"));
            conversation.addProperty("userNick", "Customer service");
            conversation.addProperty("chatFlag", "1");
            push(user, "0004", conversation);
            body.addProperty("chatID", chatId);
        }
        long version = versions.computeIfAbsent(chatId, k -> new AtomicLong()).incrementAndGet();
        if (!answer.has("retCode")) {
            answer.addProperty("retCode", "20001");
            answer.addProperty("msgVersion", String.valueOf(version));
            answer.addProperty("chatId", chatId);
            respond(ch, head, answer);
        }

        if (!isEmpty(groupId)) {
            String msgId = isEmpty(str(body, "msgID")) ? str(head, "id") : str(body, "msgID");
            toGroup("0400".equals(str(head, "biz")) ? "0400" : "0050", groupId, user, str(head, "fappCode"), msgId, body, version);
            return;
        }
        // the service side answers the customer
        String reply = "100".equals(str(body, "msgType"))
                ? "客服已收到：" + str(body, "msgCentent") : "客服已收到您的消息";
        long replyVersion = versions.get(chatId).incrementAndGet();
        pushMessage("0050", user, "cs-" + str(body, "channelId"), str(body, "chatType"), chatId, body, reply, replyVersion);
    }

    /**
     * A message the server side sends into a group on behalf of a member (e.g. a shared product
     * card): it gets the group's next version, is kept for pulls and goes to every other member.
     */
    public void sendToGroup(String groupId, String fromUser, String fromAppCode, String msgType, String content) {
        JsonObject body = new JsonObject();
        String msgId = UUID.randomUUID().toString();
        body.addProperty("msgID", msgId);
        body.addProperty("groupId", groupId);
        body.addProperty("chatType", "2");
        body.addProperty("msgType", msgType);
        body.addProperty("msgCentent", content);
        long version = versions.computeIfAbsent(groupId, k -> new AtomicLong()).incrementAndGet();
        toGroup("0400", groupId, fromUser, fromAppCode, msgId, body, version);
    }

    /** The messages the group has had so far, oldest first, each as "userId:content". */
    public java.util.List<String> groupMessages(String groupId) {
        java.util.List<String> list = new java.util.ArrayList<>();
        for (JsonObject msg : groupHistory.getOrDefault(groupId, java.util.Collections.emptyList())) {
            list.add(str(msg, "userId") + ":" + str(msg, "msgCentent"));
        }
        return list;
    }

    private void toGroup(String biz, String groupId, String user, String appCode, String msgId, JsonObject body, long version) {
        JsonObject kept = new JsonObject();
        kept.addProperty("msgID", msgId);
        kept.addProperty("userId", user);
        kept.addProperty("userAppCode", appCode);
        kept.addProperty("msgType", str(body, "msgType"));
        kept.addProperty("msgCentent", str(body, "msgCentent"));
        kept.addProperty("msgVersion", String.valueOf(version));
        kept.addProperty("time", now());
        groupHistory.computeIfAbsent(groupId, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(kept);
        Set<String> members = groups.get(groupId);
        if (members == null) {
            return;
        }
        for (String member : members) {
            if (!member.equals(user)) {
                pushMessage(biz, member, user, "2", groupId, body, str(body, "msgCentent"), version);
            }
        }
    }

    private void onGroupPull(Channel ch, JsonObject head, JsonObject body) {
        String groupId = str(body, "groupId");
        long start = parseLong(str(body, "startMsgSeq"));
        long end = parseLong(str(body, "endMsgSeq"));
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (JsonObject msg : groupHistory.getOrDefault(groupId == null ? "" : groupId, java.util.Collections.emptyList())) {
            long version = parseLong(str(msg, "msgVersion"));
            if (version >= start && version <= end) {
                list.add(msg);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("retCode", userOf(ch) == null ? "2001" : "0");
        answer.addProperty("groupId", groupId);
        answer.addProperty("startMsgSeq", String.valueOf(start));
        answer.addProperty("endMsgSeq", String.valueOf(end));
        answer.add("list", list);
        respond(ch, head, answer);
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void pushMessage(String biz, String to, String from, String chatType, String chatId, JsonObject source,
                             String content, long version) {
        JsonObject msg = new JsonObject();
        // a group message keeps the sender's id, so a later 0406 pull names it the same way
        msg.addProperty("msgID", "2".equals(chatType) && !isEmpty(str(source, "msgID"))
                ? str(source, "msgID") : UUID.randomUUID().toString());
        msg.addProperty("chatID", chatId);
        msg.addProperty("chatType", chatType);
        msg.addProperty("companyId", str(source, "companyId"));
        msg.addProperty("channelId", str(source, "channelId"));
        msg.addProperty("groupId", str(source, "groupId"));
        msg.addProperty("msgType", "2".equals(chatType) ? str(source, "msgType") : "100");
        msg.addProperty("msgCentent", content);
        msg.addProperty("msgVersion", String.valueOf(version));
        msg.addProperty("isEndMsg", "1");
        msg.addProperty("readed", false);
        // shown in the customer app
        msg.addProperty("showType", "{\"capp\":1}");
        Channel ch = users.get(to);
        if (ch == null || !ch.isActive()) {
            return;
        }
        JsonObject head = new JsonObject();
        head.addProperty("id", UUID.randomUUID().toString());
        // new messages (0050) come as answers (type "2"), the form the app's 0050 business reads
        head.addProperty("type", "0050".equals(biz) ? "2" : "1");
        head.addProperty("biz", biz);
        head.addProperty("from", from);
        head.addProperty("to", to);
        head.addProperty("fappCode", "SNYX");
        head.addProperty("date", now());
        write(ch, head, msg);
    }

    private class PeerHandler extends SimpleChannelInboundHandler<ByteBuf> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf msg) {
            JsonObject packet = gson.fromJson(msg.toString(StandardCharsets.UTF_8), JsonObject.class);
            JsonElement body = packet.get("body");
            onPacket(ctx.channel(), packet.getAsJsonObject("head"),
                    body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            users.values().remove(ctx.channel());
        }
    }

    /** Runs the peer alone: prints its port and serves until killed. */
    public static void main(String[] args) throws Exception {
        YunxinImPeer peer = new YunxinImPeer();
        System.out.println("yunxin IM peer on 127.0.0.1:" + peer.start());
        Thread.currentThread().join();
    }
}
