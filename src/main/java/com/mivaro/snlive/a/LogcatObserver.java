/*
 * A LogSubject that still notifies observers on each publish. While DebugConfig.debug is true, it
 * also writes the message to Logcat at error level with a [LOGCAT] prefix.
 */
package com.mivaro.snlive.a;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.snlive.chat.a.DebugConfig;

/**
 * Logcat 日志收集器
 */
public class LogcatObserver extends LogSubject {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void publish(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, this, patchRedirect, false, 40284, new Class[]{String.class, String.class},
                void.class).isSupported) {
            return;
        }
        super.publish(tag, message);
        // The flag is read on every call, so changing it takes effect from the next message.
        if (!DebugConfig.debug) {
            return;
        }
        Log.e(tag, "[LOGCAT]" + message);
    }
}
