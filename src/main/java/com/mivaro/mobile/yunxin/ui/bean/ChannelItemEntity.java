/*
 * Holds one entry of a channel navigation. The constructor sets only the name, and channelId has a
 * setter. Every other field has only a getter, so nothing in this class assigns it and it reads
 * null.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * 频道导航里的一项(售后/服务入口)
 */
public class ChannelItemEntity {

    private String channelId;

    private String channelName;

    private String channelStatistics;

    private String navLogo;

    private String navModel;

    private String navOpenSelect;

    private String navServerCode;

    private String navServiceCode;

    private String specialBizCode;

    private String pageCode;

    private String blockCode;

    private String elementCode;

    /**
     * The only constructor, so an item built in code starts with just a name. channelId stays null
     * until setChannelId is called.
     */
    public ChannelItemEntity(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelStatistics() {
        return channelStatistics;
    }

    public String getNavLogo() {
        return navLogo;
    }

    public String getNavModel() {
        return navModel;
    }

    public String getNavOpenSelect() {
        return navOpenSelect;
    }

    public String getNavServerCode() {
        return navServerCode;
    }

    public String getNavServiceCode() {
        return navServiceCode;
    }

    public String getSpecialBizCode() {
        return specialBizCode;
    }

    public String getPageCode() {
        return pageCode;
    }

    public String getBlockCode() {
        return blockCode;
    }

    public String getElementCode() {
        return elementCode;
    }
}
