/*
 * Bridges a JavaScript background-audio API to a hidden SAudio view. playBackgroundAudio creates a
 * 1x1 player under a fixed id in the current activity's content view, and the pause, seek, stop
 * and state methods find it again by that id. Player work is posted to one main-looper Handler, so
 * it runs in request order. The shared mPlayStatus field moves between init, start and pause. Stop
 * and natural end return it to init and remove the view.
 */
package com.mivaro.mobile.mp.snmodule.audio;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snview.saudio.SAudio;

public class SBackgroundAudioModule extends SBaseModule {
	/**
	 * Read by the PatchProxy.proxy calls below. When the proxy reports a call as supported, the
	 * method returns before running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * These codes are also sent to JavaScript as the status field by
	 * getBackgroundAudioPlayerState.
	 */
	private final static int STATUS_PAUSE = 0;
	private final static int STATUS_START = 1;
	private final static int STATUS_INIT = 2;
	private final static int STATUS_STOP = 4;

	// View id of the hidden player attached to the activity's content view
	private final static int SAUDIO_ID = 9999;

	/**
	 * URL of the latest play request. It is reported as dataUrl only while the status is not init.
	 */
	private String mDataUrl;

	/**
	 * Init means no player view should exist. Play sets start, pause sets pause, and stop or
	 * natural end set init again.
	 */
	private int mPlayStatus = STATUS_INIT;

	/**
	 * One pending pair per play request. At most one of the two is invoked, and then both are
	 * cleared together.
	 */
	private Callback mOnPlaySuccessCallback;
	private Callback mOnPlayFailCallback;
	/**
	 * This is not cleared after use, so every onSeeked event invokes it until the next seek
	 * request replaces it.
	 */
	private Callback mOnSeekSuccessCallback;

	/**
	 * Only ever set to true, by the on* bridge methods. Each flag decides whether the matching
	 * player event is sent to JavaScript.
	 */
	private boolean mOnPlayCallback;
	private boolean mOnPauseCallback;
	private boolean mOnStopCallback;

	/**
	 * Posting to the main looper keeps every view change on the UI thread, as Android requires.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public SBackgroundAudioModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@ReactMethod
	public void getBackgroundAudioPlayerState(Callback successCallback, Callback failCallback) {
		if (PatchProxy.proxy(new Object[]{successCallback, failCallback}, this, changeQuickRedirect, false, 8610, new Class[]{Callback.class,
				Callback.class}, Void.TYPE).isSupported) {
			return;
		}

		if (successCallback == null) {
			return;
		}

		try {
			String dataUrl = "";
			int duration = 0;
			int currentPosition = 0;

			// In init there is no player, so zeros and an empty URL are reported. Otherwise a
			// missing view makes getSAudio return null, and the resulting exception reaches
			// failCallback.
			if (mPlayStatus != STATUS_INIT) {
				SAudio sAudio = getSAudio();
				duration = (int) sAudio.getDuration();
				currentPosition = (int) sAudio.getCurrentPosition();

				dataUrl = mDataUrl;
			}

			WritableMap writableMap = Arguments.createMap();
			writableMap.putInt("duration", duration);
			writableMap.putInt("currentPosition", currentPosition);
			writableMap.putInt("status", mPlayStatus);
			// Download progress is not tracked, so this is always 0.
			writableMap.putInt("downloadPercent", 0);
			writableMap.putString("dataUrl", dataUrl);
			successCallback.invoke(writableMap);
		} catch (Exception e) {
			if (failCallback != null) {
				failCallback.invoke();
			}
		}
	}

	@ReactMethod
	public void playBackgroundAudio(ReadableMap sBackgroundAudioManager, Callback successCallback, Callback failCallback) {
		if (PatchProxy.proxy(new Object[]{sBackgroundAudioManager, successCallback, failCallback}, this, changeQuickRedirect, false, 8611, new Class[]{ReadableMap.class,
				Callback.class, Callback.class}, Void.TYPE).isSupported) {
			return;
		}

		String url = sBackgroundAudioManager.getString("dataUrl");
		sBackgroundAudioManager.getString("title");
		sBackgroundAudioManager.getString("coverImgUrl");
		// The callbacks are stored here and settled later inside a posted runnable.
		mDataUrl = url;
		mOnPlaySuccessCallback = successCallback;
		mOnPlayFailCallback = failCallback;

		// The status becomes start right away, before the posted runnable runs. A second play
		// request arriving first therefore takes the start branch.
		if (mPlayStatus == STATUS_INIT) {
			handlePlay(url);
			mPlayStatus = STATUS_START;
		} else if (mPlayStatus == STATUS_START) {
			// The stop runnable is posted before handlePlay's on the same handler. It removes the
			// old view before a new view with the same id is added.
			stopBackgroundAudio();

			handlePlay(url);
			mPlayStatus = STATUS_START;
		} else if (mPlayStatus == STATUS_PAUSE) {
			// A paused player is resumed in place, with no new view. The status is checked again
			// because a stop may run before this runnable does.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mPlayStatus == STATUS_PAUSE && getSAudio() != null) {
						getSAudio().playOrPause();
						mPlayStatus = STATUS_START;
						if (mOnPlaySuccessCallback != null) {
							mOnPlaySuccessCallback.invoke();
						}
						mOnPlaySuccessCallback = null;
						mOnPlayFailCallback = null;
					}
				}
			});
		}
	}

	/**
	 * Builds and starts a new player on the main thread, then settles the pending play callbacks
	 * from this module's fields.
	 */
	private void handlePlay(final String url) {
		if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 8612, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}

