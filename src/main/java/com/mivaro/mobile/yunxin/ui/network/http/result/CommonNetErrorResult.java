package com.mivaro.mobile.yunxin.ui.network.http.result;

import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;

/**
 * A failed yunxin HTTP task: the server's result code or the error text in errorMsg, and for a
 * transport failure the SuningNetError type and HTTP status.
 */
public class CommonNetErrorResult extends BasicNetResult {

    private String errorMsg;

    private int errorType;

    private int statusCode;

    public CommonNetErrorResult() {
        super(false);
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMsg;
    }

    /**
     * The error as one line for logs and connection events.
     */
    public String getNerErrorInfo() {
        return "errorType = " + errorType + ", statusCode = " + statusCode + ", errorMsg = " + errorMsg;
    }

    @Override
    public String toString() {
        return "CommonNetErrorResult [" + getNerErrorInfo() + "]";
    }
}
