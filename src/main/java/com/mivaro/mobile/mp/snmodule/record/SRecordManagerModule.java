/*
 * Bridges audio recording to JavaScript as the React Native module SRecordManagerModule. start
 * builds the recorder from an options map and installs a listener that turns recorder callbacks
 * into JS events through sendEventToJs; pause, resume and stop only forward to the
 * RecorderAdpater. The five flag fields stay false until JS calls the matching onStart, onPause,
 * onStop, onFrameRecorded or onError method. No shown code sets them back to false, so an event is
 * emitted only once JS has opted into it.
 */
package com.mivaro.mobile.mp.snmodule.record;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.SMPLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SRecordManagerModule extends SBaseModule {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Opt-in flags checked by the listener on each event; each is set to true by the React method
	 * of the same name near the end of the class.
	 */
	private boolean mOnStartCallback;
	private boolean mOnPauseCallback;
	private boolean mOnStopCallback;
	private boolean mOnFrameRecordedCallback;
	private boolean mOnErrorCallback;
	private RecorderAdpater mRecorder = new RecorderAdpater();

	public SRecordManagerModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@ReactMethod
	public void start(final ReadableMap options) {
		if (PatchProxy.proxy(new Object[]{options}, this, changeQuickRedirect, false, 9033, new Class[]{ReadableMap.class}, void.class).isSupported) {
			return;
		}
		// Format goes first because setFormat creates the delegate that the later setters write
		// to. Every key is read unconditionally, so options must carry all seven: format,
		// duration, sampleRate, numberOfChannels, encodeBitRate, frameSize and audioSource.
		mRecorder.setFormat(options.getString("format"));
		mRecorder.setDuration(options.getInt("duration"));
		mRecorder.setSampleRate(options.getInt("sampleRate"));
		mRecorder.setNumberOfChannels(options.getInt("numberOfChannels"));
		mRecorder.setEncodeBitRate(options.getInt("encodeBitRate"));
		mRecorder.setFrameSize(options.getInt("frameSize"));
		mRecorder.setAudioSource(options.getString("audioSource"));
		// A new listener is installed on every start and replaces the one from the previous
		// recording.
		mRecorder.setOnRecorderStatusListener(new OnRecorderStatusListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onStart() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9037, new Class[0], void.class).isSupported) {
					return;
				}
				if (mOnStartCallback) {
					sendEventToJs("onStart", null);
				}
			}

			@Override
			public void onPause() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9038, new Class[0], void.class).isSupported) {
					return;
				}
				if (mOnPauseCallback) {
					sendEventToJs("onPause", null);
				}
			}

			@Override
			public void onFrameRecorded(final short[] frameBuffer, final boolean isLastFrame) {
				if (PatchProxy.proxy(new Object[]{frameBuffer, new Byte(isLastFrame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9039, new Class[]{short[].class, boolean.class}, void.class).isSupported) {
					return;
				}
				if (mOnFrameRecordedCallback) {
					WritableMap writableMap = Arguments.createMap();
					// Each short is widened to an int and boxed, which gives the bridge a list of
					// numbers: a frame of {-3, 0, 12} reaches JS as frameBuffer [-3, 0, 12]
					// together with the isLastFrame flag.
					List<Object> list = new ArrayList<>(frameBuffer.length);
					for (int v : frameBuffer) {
						list.add(v);
					}
					writableMap.putArray("frameBuffer", Arguments.fromList(list));
					writableMap.putBoolean("isLastFrame", isLastFrame);
					sendEventToJs("onFrameRecorded", writableMap);
				}
			}

			@Override
			public void onStop(final String tempFilePath) {
				if (PatchProxy.proxy(new Object[]{tempFilePath}, this, changeQuickRedirect, false, 9040, new Class[]{String.class}, void.class).isSupported) {
					return;
				}
				if (mOnStopCallback) {
					WritableMap writableMap = Arguments.createMap();
					writableMap.putString("tempFilePath", tempFilePath);
					sendEventToJs("onStop", writableMap);
				}
			}

			@Override
			public void onError(final String errmsg) {
				if (PatchProxy.proxy(new Object[]{errmsg}, this, changeQuickRedirect, false, 9041, new Class[]{String.class}, void.class).isSupported) {
					return;
				}
				if (mOnErrorCallback) {
					WritableMap writableMap = Arguments.createMap();
					writableMap.putString("errMsg", errmsg);
					sendEventToJs("onError", writableMap);
				}
			}
		});
		try {
			mRecorder.start();
		} catch (IOException e) {
			// A start failure reaches JS as the same onError event that the listener sends, but
			// only after JS has opted in; the log line is written either way.
			if (mOnErrorCallback) {
				WritableMap writableMap = Arguments.createMap();
				writableMap.putString("errMsg", e.getMessage());
				sendEventToJs("onError", writableMap);
			}
			SMPLog.e(e.toString());
		}
	}

	@ReactMethod
	public void pause() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9034, new Class[0], void.class).isSupported) {
			return;
		}
		mRecorder.pause();
	}

	@ReactMethod
	public void resume() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9035, new Class[0], void.class).isSupported) {
			return;
		}
		try {
			mRecorder.resume();
		} catch (IOException e) {
			// Unlike a start failure, a resume failure is only logged and never reaches JS as an
			// onError event.
			SMPLog.e(e.toString());
		}
	}

	@ReactMethod
	public void stop() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9036, new Class[0], void.class).isSupported) {
			return;
		}
		mRecorder.stop();
	}

	@ReactMethod
	public void onStart() {
		mOnStartCallback = true;
	}

	@ReactMethod
	public void onPause() {
		mOnPauseCallback = true;
	}

	@ReactMethod
	public void onStop() {
		mOnStopCallback = true;
	}

	@ReactMethod
	public void onFrameRecorded() {
		mOnFrameRecordedCallback = true;
	}

	@ReactMethod
	public void onError() {
		mOnErrorCallback = true;
	}

	@Override
	public String getName() {
		return "SRecordManagerModule";
	}
}
