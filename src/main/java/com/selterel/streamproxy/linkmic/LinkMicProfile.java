/*
 * Carries the settings of one link-mic session as a serializable value object, from push URLs and
 * channel credentials to the local user and the remote users. The full constructor builds the
 * local User from a channel name and uid, while the four-argument one leaves the link type,
 * credentials and user unset, so getChannelName and getUid give null for it until setUser is
 * called. Nothing here validates the values; they are stored and returned as passed.
 */
package com.selterel.streamproxy.linkmic;

import com.selterel.streamproxy.config.LinkMicType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 连麦配置实体
 */
public class LinkMicProfile implements Serializable {
    /**
     * 连麦类型
     */
    private LinkMicType type;

    private int videoProfile;

    /**
     * 是否为横屏
     */
    private boolean isLandSpace;

    /**
     * 是否自定义preview过程
     */
    private boolean customPreview = true;

    /**
     * 合流类型
     */
    private int transCodingType;

    /**
     * 原流推流地址
     */
    private String pushOriginUrl;

    /**
     * 合流推流地址
     */
    private String pushMergeUrl;

    /**
     * 本地用户自身的信息
     */
    private User user;

    /**
     * 远程用户们的信息
     */
    private List<User> remoteUsers;
    /**
     * token
     */
    private byte[] channelToken;
    /**
     * key
     */
    private String channelKey;

    /**
     * Neither constructor sets this; it stays null until setAgoraConfig.
     */
    private AgoraConfig agoraConfig;

    /**
     * 需要配置channelToken和channelKey
     */
    public LinkMicProfile(LinkMicType linkMicType,
                          boolean isLandSpace,
                          int videoProfile,
                          int transCodingType,
                          String pushOriginUrl,
                          String pushMergeUrl,
                          byte[] channelToken,
                          String channelKey,
                          String channelName,
                          String uid) {
        // The token array is stored as given, not copied, so later changes to it by the caller
        // show here.
        this.type = linkMicType;
        this.isLandSpace = isLandSpace;
        this.videoProfile = videoProfile;
        this.transCodingType = transCodingType;
        this.pushOriginUrl = pushOriginUrl;
        this.pushMergeUrl = pushMergeUrl;
        this.channelToken = channelToken;
        this.channelKey = channelKey;
        this.user = new User(channelName, uid);
    }

    /**
     * Leaves type null, transCodingType 0, token, key and user null; customPreview keeps its
     * default of true.
     */
    public LinkMicProfile(boolean isLandSpace, int videoProfile, String pushOriginUrl, String pushMergeUrl) {
        this.isLandSpace = isLandSpace;
        this.videoProfile = videoProfile;
        this.pushOriginUrl = pushOriginUrl;
        this.pushMergeUrl = pushMergeUrl;
    }

    /**
     * Copies the given users into a list this profile owns, created on first use and emptied on
     * each call, so later changes to the caller's list have no effect; a null argument throws from
     * addAll.
     */
    public void setRemoteUsers(List<User> remoteUsers) {
        if (this.remoteUsers == null) {
            this.remoteUsers = new ArrayList<>();
        }
        this.remoteUsers.clear();
        this.remoteUsers.addAll(remoteUsers);
    }


    public LinkMicType getType() {
        return type;
    }

    public void setType(LinkMicType type) {
        this.type = type;
    }

    public boolean isCustomPreview() {
        return customPreview;
    }

    public void setCustomPreview(boolean customPreview) {
        this.customPreview = customPreview;
    }

    public boolean isLandSpace() {
        return isLandSpace;
    }

    public void setLandSpace(boolean landSpace) {
        isLandSpace = landSpace;
    }

    public int getVideoProfile() {
        return videoProfile;
    }

    public void setVideoProfile(int videoProfile) {
        this.videoProfile = videoProfile;
    }

    public int getTransCodingType() {
        return transCodingType;
    }

    public void setTransCodingType(int transCodingType) {
        this.transCodingType = transCodingType;
    }

    public AgoraConfig getAgoraConfig() {
        return agoraConfig;
    }

    public void setAgoraConfig(AgoraConfig agoraConfig) {
        this.agoraConfig = agoraConfig;
    }

    public String getPushOriginUrl() {
        return pushOriginUrl;
    }

    public void setPushOriginUrl(String pushOriginUrl) {
        this.pushOriginUrl = pushOriginUrl;
    }

    public String getPushMergeUrl() {
        return pushMergeUrl;
    }

    public void setPushMergeUrl(String pushMergeUrl) {
        this.pushMergeUrl = pushMergeUrl;
    }

    public byte[] getChannelToken() {
        return channelToken;
    }

    public void setChannelToken(byte[] channelToken) {
        this.channelToken = channelToken;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Null until setRemoteUsers runs; after that it is the profile's own list, so edits to it
     * change the profile.
     */
    public List<User> getRemoteUsers() {
        return remoteUsers;
    }

    /**
     * Both read through user and yield null when no user is set, as after the four-argument
     * constructor.
     */
    public String getChannelName() {
        return user == null ? null : user.channelName;
    }

    public String getUid() {
        return user == null ? null : user.uid;
    }

    /**
     * 连麦用户信息实体
     */
    public static class User implements Serializable {
        /**
         * Leaves every field null or false, to be filled through the public fields.
         */
        public User() {
        }

        /**
         * bStandard stays false here.
         */
        public User(String channelName, String uid) {
            this.channelName = channelName;
            this.uid = uid;
        }

        public User(String channelName, String uid, boolean bStandard) {
            this.channelName = channelName;
            this.uid = uid;
            this.bStandard = bStandard;
        }

        /**
         * 频道名
         */
        public String channelName;

        /**
         * 用户标识
         */
        public String uid;

        /**
         * 是否是标准流
         */
        public boolean bStandard;
    }


}
