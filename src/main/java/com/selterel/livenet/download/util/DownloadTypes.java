/*
 * Int constants shared by the download code, plus describe for readable logs.
 */
package com.selterel.livenet.download.util;

/**
 * The download commands (RequestInfo dictates) and task states (DownloadJob status).
 */
public class DownloadTypes {

    /**
     * Commands and states use separate ranges, 10 to 12 and 42 to 47, so one switch in describe
     * can name both without a clash.
     */
    public static final int DICTATE_ADD = 10;
    public static final int DICTATE_STOP = 11;
    public static final int DICTATE_REMOVE = 12;

    public static final int STATUS_WAITING = 42;
    public static final int STATUS_LOADING = 43;
    public static final int STATUS_PAUSED = 44;
    public static final int STATUS_NEW = 45;
    public static final int STATUS_COMPLETED = 46;
    public static final int STATUS_FAILED = 47;

    /**
     * Returns the lowercase name of a known command or state. Any other value comes back as its
     * digits, so describe(99) gives "99".
     */
    public static String describe(int value) {
        switch (value) {
            case DICTATE_ADD:
                return "add";
            case DICTATE_STOP:
                return "stop";
            case DICTATE_REMOVE:
                return "remove";
            case STATUS_WAITING:
                return "waiting";
            case STATUS_LOADING:
                return "loading";
            case STATUS_PAUSED:
                return "paused";
            case STATUS_NEW:
                return "new";
            case STATUS_COMPLETED:
                return "completed";
            case STATUS_FAILED:
                return "failed";
            default:
                return String.valueOf(value);
        }
    }
}
