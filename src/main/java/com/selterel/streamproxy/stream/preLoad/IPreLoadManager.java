package com.selterel.streamproxy.stream.preLoad;

import com.selterel.streamproxy.data.StreamSource;

/**
 * Preloads what a push needs before it starts.
 */
public interface IPreLoadManager {

    /**
     * Told whether the push can start, with the source settings as the preload completed them.
     */
    interface Callback {
        void result(boolean result, StreamSource.Builder builder);
    }

    void release();
}
