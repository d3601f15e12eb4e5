/*
 * Static Android logging helpers that write only while Debug.isDebug() is true. Each public method
 * picks a level and a stack depth. logger then builds a tag from the stack frame at that depth
 * (simple class name, method and line), the optional prefix and the thread name. It hands the
 * message text to the matching Log call.
 */
package com.selterel.tga.util;

import android.text.TextUtils;
import android.util.Log;

import com.selterel.tga.core.Debug;

public class CoreLog {

    /**
     * Stack depth used by the overloads without an index; it is a position in
     * Thread.getStackTrace(), whose top frames belong to CoreLog itself.
     */
    public static   int INDEX = 5;
    /**
     * Put before every tag with a colon when it is not empty; if building the tag throws, the
     * prefix alone becomes the tag.
     */
    public static   String tagPrefix = "Core";

    private static final String LOG_LEVEL_I = "i";
    private static final String LOG_LEVEL_D = "d";
    private static final String LOG_LEVEL_E = "e";
    private static final String LOG_LEVEL_W = "w";

    public static void d(Object message, int index) {
        logger(LOG_LEVEL_D, message, index);
    }

    public static void e(Object message, int index) {
        logger(LOG_LEVEL_E, message, index);
    }

    public static void i(Object message, int index) {
        logger(LOG_LEVEL_I, message, index);
    }
    public static void w(Object message) {
        logger(LOG_LEVEL_W, message, INDEX);
    }

    public static void d(Object message) {
        logger(LOG_LEVEL_D, message, INDEX);
    }

    public static void e(Object message) {
        logger(LOG_LEVEL_E, message, INDEX);
    }

    public static void i(Object message) {
        logger(LOG_LEVEL_I, message, INDEX);
    }

    public static void w(Object message, int index) {
        logger(LOG_LEVEL_W, message, index);
    }


    private static void logger(String type, Object message, int index) {
        if (!Debug.isDebug())
            return;

        // Concatenation turns a null message into "null" instead of throwing.
        String context = message + "";
        String thread = Thread.currentThread().getName();
        String tag = getTag(getCallerStackTraceElement(index)) + ":" + thread;
        switch (type) {
            case LOG_LEVEL_W:
                Log.w(tag, context);
                break;
            case LOG_LEVEL_D:
                Log.d(tag, context);
                break;
            case LOG_LEVEL_E:
                Log.e(tag, context);
                break;
            case LOG_LEVEL_I:
                Log.i(tag, context);
                break;
        }
    }

    private static String getTag(StackTraceElement caller) {
        try {
            String callerClazzName = caller.getClassName();
            // Keeps the text after the last dot, so a.b.Foo becomes Foo; with no dot, lastIndexOf
            // gives -1 and the whole name stays.
            callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
            String tag = String.format("%s.%s(Line:%d)", callerClazzName, caller.getMethodName(), caller.getLineNumber());
            if (!TextUtils.isEmpty(tagPrefix)) {
                tag = tagPrefix + ":" + tag;
            }
            return tag;
        } catch (Exception e) {
            return tagPrefix;
        }
    }

    private static StackTraceElement getCallerStackTraceElement(int index) {
        // A depth past the end of the trace is clamped to the last frame, e.g. index 40 on a
        // 30-frame trace reads frame 29.
        index = index >= Thread.currentThread().getStackTrace().length ?
                         Thread.currentThread().getStackTrace().length - 1 : index;
        return Thread.currentThread().getStackTrace()[index];
    }
}
