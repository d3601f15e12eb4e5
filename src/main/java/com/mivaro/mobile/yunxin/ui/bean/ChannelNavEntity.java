package com.mivaro.mobile.yunxin.ui.bean;

import java.util.List;

/**
 * 售后通道导航: the company's service channels, the default one, the shown name, and whether the
 * navigation is the super one (all channels) or the ordinary one (the default channel is entered
 * directly when neither).
 */
public class ChannelNavEntity {
    private String defChannelId;
    private String companyId;
    private String channelName;
    private List<ChannelItemEntity> channelItemList;
    private boolean superNav;
    private boolean ordinary;

    public String getDefChannelId() {
        return defChannelId;
    }

    public void setDefChannelId(String defChannelId) {
        this.defChannelId = defChannelId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public List<ChannelItemEntity> getChannelItemList() {
        return channelItemList;
    }

    public void setChannelItemList(List<ChannelItemEntity> channelItemList) {
        this.channelItemList = channelItemList;
    }

    public boolean isSuper() {
        return superNav;
    }

    public void setSuper(boolean superNav) {
        this.superNav = superNav;
    }

    public boolean isOrdinary() {
        return ordinary;
    }

    public void setOrdinary(boolean ordinary) {
        this.ordinary = ordinary;
    }

    /** The tip the navigation request was made with. */
    private String tip;

    public void setTip(String tip) {
        this.tip = tip;
    }
}
