/*
 * Holds one ajax record of a page: the page's time, URL, id and app key, plus a data string.
 * toString joins the five fields with '|' in the order timestamp, appKey, pageId, pageUrl, data.
 * getHttpStatusCode pulls the status column out of data.
 */
package com.mivaro.statistics.beans;

/**
 * One ajax call of a page, as the page script reports it; data is "url$status$duration".
 */
public class AjaxData {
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
        return timestamp + "|" + appKey + "|" + pageId + "|" + pageUrl + "|" + data;
    }

    /**
     * The HTTP status in data ("url$status$duration"), "0" when there is none.
     */
    public String getHttpStatusCode() {
        // A null data gives an empty array, so the check below falls back to "0". Splitting
        // "/api$404$120" gives three parts and yields "404". A plain "/api" gives one part and
        // yields "0", and so does "/api$ok$5" because "ok" is not all digits.
        String[] parts = data == null ? new String[0] : data.split("\\$");
        return parts.length > 1 && parts[1].matches("\\d+") ? parts[1] : "0";
    }
}
