/*
 * Generic socket message pairing a Header with a body of type E, which the codec classes beside it
 * convert to and from JSON. Equality and hashing depend only on the header id. Two packets are
 * equal when both have headers, this packet's id is non-empty, and the two ids match.
 */
package com.mivaro.mobile.yunxin.ui.service.im.socket.core;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

/**
 * description:用于socket通信的报文
 */
public class Packet<E> {

    public static final String CHARSET_DEFAULT_PACKET = "UTF-8";

    /**
     * 包头
     */
    @Expose
    private Header head = null;

    /**
     * 包体
     */
    @Expose
    private E body = null;

    private boolean send;

    public Packet() {

    }

    public Packet(Header head, E body) {
        this.head = head;
        this.body = body;
    }

    public Header getHead() {
        return head;
    }

    public void setHead(Header head) {
        this.head = head;
    }

    public E getBody() {
        return body;
    }

    public void setBody(E body) {
        this.body = body;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    @Override
    public boolean equals(Object o) {
        if (null == o || !(o instanceof Packet)) {
            return false;
        }
        Packet<?> target = (Packet<?>) o;
        if (null == target.getHead()) {
            return false;
        }
        // A packet whose header or id is missing or empty equals nothing, not even itself.
        if (null == head || TextUtils.isEmpty(head.getId())) {
            return false;
        }
        return head.getId().equals(target.getHead().getId());
    }

    @Override
    public int hashCode() {
        return (null != head && !TextUtils.isEmpty(head.getId())) ? head.getId().hashCode() : super.hashCode();
    }

    @Override
    public String toString() {
        return "Packet [head=" + head + ", body=" + body + "]";
    }


}
