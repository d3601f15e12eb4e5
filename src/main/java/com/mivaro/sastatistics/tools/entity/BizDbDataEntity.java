/*
 * Holds one bizdata row: its id, business type, upload status, and two JSON strings, the business
 * record and the system data it was taken under.
 */
package com.mivaro.sastatistics.tools.entity;

/**
 * One row of the bizdata table: a business record (JSON) with the system data (JSON) it was
 * taken under. Upload status 0: waiting for its first upload, 1: its upload failed.
 */
public class BizDbDataEntity {
    private long logId;
    private int logType;
    /**
     * Entities from either constructor start at 0, which marks a row waiting for its first upload.
     */
    private int logUploadStatus;
    private String logBizContent;
    private String logSysContent;

    public BizDbDataEntity() {
    }

    /**
     * Builds a row to insert; id and upload status keep their default of 0.
     */
    public BizDbDataEntity(int logType, String logBizContent, String logSysContent) {
        this.logType = logType;
        this.logBizContent = logBizContent;
        this.logSysContent = logSysContent;
    }

    public long getLogId() {
        return logId;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public int getLogUploadStatus() {
        return logUploadStatus;
    }

    public void setLogUploadStatus(int logUploadStatus) {
        this.logUploadStatus = logUploadStatus;
    }

    public String getLogBizContent() {
        return logBizContent;
    }

    public void setLogBizContent(String logBizContent) {
        this.logBizContent = logBizContent;
    }

    public String getLogSysContent() {
        return logSysContent;
    }

    public void setLogSysContent(String logSysContent) {
        this.logSysContent = logSysContent;
    }

    /**
     * Builds a short log line without the system content, for example type=3,status=0,biz={...}.
     */
    public String insertLog() {
        return "type=" + logType + ",status=" + logUploadStatus + ",biz=" + logBizContent;
    }
}
