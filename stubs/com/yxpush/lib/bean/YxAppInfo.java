package com.yxpush.lib.bean;

/**
 * Stand-in for the yxpush SDK (not served): the user the push token belongs to.
 */
public class YxAppInfo {
    private final String custNo;

    private YxAppInfo(String custNo) {
        this.custNo = custNo;
    }

    public String getCustNo() {
        return custNo;
    }

    public static class UserInfoBuilder {
        private final String custNo;

        public UserInfoBuilder(String custNo) {
            this.custNo = custNo;
        }

        public YxAppInfo build() {
            return new YxAppInfo(custNo);
        }
    }
}
