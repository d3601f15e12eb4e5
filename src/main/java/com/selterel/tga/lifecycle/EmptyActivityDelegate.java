package com.selterel.tga.lifecycle;

import com.selterel.tga.util.CoreLog;

/**
 * Used when no module supplies a delegate; logs why once and ignores every step.
 */
public class EmptyActivityDelegate implements ActivityDelegate {

    private final int code;
    private final String msg;

    public EmptyActivityDelegate(int code, String msg) {
        this.code = code;
        this.msg = msg;
        CoreLog.w("no activity delegate: " + code + " " + msg);
    }

    @Override
    public void onActivityLife(int step, Object... args) {
    }
}
