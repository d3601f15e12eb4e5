/*
 * Callback for stream events: state changes with their option data, and audio/video status
 * reports.
 */
package com.selterel.streamproxy.stream;

import com.selterel.streamproxy.config.StreamState;
import com.selterel.streamproxy.data.StreamAVOptions;

public interface ComStreamListener {
    /**
     * 推流状态改变
     */
    void onStateChanged(StreamState state, StreamAVOptions extra);

    /**
     * 推流音视频状态数据
     */
    void notifyStreamAVStatus(StreamAVOptions streamAVOptions);
}
