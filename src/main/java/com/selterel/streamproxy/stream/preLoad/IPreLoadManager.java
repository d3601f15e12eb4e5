package com.selterel.streamproxy.stream.preLoad;

/**
 * Preloads what a push needs before it starts.
 */
public interface IPreLoadManager {

    void release();
}
