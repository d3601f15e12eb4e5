/*
 * Records an MP3 for JavaScript callers and reports the outcome through two React Native
 * callbacks. onSuccess receives the temporary file path from the recorder's onStop. onFail runs on
 * a recorder error, a start failure or a denied microphone permission. On API 23 and later,
 * startRecord checks RECORD_AUDIO and either starts at once or asks the host activity for it. It
 * parks the request in mRequestPermissionCallback, and onRequestPermissionsResult later hands the
 * grant results to it.
 */
package com.mivaro.mobile.mp.snmodule.record;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.SMPLog;

import java.io.IOException;

public class SRecordModule extends SBaseModule implements PermissionListener {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Set by startRecordImpl and read by the listener and onHandleError; each new start overwrites
	 * them.
	 */
	private Callback mOnSuccessCallback;
	private Callback mOnFailCallback;
    private Callback mRequestPermissionCallback;
	private RecorderAdpater mRecorder = new RecorderAdpater();

	public SRecordModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	/**
	 * Serves both listener errors and start failures; it does nothing until some start has stored
	 * a fail callback.
	 */
	private void onHandleError() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9042, new Class[0], void.class).isSupported) {
			return;
		}
		if (mOnFailCallback != null) {
			mOnFailCallback.invoke();
		}
	}

	@ReactMethod
	public void startRecord(final Callback onSuccess, final Callback onFail) {
		if (PatchProxy.proxy(new Object[]{onSuccess, onFail}, this, changeQuickRedirect, false, 9043, new Class[]{Callback.class, Callback.class}, void.class).isSupported) {
			return;
		}
        // Runtime permissions exist from API 23 on; earlier versions grant RECORD_AUDIO at install
        // time, so recording starts directly.
        if (Build.VERSION.SDK_INT < 23) {
            startRecordImpl(onSuccess, onFail);
        } else {
            if (ContextCompat.checkSelfPermission(getReactApplicationContext().getBaseContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                startRecordImpl(onSuccess, onFail);
            } else {
                // This is fetched before the pending check. With no attached activity, or one that
                // is not a PermissionAwareActivity, it throws IllegalStateException even when a
                // request is already pending.
                PermissionAwareActivity permissionAwareActivity = getPermissionAwareActivity();
                // Only one request is pending at a time; a startRecord made meanwhile fails at once.
                if (mRequestPermissionCallback != null) {
                    onFail.invoke();
                    return;
                }
                // Kept in a field so onRequestPermissionsResult can resume this request. The field
                // is cleared when the result arrives.
                mRequestPermissionCallback = new Callback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void invoke(Object... parameters) {
						if (PatchProxy.proxy(new Object[]{parameters}, this, changeQuickRedirect, false, 9048, new Class[]{Object[].class}, void.class).isSupported) {
							return;
						}
						// The first parameter is the grantResults array. Its first entry belongs
						// to RECORD_AUDIO, the only permission requested, and an empty array such
						// as {} counts as a denial and ends in onFail.
						int[] ret = (int[]) parameters[0];
                        if (ret.length > 0 && ret[0] == PackageManager.PERMISSION_GRANTED) {
                            startRecordImpl(onSuccess, onFail);
                        } else {
                            onFail.invoke();
                        }
                    }
                };
                String[] permissions = { Manifest.permission.RECORD_AUDIO };
                permissionAwareActivity.requestPermissions(permissions, 1000, this);
            }
        }
	}

	private void startRecordImpl(final Callback onSuccess, final Callback onFail) {
		if (PatchProxy.proxy(new Object[]{onSuccess, onFail}, this, changeQuickRedirect, false, 9044, new Class[]{Callback.class, Callback.class}, void.class).isSupported) {
			return;
		}
		// setFormat builds a new MP3Recorder on each call, so every recording gets a fresh
		// delegate with only the format chosen; no other setter is called here.
		mRecorder.setFormat("mp3");
		mOnSuccessCallback = onSuccess;
		mOnFailCallback = onFail;
		mRecorder.setOnRecorderStatusListener(new OnRecorderStatusListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			// Only stop and error are reported; start, pause and frame events are ignored.
			@Override
			public void onStart() {
			}

			@Override
			public void onPause() {
			}

			@Override
			public void onFrameRecorded(short[] frameBuffer, boolean isLastFrame) {

			}

			@Override
			public void onStop(String tempFilePath) {
				if (PatchProxy.proxy(new Object[]{tempFilePath}, this, changeQuickRedirect, false, 9049, new Class[]{String.class}, void.class).isSupported) {
					return;
				}
				if (mOnSuccessCallback != null) {
					mOnSuccessCallback.invoke(tempFilePath);
				}
			}

			@Override
			public void onError(String errMsg) {
				if (PatchProxy.proxy(new Object[]{errMsg}, this, changeQuickRedirect, false, 9050, new Class[]{String.class}, void.class).isSupported) {
					return;
				}
				onHandleError();
			}
		});
		try {
			mRecorder.start();
		} catch (IOException e) {
			SMPLog.e("SRecordModule", e.toString());
			onHandleError();
		}
	}

	@ReactMethod
	public void stopRecord() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9045, new Class[0], void.class).isSupported) {
			return;
		}
        // Relies on an earlier startRecordImpl having chosen the format; before that the adapter
        // has no delegate to forward to.
        mRecorder.stop();
	}

	@Override
	public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PatchProxyResult _result = PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 9046, new Class[]{int.class, String[].class, int[].class}, boolean.class);
		if (_result.isSupported) {
			return (Boolean) _result.result;
		}
		// Clearing the field before invoking the callback frees the slot for the next startRecord.
		// The request code is not compared with 1000, so any result delivered to this listener
		// answers the pending request, and true is returned whether or not a request was pending.
		Callback pending = mRequestPermissionCallback;
		mRequestPermissionCallback = null;
		if (pending != null) {
			// The activity is passed as a second argument, but the pending callback reads only the
			// first.
			pending.invoke(grantResults, getPermissionAwareActivity());
		}
		return true;
	}

	private PermissionAwareActivity getPermissionAwareActivity() {
		PatchProxyResult _result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9047, new Class[0], PermissionAwareActivity.class);
		if (_result.isSupported) {
			return (PermissionAwareActivity) _result.result;
		}
        Activity activity = getCurrentActivity();
        if (activity == null) {
            throw new IllegalStateException("Tried to use permissions API while not attached to an " + "Activity.");
        } else if (!(activity instanceof PermissionAwareActivity)) {
            throw new IllegalStateException("Tried to use permissions API but the host Activity doesn't" + " implement PermissionAwareActivity.");
        }
        return (PermissionAwareActivity) activity;
    }

	@Override
	public String getName() {
		return "SRecordModule";
	}
}
