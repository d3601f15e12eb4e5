package com.mivaro.live.pusher.server_api;

/**
 * A failed stream or live call, with the server's (or a local negative) error code.
 */
public class LiveException extends Exception {

    private final int code;

    public LiveException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
