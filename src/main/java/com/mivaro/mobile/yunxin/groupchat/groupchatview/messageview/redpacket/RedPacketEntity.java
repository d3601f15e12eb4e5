/*
 * Gson model of a red-packet message: the JSON objects "content" and "YG_Event" map onto
 * PacketContent and Event. The nested fields are package-private, and the view classes in this
 * package read them directly.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacket;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class RedPacketEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("content")
    private PacketContent packetContent;
    @SerializedName("YG_Event")
    private Event packetEvent;
    /**
     * Has no SerializedName, so Gson fills it from an "openState" key and leaves it at 0 when that
     * key is absent.
     */
    private int openState;

    public PacketContent getPacketContent() {
        return packetContent;
    }

    public void setPacketContent(PacketContent packetContent) {
        this.packetContent = packetContent;
    }

    public Event getPacketEvent() {
        return packetEvent;
    }

    public void setPacketEvent(Event packetEvent) {
        this.packetEvent = packetEvent;
    }

    public int getOpenState() {
        return openState;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }

    public class PacketContent {
        String redPocketStatus;
        String redPocketId;
        String redPocketDesc;
        String sendTime;
        @SerializedName("userId")
        String senderUserId;
    }

    public class Event {
        String type;
        String openUrl;
        String lookUrl;
    }

}
