/*
 * Wrapper over android.util.Log that drops output while logEnabled is false and skips null
 * messages or throwables. Single-argument overloads log under the fixed tag "SMPLog", overloads
 * taking a caller derive the tag through getTag, and the three-argument forms take an explicit
 * tag. Each method first defers to PatchProxy and returns early when a replacement handles the
 * call. Other classes in this package read logEnabled directly so they can skip building message
 * strings when logging is off.
 */
package com.mivaro.mobile.mp.util;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * @Description: 打印日志
 */
public class SMPLog {

    /**
     * Fallback tag for the single-argument overloads and for a null caller in getTag.
     */
    private static final String TAG = "SMPLog";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Global switch, true by default and public so it can be changed at run time; every level
     * checks it before calling Log, and SMPImageUtil, SMPMarker and TestLog test it before
     * building their messages.
     */
    public static boolean logEnabled = true;

    public static void v(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 10700, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // A null message is dropped here rather than passed on to Log.
        if (logEnabled && msg != null) {
            Log.v(TAG, msg);
        }
    }

    public static void v(Object caller, String msg) {
        if (PatchProxy.proxy(new Object[]{caller, msg}, null, changeQuickRedirect, true, 10701, new Class[]{Object.class, String.class}, void.class).isSupported) {
            return;
        }
        if (logEnabled && msg != null) {
            // The tag comes from the caller: in a class Foo, v(this, "x") tags with "Foo", while
            // v("Net", "x") tags with "Net".
            Log.v(getTag(caller), msg);
        }
    }

    public static void d(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 10702, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (logEnabled && msg != null) {
            Log.d(TAG, msg);
        }
    }

    public static void d(Object caller, String msg) {
        if (PatchProxy.proxy(new Object[]{caller, msg}, null, changeQuickRedirect, true, 10703, new Class[]{Object.class, String.class}, void.class).isSupported) {
            return;
        }
        if (logEnabled && msg != null) {
            Log.d(getTag(caller), msg);
        }
    }

    public static void i(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 10704, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (logEnabled && msg != null) {
            Log.i(TAG, msg);
        }
    }

    public static void i(Object caller, String msg) {
        if (PatchProxy.proxy(new Object[]{caller, msg}, null, changeQuickRedirect, true, 10705, new Class[]{Object.class, String.class}, void.class).isSupported) {
            return;
        }
        if (logEnabled && msg != null) {
            Log.i(getTag(caller), msg);
        }
    }

    public static void w(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 10706, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (logEnabled && msg != null) {
            Log.w(TAG, msg);
        }
    }

    public static void w(Object caller, String msg) {
        if (PatchProxy.proxy(new Object[]{caller, msg}, null, changeQuickRedirect, true, 10707, new Class[]{Object.class, String.class}, void.class).isSupported) {
            return;
        }
        if (logEnabled && msg != null) {
            Log.w(getTag(caller), msg);
        }
    }

    public static void w(Object caller, Throwable thr) {
        if (PatchProxy.proxy(new Object[]{caller, thr}, null, changeQuickRedirect, true, 10708, new Class[]{Object.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        // Here the throwable, not a message, must be non-null; its getMessage() becomes the log
        // text and may itself be null, with the stack trace still attached.
        if (logEnabled && thr != null) {
            Log.w(getTag(caller), thr.getMessage(), thr);
        }
    }

    public static void w(String tag, String msg, Throwable thr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, thr}, null, changeQuickRedirect, true, 10709, new Class[]{String.class, String.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        // Only thr is checked; tag and msg go to Log exactly as given.
        if (logEnabled && thr != null) {
            Log.w(tag, msg, thr);
        }
    }

    public static void e(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 10710, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (logEnabled && msg != null) {
            Log.e(TAG, msg);
        }
    }

    public static void e(Object caller, String msg) {
        if (PatchProxy.proxy(new Object[]{caller, msg}, null, changeQuickRedirect, true, 10711, new Class[]{Object.class, String.class}, void.class).isSupported) {
            return;
        }
        if (logEnabled && msg != null) {
            Log.e(getTag(caller), msg);
        }
    }

    public static void e(String tag, String msg, Throwable thr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, thr}, null, changeQuickRedirect, true, 10712, new Class[]{String.class, String.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        if (logEnabled && thr != null) {
            Log.e(tag, msg, thr);
        }
    }

    /**
     * Calls shaped like e(String, Throwable), such as UrlUtil's SMPLog.e(TAG, e), resolve to this
     * overload because no e(String, Throwable) exists, so a String caller becomes the tag itself,
     * giving "UrlUtil" there.
     */
    public static void e(Object caller, Throwable thr) {
        if (PatchProxy.proxy(new Object[]{caller, thr}, null, changeQuickRedirect, true, 10713, new Class[]{Object.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        if (logEnabled && thr != null) {
            Log.e(getTag(caller), thr.getMessage(), thr);
        }
    }

    /**
     * Maps a caller to a tag: null gives TAG, a String gives its own value, and any other object
     * gives its class's simple name, which is empty for anonymous classes.
     */
    private static String getTag(Object caller) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{caller}, null, changeQuickRedirect, true, 10714, new Class[]{Object.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (caller == null) {
            return TAG;
        } else {
            String tag = caller.getClass().getSimpleName();
            // Comparing the simple name lets a plain String passed as the caller act as a literal
            // tag, which TestLog relies on for "ReactNativeJS".
            if ("String".equals(tag)) {
                tag = caller.toString();
            }
            return tag;
        }
    }
}
