package com.mivaro.mobile.ebuy.snsdk.net.model;

/**
 * The outcome of a network task as handed to its OnResultListener.
 */
public interface SuningNetResult {
    boolean isSuccess();

    Object getData();

    int getErrorCode();

    String getErrorMessage();

    int getDataType();

    int getResultCode();
}
