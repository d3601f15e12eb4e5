package com.mivaro.live.pusher.manager;

import com.selterel.streamproxy.config.StreamState;
import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.stream.LzStreamListener;
import com.selterel.streamproxy.stream.weaknet.IWeakNetManager;

/**
 * Follows the weak-network marks the streamer puts in its once-a-second status (video fps 4
 * while frames are being dropped, 5 once sending is normal again) and tells the listener when a
 * weak network begins and when it is over.
 */
public class LzWeakNetManager implements IWeakNetManager {

    private static final long WEAK_VIDEO_FPS = 4;
    private static final long NORMAL_VIDEO_FPS = 5;

    private boolean weakNet;

    @Override
    public boolean isWeakNet() {
        return weakNet;
    }

    @Override
    public void disposeWeakNet(boolean isStarted, StreamAVOptions options, LzStreamListener listener) {
        if (options == null) {
            return;
        }
        if (!isStarted) {
            weakNet = false;
            return;
        }
        if (!weakNet && options.videoFps == WEAK_VIDEO_FPS) {
            weakNet = true;
            if (listener != null) {
                listener.onStateChanged(StreamState.WEAK_NETWORK_BEGIN, options);
            }
        } else if (weakNet && options.videoFps == NORMAL_VIDEO_FPS) {
            weakNet = false;
            if (listener != null) {
                listener.onStateChanged(StreamState.WEAK_NETWORK_OVER, options);
            }
        }
    }

    @Override
    public void release() {
        weakNet = false;
    }
}
