package com.selterel.streamproxy.stream;

import com.selterel.streamproxy.core.StreamListener;

/**
 * Listener of an LzStream: the streamer's states, statistics and frames.
 */
public interface LzStreamListener extends StreamListener {
}
