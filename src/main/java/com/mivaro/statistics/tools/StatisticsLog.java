/*
 * Static logging front end for the statistics code, writing to android.util.Log under one shared
 * tag. Every method does nothing unless the static enabled flag is set, and the flag starts out
 * false. Most methods prefix the text through formatMsg; logErrorFromContext uses the context's
 * class name instead.
 */
package com.mivaro.statistics.tools;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class StatisticsLog {
	/**
	 * Each method reads this on entry, so changing it at run time affects every later call.
	 */
	public static boolean enabled = false;
	/**
	 * Public and mutable, so changing it redirects all later output, logErrorFromContext included.
	 */
	public static String tag = "Statistics_cloudytrace";
	/**
	 * Set by the Robust patching library; when it holds a patch for a method, PatchProxy.proxy
	 * reports isSupported and that method returns without running its own body. The same guard
	 * opens each method here.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private static BoundedCache<String> cache = new BoundedCache<String>(1000);
	private static String formatMsg(String s) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { s }, null, changeQuickRedirect, true, 41437,
				new Class[] { String.class }, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// The message sits inside the brackets and nothing follows the colon: "abc" becomes
		// "[StatisticsLog][abc]: ".
		return String.format("[StatisticsLog][%s]: ", s);
	}

	public static void logDebug(String s) {
		if (PatchProxy.proxy(new Object[] { s }, null, changeQuickRedirect, true, 41438, new Class[] { String.class },
				Void.TYPE).isSupported) {
			return;
		}
		if (enabled) {
			Log.d(tag,formatMsg(s));
		}
	}

	public static void logThrowable(Throwable throwable) {
		if (PatchProxy.proxy(new Object[] { throwable }, null, changeQuickRedirect, true, 41439,
				new Class[] { Throwable.class }, Void.TYPE).isSupported) {
			return;
		}
		if (enabled) {
			// Error level, with the stack trace only and no extra message.
			Log.e(tag, formatMsg(Log.getStackTraceString(throwable)));
		}
	}

	public static void logError(String message) {
		if (PatchProxy.proxy(new Object[] { message }, null, changeQuickRedirect, true, 41440, new Class[] { String.class },
				Void.TYPE).isSupported) {
			return;
		}
		if (enabled) {
			Log.e(tag, formatMsg(message));
		}
	}

	public static void logErrorWithThrowable(String msg, Throwable throwable) {
		if (PatchProxy.proxy(new Object[] { msg, throwable }, null, changeQuickRedirect, true, 41441,
				new Class[] { String.class, Throwable.class }, Void.TYPE).isSupported) {
			return;
		}
		if (StatisticsLog.enabled) {
			// The stack trace follows the message on a new line, all inside the formatted prefix.
			Log.e(tag, formatMsg(msg + "\n" + Log.getStackTraceString(throwable)));
		}
	}

	public static void logDebugMessage(String message) {
		if (PatchProxy.proxy(new Object[] { message }, null, changeQuickRedirect, true, 41442, new Class[] { String.class },
				Void.TYPE).isSupported) {
			return;
		}
		if (enabled) {
			// Debug level, same output as logDebug.
			Log.d(tag, formatMsg(message));
		}
	}

	public static void logVerbose(String s) {
		if (PatchProxy.proxy(new Object[] { s }, null, changeQuickRedirect, true, 41443, new Class[] { String.class },
				Void.TYPE).isSupported) {
			return;
		}
		if (enabled) {
			Log.v(tag, formatMsg(s));
		}
	}

	public static void logInfo(String s) {
		if (PatchProxy.proxy(new Object[] { s }, null, changeQuickRedirect, true, 41444, new Class[] { String.class },
				Void.TYPE).isSupported) {
			return;
		}
		if (enabled) {
			Log.i(tag, formatMsg(s));
		}
	}

	public static void logErrorMessage(String message) {
		if (PatchProxy.proxy(new Object[] { message }, null, changeQuickRedirect, true, 41445, new Class[] { String.class },
				Void.TYPE).isSupported) {
			return;
		}
		if (enabled) {
			Log.e(tag, formatMsg(message));
		}
	}

	public static void logErrorWithStack(String msg, Throwable e) {
		if (PatchProxy.proxy(new Object[] { msg, e }, null, changeQuickRedirect, true, 41446,
				new Class[] { String.class, Throwable.class }, Void.TYPE).isSupported) {
			return;
		}
		if (enabled) {
			Log.e(tag, formatMsg(msg + "\n" + Log.getStackTraceString(e)));
		}
	}

	public static void logThrowableError(Throwable e) {
		if (PatchProxy.proxy(new Object[] { e }, null, changeQuickRedirect, true, 41447, new Class[] { Throwable.class },
				Void.TYPE).isSupported) {
			return;
		}
		if (enabled) {
			Log.e(tag, formatMsg(Log.getStackTraceString(e)));
		}
	}

	public static void logErrorFromContext(Context context, String s) {
		if (PatchProxy.proxy(new Object[] { context, s }, null, changeQuickRedirect, true, 41448,
				new Class[] { Context.class, String.class }, Void.TYPE).isSupported) {
			return;
		}
		if (enabled) {
			// The canonical name is null for anonymous and local classes, so the line then starts
			// with "null:"; a null context throws only while logging is enabled.
			String className = context.getClass().getCanonicalName();
			Log.e(tag, className + ":" + s);
		}
	}
}
