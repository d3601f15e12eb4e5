package com.mivaro.mobile.ebuy.snsdk.cache.net;

/**
 * The bytes a NetConnector fetched and the HTTP status.
 */
public class NetResult {
    public final int statusCode;
    public final byte[] data;

    public NetResult(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }

    public boolean isSuccess() {
        return statusCode == 200 && data != null;
    }
}
