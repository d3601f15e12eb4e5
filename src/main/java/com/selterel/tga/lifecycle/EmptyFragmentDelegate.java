package com.selterel.tga.lifecycle;

import com.selterel.tga.util.CoreLog;

/**
 * Used when no module supplies a delegate; logs why once and ignores every step.
 */
public class EmptyFragmentDelegate implements FragmentDelegate {

    private final int code;
    private final String msg;

    public EmptyFragmentDelegate(int code, String msg) {
        this.code = code;
        this.msg = msg;
        CoreLog.w("no fragment delegate: " + code + " " + msg);
    }

    @Override
    public void onFragmentLife(int step, Object... args) {
    }
}