		mHandler.post(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8618, new Class[0], Void.TYPE).isSupported) {
					return;
				}

				// With no activity there is nowhere to attach the view. The status falls back to
				// init and the request fails.
				if (getCurrentActivity() == null) {
					mPlayStatus = STATUS_INIT;
					if (mOnPlayFailCallback != null) {
						mOnPlayFailCallback.invoke();
					}
					mOnPlaySuccessCallback = null;
					mOnPlayFailCallback = null;
					return;
				}
				ViewGroup viewGroup = (ViewGroup) getCurrentActivity().getWindow().getDecorView().findViewById(android.R.id.content);
				SAudio sAudio = new SAudio(getCurrentActivity());
				// The fixed id is how getSAudio finds this view later. The 1x1 size keeps it
				// effectively invisible.
				sAudio.setId(SAUDIO_ID);
				sAudio.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
				viewGroup.addView(sAudio);

				sAudio.setOnPlayStatusListener(new SAudio.OnPlayStatusListener() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onCanplay() {

					}

					@Override
					public void onBindwaiting() {

					}

					@Override
					public void onSeeking() {

					}

					@Override
					public void onSeeked() {
						if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8624, new Class[0], Void.TYPE).isSupported) {
							return;
						}

						// The callback is invoked on every seek completion, including repeats from
						// a single request.
						if (mOnSeekSuccessCallback != null) {
							mOnSeekSuccessCallback.invoke();
						}
					}

					@Override
					public void onBindplay() {
						if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8619, new Class[0], Void.TYPE).isSupported) {
							return;
						}

						if (mOnPlayCallback) {
							sendEventToJs("onBackgroundAudioPlay", null);
						}
					}

					@Override
					public void onBindtimeupdate(long position, long duration) {

					}

					@Override
					public void onBindpause() {
						if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8620, new Class[0], Void.TYPE).isSupported) {
							return;
						}

						if (mOnPauseCallback) {
							sendEventToJs("onBackgroundAudioPause", null);
						}
					}

					@Override
					public void onStop() {
						if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8621, new Class[0], Void.TYPE).isSupported) {
							return;
						}

						if (mOnStopCallback) {
							sendEventToJs("onBackgroundAudioStop", null);
						}
					}

					@Override
					public void onBindended() {
						if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8622, new Class[0], Void.TYPE).isSupported) {
							return;
						}

						// A natural end is reported as a stop event. The view is then dropped, so
						// the next play builds a fresh player.
						if (mOnStopCallback) {
							sendEventToJs("onBackgroundAudioStop", null);
						}

						mPlayStatus = STATUS_INIT;
						removeSAudio();
					}

					@Override
					public void onBinderror(int error) {
						if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 8623, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
							return;
						}

						// This fires a callback only if the pending pair was not already cleared
						// by a successful play() call.
						if (mOnPlayFailCallback != null) {
							mOnPlayFailCallback.invoke();
						}
						mOnPlaySuccessCallback = null;
						mOnPlayFailCallback = null;
					}
				});

				sAudio.setUrl(url);
				sAudio.setMode(4);
				if (!TextUtils.isEmpty(url)) {
					if (url.startsWith("https") || url.startsWith("http")) {
						sAudio.setMode(4);
					} else {
						sAudio.setMode(4);
					}
				}

				// The status is set before play(), so it reads start even if play() throws.
				mPlayStatus = STATUS_START;
				// If play() throws, the exception is dropped and both callbacks stay pending. A
				// later onBinderror can still deliver the failure.
				try {
					sAudio.play();
					if (mOnPlaySuccessCallback != null) {
						mOnPlaySuccessCallback.invoke();
					}
					mOnPlaySuccessCallback = null;
					mOnPlayFailCallback = null;
				} catch (Exception e) {
				}
			}
		});
	}

	@ReactMethod
	public void pauseBackgroundAudio() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8613, new Class[0], Void.TYPE).isSupported) {
			return;
		}

		mHandler.post(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8625, new Class[0], Void.TYPE).isSupported) {
					return;
				}

				// playOrPause toggles, so it is called only from the start state. Calling it while
				// paused would resume playback instead.
				if (mPlayStatus == STATUS_START && getSAudio() != null) {
					getSAudio().playOrPause();
					mPlayStatus = STATUS_PAUSE;
				}
			}
		});
	}

	@ReactMethod
	public void seekBackgroundAudio(ReadableMap sBackgroundAudioManager, Callback successCallback, final Callback onSeekFailCallback) {
		if (PatchProxy.proxy(new Object[]{sBackgroundAudioManager, successCallback, onSeekFailCallback}, this, changeQuickRedirect, false, 8614, new Class[]{ReadableMap.class,
				Callback.class, Callback.class}, Void.TYPE).isSupported) {
			return;
		}

		// The position is passed to seek unchanged.
		final int position = sBackgroundAudioManager.getInt("position");
		mOnSeekSuccessCallback = successCallback;

		mHandler.post(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8626, new Class[0], Void.TYPE).isSupported) {
					return;
				}

				// In init there is no player to seek, so the request does nothing and neither
				// callback is invoked.
				if (mPlayStatus == STATUS_START || mPlayStatus == STATUS_PAUSE) {
					try {
						getSAudio().seek(position);
					} catch (Exception e) {
						if (onSeekFailCallback != null) {
							onSeekFailCallback.invoke();
						}
					}
				}
			}
		});
	}

	@ReactMethod
	public void stopBackgroundAudio() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8615, new Class[0], Void.TYPE).isSupported) {
			return;
		}

		mHandler.post(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8627, new Class[0], Void.TYPE).isSupported) {
					return;
				}

				// Stop applies only when a player should exist. The view is then removed, so
				// getSAudio returns null until the next play.
				if ((mPlayStatus == STATUS_START || mPlayStatus == STATUS_PAUSE) && getSAudio() != null) {
					getSAudio().stop();

					mPlayStatus = STATUS_INIT;
					removeSAudio();
				}
			}
		});
	}

	@ReactMethod
	public void onBackgroundAudioPlay() {
		mOnPlayCallback = true;
	}

	@ReactMethod
	public void onBackgroundAudioPause() {
		mOnPauseCallback = true;
	}

	@ReactMethod
	public void onBackgroundAudioStop() {
		mOnStopCallback = true;
	}

	/**
	 * Looks up the player by id under the current activity's content view. Returns null when there
	 * is no activity or no such view.
	 */
	private SAudio getSAudio() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8616, new Class[0], SAudio.class);
		if (result.isSupported) {
			return (SAudio) result.result;
		}

		if (getCurrentActivity() == null) {
			return null;
		}

		ViewGroup viewGroup = (ViewGroup) getCurrentActivity().getWindow().getDecorView().findViewById(android.R.id.content);
		return (SAudio) viewGroup.findViewById(SAUDIO_ID);
	}

	/**
	 * Removes whatever view getSAudio finds. Nothing happens when there is no activity.
	 */
	private void removeSAudio() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8617, new Class[0], Void.TYPE).isSupported) {
			return;
		}

		if (getCurrentActivity() == null) {
			return;
		}

		ViewGroup viewGroup = (ViewGroup) getCurrentActivity().getWindow().getDecorView().findViewById(android.R.id.content);
		viewGroup.removeView(getSAudio());
	}

	@Override
	public String getName() {
		// JavaScript looks this module up by this name.
		return "SBackgroundAudioModule";
	}
}
