package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK (not served): the Weibo app's answer to a share, errCode 0 success,
 * 1 cancelled, 2 failed.
 */
public class BaseResponse {
    public int errCode;
    public String errMsg;

    public BaseResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
