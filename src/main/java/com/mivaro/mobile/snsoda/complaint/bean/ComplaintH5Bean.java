package com.mivaro.mobile.snsoda.complaint.bean;

/**
 * The complaint page address of one order line, filled by Gson:
 * {"success": true, "data": {"complaintUrl": "..."}}.
 */
public class ComplaintH5Bean {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String complaintUrl;

        public String getComplaintUrl() {
            return complaintUrl;
        }
    }
}
