package com.prirara.utils;

import java.nio.ByteBuffer;
import java.util.LinkedList;

/**
 * First-in first-out queue of encoded frames, shared by the encoder thread that puts and the send
 * thread that gets.
 */
public class ByteBufferList {

    private final LinkedList<ByteBuffer> mList = new LinkedList<ByteBuffer>();

    public synchronized void put(ByteBuffer data) {
        mList.addLast(data);
    }

    /**
     * Takes the oldest buffer out of the queue, or null when it is empty.
     */
    public synchronized ByteBuffer get() {
        return mList.isEmpty() ? null : mList.removeFirst();
    }

    public synchronized boolean isEmpty() {
        return mList.isEmpty();
    }
}
