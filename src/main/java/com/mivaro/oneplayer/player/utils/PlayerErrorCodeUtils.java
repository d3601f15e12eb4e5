/*
 * Maps native player error codes to fixed messages in a table that init fills once; getErrorMsg
 * falls back to a generic text holding the code.
 */
package com.mivaro.oneplayer.player.utils;

import android.util.SparseArray;

/**
 * Readable messages of the native player's error codes.
 */
public class PlayerErrorCodeUtils {
    private static final SparseArray<String> MESSAGES = new SparseArray<String>();

    public static synchronized void init() {
        // Later calls return here, so the table is filled only once.
        if (MESSAGES.size() > 0) {
            return;
        }
        MESSAGES.put(-1, "unknown error");
        MESSAGES.put(1, "media open failed");
        MESSAGES.put(2, "stream read failed");
        MESSAGES.put(3, "decode failed");
        MESSAGES.put(4, "render failed");
        MESSAGES.put(100, "player died");
        MESSAGES.put(-110, "connect timed out");
    }

    public static synchronized String getErrorMsg(int what) {
        String message = MESSAGES.get(what);
        // An unlisted code, or any code before init, gives a generic text; for example, 7 becomes
        // "player error 7".
        return message == null ? "player error " + what : message;
    }
}
