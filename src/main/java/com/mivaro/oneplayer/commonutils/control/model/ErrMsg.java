/*
 * Holds one play error as four fields fixed at construction. toString writes all four and quotes
 * the message, so code 1, extra 2, source 3 and message "x" give ErrMsg{code=1, extra=2, source=3,
 * message='x'}.
 */
package com.mivaro.oneplayer.commonutils.control.model;

/**
 * One play error: code, extra code, the source that raised it and a readable message.
 */
public class ErrMsg {
    private final int code;
    private final int extra;
    private final int source;
    private final String message;

    public ErrMsg(int code, int extra, int source, String message) {
        this.code = code;
        this.extra = extra;
        this.source = source;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public int getExtra() {
        return extra;
    }

    public int getSource() {
        return source;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrMsg{code=" + code + ", extra=" + extra + ", source=" + source + ", message='" + message + "'}";
    }
}
