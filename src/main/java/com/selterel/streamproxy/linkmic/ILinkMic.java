package com.selterel.streamproxy.linkmic;

import com.selterel.streamproxy.data.CustomVideoSource;

import java.util.List;

/**
 * A link-mic engine: joins the anchor's push to a channel with other users.
 */
public interface ILinkMic {

    void setLinkMicListener(LinkMicCallback callback);

    void initEngine(String appId);

    void joinChannel(LinkMicProfile profile);

    void leaveChannel(String channelName);

    void addChannelUsers(List<LinkMicProfile.User> users);

    void removeChannelUsers(String... uids);

    void muteAudio(boolean mute);

    boolean isLinking();

    void onTextureCustomProcess(CustomVideoSource videoSource);

    void release();
}
