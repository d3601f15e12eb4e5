/*
 * Owns one Netty client channel on a single-threaded NIO event loop, plus a volatile status that
 * other threads read. connect() moves the status through CONNECTING to ESTABLISHED, or back to
 * INITIALIZED, dispatching each change. The pipeline then drops the status to IDLE after 90
 * seconds without reads and returns it to ESTABLISHED on the next packet. A close by the peer
 * resets it to INITIALIZED. send() and close() work on a local copy of the channel field, so
 * another thread nulling it cannot break them in the middle of a call.
 */
package com.mivaro.mobile.yunxin.ui.network.socket.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.KeyValueEntity;
import com.mivaro.mobile.yunxin.ui.service.im.socket.StatusEventDispatcher;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.PacketDecoder;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.PacketEncoder;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Status;
import com.mivaro.mobile.yunxin.ui.service.im.socket.listener.PacketInListener;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.json.JsonObjectDecoder;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

/**
 * The IM socket: JSON packets over TCP. Packets are written back to back without a delimiter, so
 * the pipeline frames the stream into whole JSON objects before PacketDecoder parses each one.
 * Status changes go to StatusEventDispatcher when fired; received packets go to the packet
 * listener.
 */
public class NettyConnection {

    private static final String TAG = "NettyConnection";

    /**
     * 15 seconds, after which a pending connect fails and sync() throws.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 15 * 1000;

    /**
     * Seconds with no inbound data before the pipeline raises a reader-idle event.
     */
    private static final int READ_IDLE_SECONDS = 90;

    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * Created on the first connect and reused by later connects, as nothing here sets it back to
     * null.
     */
    private EventLoopGroup group;

    private volatile Channel channel;

    private volatile Status status = Status.INITIALIZED;

    /**
     * Set only after a successful connect, so it keeps the last address that worked even after the
     * channel closes.
     */
    private volatile KeyValueEntity<String, Integer> lastSuccessHostAddress;

    private volatile PacketInListener packetInListener;

    public void setPacketInListener(PacketInListener packetInListener) {
        this.packetInListener = packetInListener;
    }

    /**
     * Opens the socket and blocks until it is open or has failed; ESTABLISHED is fired on success
     * and INITIALIZED on failure.
     */
    public void connect(KeyValueEntity<String, Integer> address) {
        // The check and the switch to CONNECTING happen under one lock, so two threads calling
        // together cannot both start a connect; the blocking work below runs outside the lock.
        synchronized (this) {
            if (isConnected() || isConnecting()) {
                SuningLog.w(TAG, "_fun#connect:connecting or connected");
                return;
            }
            setStatus(Status.CONNECTING, true);
        }
        SuningLog.i(TAG, "_fun#connect:address = " + address);
        if (group == null) {
            // One event-loop thread serves every channel this object opens.
            group = new NioEventLoopGroup(1);
        }
        try {
            Bootstrap bootstrap = new Bootstrap();
            bootstrap.group(group)
                    .channel(NioSocketChannel.class)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT_MILLIS)
                    .option(ChannelOption.TCP_NODELAY, true)
                    .option(ChannelOption.SO_KEEPALIVE, true)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            // Inbound bytes pass through IdleStateHandler, then JsonObjectDecoder,
                            // which cuts the stream into complete top-level JSON objects, then
                            // PacketDecoder, then PacketHandler. Outbound packets pass only
                            // through PacketEncoder. JsonObjectDecoder must stay ahead of
                            // PacketDecoder, or partial or joined objects would reach the parser.
                            ch.pipeline()
                                    .addLast(new IdleStateHandler(READ_IDLE_SECONDS, 0, 0, TimeUnit.SECONDS))
                                    .addLast(new JsonObjectDecoder())
                                    .addLast(new PacketDecoder(gson))
                                    .addLast(new PacketEncoder(gson))
                                    .addLast(new PacketHandler());
                        }
                    });
            // AddressManager can fall back to an earlier resolved address when DNS fails. sync()
            // blocks the caller until the connect completes, and it rethrows the failure if the
            // connect does not.
            ChannelFuture future = bootstrap.connect(AddressManager.resolve(address.getKey(), address.getValue())).sync();
            channel = future.channel();
            lastSuccessHostAddress = address;
            setStatus(Status.ESTABLISHED, true);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#connect:failed " + e);
            // Any failure, including an unresolved host, clears the channel and dispatches
            // INITIALIZED so that callers can try again.
            channel = null;
            setStatus(Status.INITIALIZED, true);
        }
    }

    /**
     * Writes the packet if the socket is open; false means nothing was written.
     */
    public boolean send(Packet<?> packet) {
        Channel ch = channel;
        if (packet == null || ch == null || !ch.isActive()) {
            SuningLog.w(TAG, "_fun#send:channel not active");
            return false;
        }
        // The write is queued asynchronously; true means only that the channel accepted the
        // packet, not that it reached the server.
        ch.writeAndFlush(packet);
        return true;
    }

    public void close() {
        Channel ch = channel;
        // Clearing the field before closing makes channelInactive see a different channel. A
        // deliberate close therefore sets INITIALIZED without dispatching an event.
        channel = null;
        if (ch != null) {
            ch.close();
        }
        status = Status.INITIALIZED;
    }

    public boolean isActive() {
        Channel ch = channel;
        return ch != null && ch.isActive();
    }

    public boolean isConnected() {
        // IDLE still counts as connected, since it means only that nothing was read for 90
        // seconds.
        return isActive() && (status == Status.ESTABLISHED || status == Status.IDLE);
    }

    public boolean isConnecting() {
        return status == Status.CONNECTING;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status, boolean isFireEvent) {
        this.status = status;
        if (isFireEvent) {
            StatusEventDispatcher.getInstance().dispatch(status);
        }
    }

    public KeyValueEntity<String, Integer> getLastSuccessHostAddress() {
        return lastSuccessHostAddress;
    }

    private class PacketHandler extends SimpleChannelInboundHandler<Packet<?>> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Packet<?> packet) {
            // Any received packet ends an idle spell; this return to ESTABLISHED is not
            // dispatched.
            if (status == Status.IDLE) {
                setStatus(Status.ESTABLISHED, false);
            }
            PacketInListener listener = packetInListener;
            if (listener != null) {
                listener.onReceived(packet);
            }
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            // Only reader-idle events are handled here; all other user events go on down the
            // pipeline through super.
            if (evt instanceof IdleStateEvent && ((IdleStateEvent) evt).state() == IdleState.READER_IDLE) {
                setStatus(Status.IDLE, true);
            } else {
                super.userEventTriggered(ctx, evt);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            super.channelInactive(ctx);
            // Ignores inactive events from a channel that is no longer current, for example one
            // dropped by close() or replaced by a newer connect.
            if (channel == ctx.channel()) {
                SuningLog.w(TAG, "_fun#channelInactive:socket closed by peer");
                channel = null;
                setStatus(Status.INITIALIZED, true);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            SuningLog.e(TAG, "_fun#exceptionCaught:" + cause);
            // Closing here leads to channelInactive, which resets the status only if this is still
            // the current channel.
            ctx.close();
        }
    }
}
