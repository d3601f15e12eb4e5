/*
 * Netty inbound decoder that turns the bytes currently readable into one Packet. It reads them all
 * as UTF-8 text and parses the text with the injected Gson.
 */
package com.mivaro.mobile.yunxin.ui.service.im.socket.core;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

/**
 * description:报文解码器
 */
public class PacketDecoder extends ByteToMessageDecoder {

    private static final String TAG = "PacketMessage";

    private Gson gson = null;

    public PacketDecoder(Gson gson) {
        this.gson = gson;
    }

    @Override
    public void decode(ChannelHandlerContext ctx, ByteBuf buffer, List<Object> out) throws Exception {
        if (null == buffer) {
            SuningLog.e(TAG, "Decode buffer is null!");
            throw new NullPointerException("The ByteBuf can't be null.");
        }
        try {
            // Takes every readable byte at once, so each call must see exactly one complete JSON
            // document; this decoder adds no framing.
            byte[] bin = new byte[buffer.readableBytes()];
            if (bin.length > 0) {
                buffer.readBytes(bin);
                String src = new String(bin, Packet.CHARSET_DEFAULT_PACKET);
                SuningLog.i(TAG, "Decode message : " + src);
                // Parsing against the raw Packet class leaves the body in Gson's untyped form
                // rather than any particular E.
                out.add(gson.fromJson(src, Packet.class));
            }
        } catch (Exception e) {
            // A parse error is logged and swallowed, so no message is produced, and the bytes
            // already consumed are not given back.
            SuningLog.e(TAG, "Decode buffer occurred exception = " + e);

        }
    }
}
