package com.mivaro.mobile.yunxin.ui.bean;

/**
 * The robot's answer to a rating of one of its replies: the return code ("1000" taken) and the
 * line to show.
 */
public class RobotGuidanceEntity {
    private String returnCode;
    private String text;

    public String getReturnCode() {
        return returnCode;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "RobotGuidanceEntity{returnCode='" + returnCode + "', text='" + text + "'}";
    }

    /** Whether the rating went through. */
    private boolean returnFlag;

    /** The page a bad rating leads to (a complaint or a human agent). */
    private String url;

    public boolean isReturnFlag() {
        return returnFlag;
    }

    public String getUrl() {
        return url;
    }
}
