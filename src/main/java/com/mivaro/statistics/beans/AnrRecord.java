package com.mivaro.statistics.beans;

/**
 * An ANR the app had: when, in which process, and the main thread's stack.
 */
public class AnrRecord {
    public String time;
    public String process;
    public String stack;

    @Override
    public String toString() {
        return time + "|" + process + "|" + stack;
    }
}
