package com.mivaro.mobile.ebuy.snsdk.net.model;

/**
 * A failed request: errorType tells what went wrong (see the constants), statusCode is the HTTP
 * status when the server answered.
 */
public class SuningNetError extends Exception {
    /** No connection could be made or it broke off. */
    public static final int ERROR_TYPE_NETWORK = 1;
    /** The server answered with a status other than 2xx. */
    public static final int ERROR_TYPE_SERVER = 2;
    /** The answer could not be parsed. */
    public static final int ERROR_TYPE_PARSE = 3;
    /** The request timed out. */
    public static final int ERROR_TYPE_TIMEOUT = 4;

    public int errorType;
    public int statusCode;

    public SuningNetError(int errorType, int statusCode, String message, Throwable cause) {
        super(message, cause);
        this.errorType = errorType;
        this.statusCode = statusCode;
    }
}
