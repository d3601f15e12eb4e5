/*
 * Immutable record of one page script error. It is filled once through the constructor and read
 * only through toString, which joins the nine fields with '|'.
 */
package com.mivaro.statistics.beans;

/**
 * A script error of a page.
 */
public class JsErrorData {
    private final String timestamp;
    private final String errArgs;
    private final String pageId;
    private final String appKey;
    private final String pageUrl;
    private final String errSrc;
    private final String msg;
    private final String userAgent;
    private final String host;

    public JsErrorData(String timestamp, String errArgs, String pageId, String appKey, String pageUrl, String errSrc,
                       String msg, String userAgent, String host) {
        this.timestamp = timestamp;
        this.errArgs = errArgs;
        this.pageId = pageId;
        this.appKey = appKey;
        this.pageUrl = pageUrl;
        this.errSrc = errSrc;
        this.msg = msg;
        this.userAgent = userAgent;
        this.host = host;
    }

    @Override
    public String toString() {
        // The output order differs from the constructor's: appKey comes before pageId and pageUrl,
        // and errArgs follows msg. Readers of the line must go by this order.
        return timestamp + "|" + appKey + "|" + pageId + "|" + pageUrl + "|" + errSrc + "|" + msg + "|" + errArgs + "|"
                + userAgent + "|" + host;
    }
}
