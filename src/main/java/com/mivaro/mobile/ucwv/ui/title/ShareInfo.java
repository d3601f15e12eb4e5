package com.mivaro.mobile.ucwv.ui.title;

/**
 * What a page offers to share: app type, title, text, picture, link and the WeChat-moments title.
 */
public class ShareInfo {
    public String appType;
    public String title;
    public String context;
    public String shareimg;
    public String shareurl;
    public String wxCircleTitle;
}
