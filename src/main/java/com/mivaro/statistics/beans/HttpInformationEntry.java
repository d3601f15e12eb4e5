package com.mivaro.statistics.beans;

import java.util.UUID;

/**
 * One HTTP call as it was timed: the phases (ms stamps), the request and response, the page it
 * came from and the trace id sent with it.
 */
public class HttpInformationEntry {
    public long dnsStart;
    public long dnsEnd;
    public long connectStart;
    public long connectEnd;
    public long secureConnStart;
    public long secureConnEnd;
    public long sendStart;
    public long sendEnd;
    public long firstPkgStart;
    public long firstPkgEnd;
    public long remainingPkgStart;
    public long remainingPkgEnd;
    private final String hiroTraceId = UUID.randomUUID().toString().replace("-", "");
    private String requestHostUrl;
    private String pageUrl = "";
    private String requestHead = "";
    private String responseHead = "";
    private String statusCode = "";
    private String responseLength = "";
    private String maaFast = "";
    private String dnsIps = "";
    private String errorInfo = "";

    public String getHiro_trace_id() {
        return hiroTraceId;
    }

    public String getHiro_trace_id_key() {
        return "hiro_trace_id";
    }

    public String getHiro_trace_type() {
        return "android";
    }

    public String getHiro_trace_type_key() {
        return "hiro_trace_type";
    }

    /**
     * The request header that names the page a call comes from; it is taken off before sending.
     */
    public String getSN_page_source() {
        return "sn_page_source";
    }

    public String getRequestHostUrl() {
        return requestHostUrl;
    }

    public void setRequestHostUrl(String requestHostUrl) {
        this.requestHostUrl = requestHostUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * No page header: the call is put on the app's page.
     */
    public void setPageInfo() {
        pageUrl = "app";
    }

    public void setRequestHead(String requestHead) {
        this.requestHead = requestHead;
    }

    public void setResponseHead(String responseHead) {
        this.responseHead = responseHead;
    }

    public void setFirstPkgEnd(long firstPkgEnd) {
        this.firstPkgEnd = firstPkgEnd;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setResponseLength(String responseLength) {
        this.responseLength = responseLength;
    }

    public void setMaaFast(String maaFast) {
        this.maaFast = maaFast;
    }

    public void setDnsIps(String dnsIps) {
        this.dnsIps = dnsIps;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * A phase's length in ms, 0 when it did not both start and end.
     */
    private static long span(long start, long end) {
        return start > 0 && end >= start ? end - start : 0;
    }

    @Override
    public String toString() {
        return hiroTraceId + "|" + requestHostUrl + "|" + pageUrl + "|" + statusCode + "|" + span(dnsStart, dnsEnd) + "|"
                + span(connectStart, connectEnd) + "|" + span(secureConnStart, secureConnEnd) + "|" + span(sendStart, sendEnd)
                + "|" + span(firstPkgStart, firstPkgEnd) + "|" + span(remainingPkgStart, remainingPkgEnd) + "|"
                + responseLength + "|" + dnsIps + "|" + maaFast + "|" + errorInfo + "|" + requestHead + "|" + responseHead;
    }
}
