/*
 * Static helpers: checking whether a service runs, asking for a runtime permission, opening the
 * dialer and reading a cached app version. Each method first asks PatchProxy whether a redirect
 * supplies its result.
 */
package com.mivaro.mobile.yunxin.ui.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;

import java.util.List;

public class RuntimeUtils {
	/**
	 * Passed to each PatchProxy.proxy call here, with a null target because all methods are
	 * static.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * An empty value means not yet loaded, and getAppVersion() fills it in once.
	 */
	private static String appVersion = "";
	public static String REQUEST_CALL_URL = "";

	public static boolean isServiceRunning(Context context, String ServiceName) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, ServiceName}, null, changeQuickRedirect, true, 32428, new Class[]{Context.class, String.class}, Boolean.TYPE);
		if (result.isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		try {
			ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the first 200 running services are checked.
			List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(200);
			if (runningService == null || runningService.size() <= 0) {
				return false;
			}
			for (int i = 0, len = runningService.size(); i < len; i++) {
				// Needs the full class name, such as "pkg.MyService", because it is compared
				// exactly with getClassName().
				if (runningService.get(i).service.getClassName().equals(ServiceName)) {
					return true;
				}
			}
		} catch (Exception e) {
			// Any exception, including a failed system service lookup, counts as not running.
			return false;
		}
		return false;
	}

	/**
	 * Request codes for requestIfNeedPermission; the permission result comes back to the activity
	 * with the same code.
	 */
	public static final int REQUEST_RECORD_AUDIO = 0;
	public static final int REQUEST_READ_EXTERNAL_STORAGE = 1;
	public static final int REQUEST_CAMERA = 2;
	public static final int REQUEST_VIDEO_CAMERA = 3;
	public static final int REQUEST_VIDEO_RECORD_AUDIO = 4;
	public static final int REQUEST_PHONE = 5;

	/**
	 * Returns true when the caller may go on now: a null permission, API below 23, already
	 * granted, or an exception. Returns false after starting a request, whose answer arrives later
	 * in the activity's onRequestPermissionsResult.
	 */
	public static boolean requestIfNeedPermission(Activity act, String permission, int requestCode) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{act, permission, new Integer(requestCode)}, null, changeQuickRedirect, true, 32429, new Class[]{Activity.class, String.class, Integer.TYPE}, Boolean.TYPE);
		if (result.isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		SuningLog.i("RuntimeUtils", "requestIfNeedPermission permission = " + permission + ",requestCode = " + requestCode);
		if (permission == null) {
			return true;
		}
		try {
			// Build.VERSION_CODES.M = 23
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				return true;
			}

			if (ActivityCompat.checkSelfPermission(act, permission) != PackageManager.PERMISSION_GRANTED) {
				SuningLog.i("RuntimeUtils", "requestIfNeedPermission permission = " + permission + " not granted!");
				SuningLog.i("RuntimeUtils", "requestIfNeedPermission permission = " + permission + " need show request permission");
				ActivityCompat.requestPermissions(act, new String[]{permission}, requestCode);
				return false;
			}
		} catch (Exception e) {
			SuningLog.e("RuntimeUtils", "requestIfNeedPermission occurred exception");
			return true;
		}
		return true;
	}

	public static void call(Context context, String phoneNumber) {
		if (PatchProxy.proxy(new Object[]{context, phoneNumber}, null, changeQuickRedirect, true, 32430, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		try {
			Intent callIntent = new Intent();
			// ACTION_DIAL only opens the dialer with the number filled in, so no call permission
			// is needed; "123" becomes "tel:123".
			callIntent.setAction(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + phoneNumber);
			callIntent.setData(data);
			context.startActivity(callIntent);
		} catch (Exception e) {
			// For example, when no app handles the dial intent.
			SuningLog.e("RuntimeUtils", "call occurred exception");
		}
	}

	public static String getAppVersion() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32431, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// While the chat service instance is null, "" is returned and the lookup is tried again on
		// the next call.
		if (TextUtils.isEmpty(appVersion) && YXBaseChatService.getInstance() != null) {
			appVersion = YunxinPreferenceUtil.getVersion(YXBaseChatService.getInstance().getThat());
		}
		return appVersion;
	}
}
