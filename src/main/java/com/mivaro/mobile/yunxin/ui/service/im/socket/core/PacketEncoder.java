/*
 * Netty outbound encoder that writes each Packet as UTF-8 JSON produced by the injected Gson, with
 * no length prefix or delimiter.
 */
package com.mivaro.mobile.yunxin.ui.service.im.socket.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * description:报文转码器
 */
public class PacketEncoder extends MessageToByteEncoder<Packet<?>> {
    private static final String TAG = "PacketMessage";

    private Gson gson = null;

    public PacketEncoder(Gson gson) {
        this.gson = gson;
    }

    @Override
    public void encode(ChannelHandlerContext ctx, Packet<?> msg, ByteBuf out) throws Exception {
        if (null == msg) {
            SuningLog.e(TAG, "Encode packet is null!");
            throw new NullPointerException("The packet can't be null.");
        }
        try {
            // The Packet<Object> type token lets Gson serialize the body by its runtime class
            // instead of an unresolved type variable.
            String bodyString = gson.toJson(msg, new TypeToken<Packet<Object>>() {
            }.getType());
            SuningLog.i(TAG, "Encode message : " + bodyString);
            out.writeBytes(bodyString.getBytes(Packet.CHARSET_DEFAULT_PACKET));
        } catch (Exception e) {
            // A serialization failure is logged and swallowed, and nothing is written for that
            // packet.
            SuningLog.e(TAG, "_fun#encode:" + e);
        }

    }
}
