package com.selterel.streamproxy.stream.weaknet;

import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.stream.LzStreamListener;

/**
 * Watches the push statistics for a weak network and tells the listener.
 */
public interface IWeakNetManager {

    boolean isWeakNet();

    void disposeWeakNet(boolean isStarted, StreamAVOptions options, LzStreamListener listener);

    void release();
}
