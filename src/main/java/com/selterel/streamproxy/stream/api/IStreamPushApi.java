package com.selterel.streamproxy.stream.api;

/**
 * The stream server's side of a push (started on the server or not).
 */
public interface IStreamPushApi {

    /**
     * Starts the push on the server; the entity and extras are the stream server's own types.
     */
    void startApi(Object apiEntity, Object apiExtras);

    void stopApi(int apiType, Object apiEntity, Object apiExtras);

    boolean isApiStarted();

    void release();
}
