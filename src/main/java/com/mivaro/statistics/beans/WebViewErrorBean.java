/*
 * Mutable record of one WebView error whose seventeen string fields are set one by one.
 * SNInstrumentation.SyncWebViewErrorList turns a bean into a line through toString and appends it
 * to the service's webviewErrorData, one line per bean, so toString alone decides what leaves with
 * the record. Only ten fields reach that line. Error detail, request method, both header sets,
 * MIME type, latency and content length stay on the bean and are reachable only through their
 * getters.
 */
package com.mivaro.statistics.beans;

/**
 * A WebView load or HTTP error.
 */
public class WebViewErrorBean {
    /**
     * All fields are strings, codes and lengths included, and they start as null, so an unset
     * field shows as "null" in the line.
     */
    private String recordId;
    private String webViewId;
    private String recordTime;
    private String url;
    private String pageClassName;
    private String errorCode;
    private String errorMessage;
    private String errorDetail;
    private String requestMethod;
    private String requestHeaders;
    private String responseHeaders;
    private String statusCode;
    private String mimeType;
    private String resType;
    private String resLatency;
    private String resourceUrl;
    private String contentLength;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getWebViewId() {
        return webViewId;
    }

    public void setWebViewId(String webViewId) {
        this.webViewId = webViewId;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPageClassName() {
        return pageClassName;
    }

    public void setPageClassName(String pageClassName) {
        this.pageClassName = pageClassName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public String getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(String requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public String getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(String responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getResLatency() {
        return resLatency;
    }

    public void setResLatency(String resLatency) {
        this.resLatency = resLatency;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getContentLength() {
        return contentLength;
    }

    public void setContentLength(String contentLength) {
        this.contentLength = contentLength;
    }

    @Override
    public String toString() {
        // Writes ten '|' columns in fixed order. A value that holds '|' would shift the columns. A
        // value that holds a line break would split the record, since SyncWebViewErrorList counts
        // records by splitting webviewErrorData on "\n".
        return recordId + "|" + webViewId + "|" + recordTime + "|" + url + "|" + pageClassName + "|" + errorCode + "|"
                + errorMessage + "|" + statusCode + "|" + resType + "|" + resourceUrl;
    }
}
