/*
 * Binds to the main looper whichever thread creates it. Every message, from any sending thread,
 * therefore reaches the callback on the main thread in queue order.
 */
package com.mivaro.mmds.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread handler that passes its messages to a callback.
 */
public class MessageHandler extends Handler {
    private final HandlerCallback callback;

    public interface HandlerCallback {
        void handleMessage(Message m);
    }

    public MessageHandler(HandlerCallback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.handleMessage(msg);
    }
}
