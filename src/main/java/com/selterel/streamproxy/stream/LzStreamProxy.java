/*
 * Four factory methods, one per helper, so an implementation of this interface picks the preload,
 * reconnect, weak-network and server-push classes a stream works with; each returned interface
 * carries its own release().
 */
package com.selterel.streamproxy.stream;

import com.selterel.streamproxy.stream.api.IStreamPushApi;
import com.selterel.streamproxy.stream.preLoad.IPreLoadManager;
import com.selterel.streamproxy.stream.reconnect.IReconnectManager;
import com.selterel.streamproxy.stream.weaknet.IWeakNetManager;

/**
 * Supplies an LzStream's managers (preload, reconnect, weak network, push API).
 */
public interface LzStreamProxy {

    IPreLoadManager createPreLoadManager();

    IReconnectManager createReconnectManager();

    IWeakNetManager createWeakNetManager();

    IStreamPushApi createStreamPushApi();
}
