package com.mivaro.mobile.snsoda.home.bean;

import java.io.Serializable;

/**
 * The search box's default word from the home CMS: the word shown, the link it opens, its click
 * tracking URL and the CMS id that finds more words.
 */
public class CmsDefaultWord implements Serializable {

    private String name;
    private String linkUrl;
    private String apsClickUrl;
    private String pid;

    public CmsDefaultWord() {
    }

    public CmsDefaultWord(String name, String linkUrl) {
        this.name = name;
        this.linkUrl = linkUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getApsClickUrl() {
        return apsClickUrl;
    }

    public void setApsClickUrl(String apsClickUrl) {
        this.apsClickUrl = apsClickUrl;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
