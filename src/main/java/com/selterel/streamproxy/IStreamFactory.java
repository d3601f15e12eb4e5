package com.selterel.streamproxy;

import android.content.Context;

import com.selterel.streamproxy.config.SourceType;
import com.selterel.streamproxy.config.StreamerType;
import com.selterel.streamproxy.core.IStreamer;
import com.selterel.streamproxy.linkmic.ILinkMic;
import com.selterel.streamproxy.linkmic.LinkMicLayout;
import com.selterel.streamproxy.widget.LzStreamView;

/**
 * Builds the SDK-specific parts of a push: the streamer, its preview view and the link-mic engine.
 */
public interface IStreamFactory {

    void setStreamerType(StreamerType streamerType);

    void initStreamer(Context context);

    IStreamer createStreamer(Context context, StreamerType streamerType, SourceType sourceType);

    LzStreamView createStreamerView(Context context);

    ILinkMic createLinkMic(Context context, LinkMicLayout linkMicLayout);
}
