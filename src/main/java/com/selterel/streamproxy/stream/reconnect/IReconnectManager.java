package com.selterel.streamproxy.stream.reconnect;

import android.content.Context;

import com.selterel.streamproxy.config.StreamState;
import com.selterel.streamproxy.stream.ILzStream;

/**
 * Reconnects a broken push and reports RECONNECT_SUC or RECONNECT_FAIL.
 */
public interface IReconnectManager {

    interface Callback {
        void result(StreamState state);
    }

    void reconnect(Context context, ILzStream stream, Callback callback);

    void release();
}
