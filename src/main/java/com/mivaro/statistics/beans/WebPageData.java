/*
 * Mutable holder for the page record of one WebView load. WebViewInfo keeps one as pageData,
 * writes it as the first line of its text and counts it as the 1 in getDataSize.
 */
package com.mivaro.statistics.beans;

/**
 * Timing data of one page load in a WebView, as the page script reports it.
 */
public class WebPageData {
    private String timestamp;
    private String pageUrl;
    private String pageId;
    private String appKey;
    private String data;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Unset fields print as "null"; a null pageData in WebViewInfo likewise yields the line
        // "null" through String.valueOf.
        return timestamp + "|" + appKey + "|" + pageId + "|" + pageUrl + "|" + data;
    }
}
