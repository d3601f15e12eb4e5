/*
 * Declares only native methods: two public overloads of a that return strings, and three private
 * ones, plus the redirect field.
 */
package com.mivaro.fpcore;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 由本地库实现的方法
 */

public class FingerprintNative {
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public static native String a();
	
	public static native String a(Context context);
	
	private static native boolean b();

	private static native boolean c();

	private static native String b(Context context);

}
