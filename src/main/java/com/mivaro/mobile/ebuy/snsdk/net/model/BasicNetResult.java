/*
 * Holds a task's outcome as plain fields set by one of five constructors: the three that take a
 * flag may carry data and a data type, and the two that take an error message always set success
 * to false. Only success and data can be changed afterwards.
 */
package com.mivaro.mobile.ebuy.snsdk.net.model;

/**
 * Plain result of a task: a success flag, an optional payload and, on failure, an error code and
 * message.
 */
public class BasicNetResult implements SuningNetResult {
    private boolean success;
    private Object data;
    private int errorCode;
    private String errorMessage;
    private int dataType;

    public BasicNetResult(boolean success) {
        this.success = success;
    }

    public BasicNetResult(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }

    public BasicNetResult(boolean success, int dataType, Object data) {
        this.success = success;
        this.dataType = dataType;
        this.data = data;
    }

    public BasicNetResult(int errorCode, String errorMessage) {
        this.success = false;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public BasicNetResult(String errorMessage) {
        this.success = false;
        this.errorMessage = errorMessage;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public int getDataType() {
        return dataType;
    }

    @Override
    public int getResultCode() {
        // A success reports 0 whatever errorCode holds, and a failure built without a code also
        // reports 0, because errorCode then keeps its default.
        return success ? 0 : errorCode;
    }
}
