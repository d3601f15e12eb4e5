/*
 * A React Native module that plays one voice clip at a time through an SAudio view attached to the
 * current activity, which it finds again later by a fixed view id. playVoice, pauseVoice and
 * stopVoice post their work to a main-looper handler, so mPlayStatus and the player view are read
 * and changed on a single thread, in the order the calls were posted. Play moves the state from
 * init to start, or from pause back to start; pause moves it from start to pause; stop moves it
 * from start or pause back to init and removes the view. The success and failure callbacks from
 * the latest playVoice are kept in fields and called from the player's listener.
 */
package com.mivaro.mobile.mp.snmodule.voice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snview.saudio.SAudio;

public class SVoiceModule extends SBaseModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * All creation, lookup and removal of the player view happens in runnables posted here.
     */
    private Handler mHandler;
    /**
     * Each playVoice replaces these fields, and the listener reads them when an event arrives, so
     * a running player reports to the newest callbacks.
     */
    private Callback mOnFailCallback;
    private Callback mOnSuccessCallback;
    /**
     * findViewById returns the first match, so the code relies on at most one player with this id
     * being attached.
     */
    private static final int SAUDIO_ID = 9999;
    private static final int STATUS_INIT = 1;
    private static final int STATUS_START = 2;
    private static final int STATUS_PAUSE = 3;
    private static final int STATUS_STOP = 4;
    /**
     * Only read and written inside runnables posted to mHandler.
     */
    private int mPlayStatus = STATUS_INIT;
    /**
     * Used as the seek time when handlePlay builds a new player; resuming from pause does not
     * apply it again.
     */
    private int mDuration;

    public SVoiceModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public String getName() {
        return "SVoiceModule";
    }

    @ReactMethod
    public void playVoice(final ReadableMap playOptions, Callback onSuccessCallback, Callback onFailCallback) {
        if (PatchProxy.proxy(new Object[]{playOptions, onSuccessCallback, onFailCallback}, this, changeQuickRedirect, false, 9225, new Class[]{ReadableMap.class, Callback.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // url is captured now for the runnable, but mDuration is read later in handlePlay, so a
        // second playVoice posted before this one runs overwrites the duration it will use.
        final String url = playOptions.getString("filePath");
        this.mDuration = playOptions.getInt("duration");
        this.mOnSuccessCallback = onSuccessCallback;
        this.mOnFailCallback = onFailCallback;
        // From init a new player is built; from start the current one is stopped, removed and
        // replaced; from pause the existing player resumes and the new url is not used.
        this.mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9231, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (SVoiceModule.this.mPlayStatus == SVoiceModule.STATUS_INIT) {
                    SVoiceModule.this.handlePlay(url);
                    SVoiceModule.this.mPlayStatus = SVoiceModule.STATUS_START;
                } else if (SVoiceModule.this.mPlayStatus == SVoiceModule.STATUS_START) {
                    // The old player is stopped and removed here, before the new one is added,
                    // so the lookup by id cannot reach the new player.
                    SAudio oldSAudio = SVoiceModule.this.getSAudio();
                    if (oldSAudio != null) {
                        oldSAudio.stop();
                    }
                    SVoiceModule.this.removeSAudio();
                    SVoiceModule.this.handlePlay(url);
                    SVoiceModule.this.mPlayStatus = SVoiceModule.STATUS_START;
                } else if (SVoiceModule.this.mPlayStatus == SVoiceModule.STATUS_PAUSE) {
                    SVoiceModule.this.getSAudio().playOrPause();
                    SVoiceModule.this.mPlayStatus = SVoiceModule.STATUS_START;
                }
            }
        });
    }

    /**
     * Builds and attaches a view, so it must run on the main thread while a current activity
     * exists.
     */
    private void handlePlay(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 9226, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // getSAudio and removeSAudio find the parent the same way, so play, pause and stop all
        // need to see the same current activity to reach this player.
        ViewGroup currentActivityParent = (ViewGroup) getCurrentActivity().getWindow().getDecorView().findViewById(16908290);
        // A 1x1 player view is attached to the activity content so it can be looked up again by id
        SAudio sAudio = new SAudio(getCurrentActivity());
        sAudio.setId(SAUDIO_ID);
        sAudio.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        currentActivityParent.addView(sAudio);
        // The duration option is passed to setSeekTime; how it is applied is decided inside
        // SAudio.
        sAudio.setSeekTime(this.mDuration);
        sAudio.setUrl(url);
        sAudio.setMode(4);
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("https") || url.startsWith("http")) {
                sAudio.setMode(4);
            } else {
                sAudio.setMode(4);
            }
        }
        // Only onBindplay and onBinderror pass anything on to JavaScript; the other events do
        // nothing.
        sAudio.setOnPlayStatusListener(new SAudio.OnPlayStatusListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCanplay() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onBindplay() {
                // The success callback is called with no arguments on each onBindplay, as long as
                // one is set.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9232, new Class[0], Void.TYPE).isSupported || SVoiceModule.this.mOnSuccessCallback == null) {
                    return;
                }
                SVoiceModule.this.mOnSuccessCallback.invoke(new Object[0]);
            }

            @Override
            public void onBindpause() {
            }

            @Override
            public void onBinderror(int e) {
                // The error code e is not passed on; the fail callback receives no arguments.
                if (PatchProxy.proxy(new Object[]{new Integer(e)}, this, changeQuickRedirect, false, 9233, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || SVoiceModule.this.mOnFailCallback == null) {
                    return;
                }
                SVoiceModule.this.mOnFailCallback.invoke(new Object[0]);
            }

            @Override
            public void onBindtimeupdate(long duration, long currentTime) {
            }

            @Override
            public void onBindwaiting() {
            }

            @Override
            public void onBindended() {
            }

            @Override
            public void onSeeked() {
            }

            @Override
            public void onSeeking() {
            }
        });
        // Playback starts only after the view is attached and the listener is set, so the first
        // events reach the callbacks.
        sAudio.play();
    }

    @ReactMethod
    public void pauseVoice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9227, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // Pauses only in the start state; in any other state, or when no player is found,
                // the call does nothing.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9234, new Class[0], Void.TYPE).isSupported || SVoiceModule.this.mPlayStatus != SVoiceModule.STATUS_START) {
                    return;
                }
                SAudio sAudio = SVoiceModule.this.getSAudio();
                if (sAudio == null) {
                    return;
                }
                // playOrPause toggles, so it must only run while playing, which the state check
                // above ensures.
                sAudio.playOrPause();
                SVoiceModule.this.mPlayStatus = SVoiceModule.STATUS_PAUSE;
            }
        });
    }

    @ReactMethod
    public void stopVoice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9228, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9235, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // In init the call does nothing; from start or pause the player is stopped and
                // removed, so the next playVoice builds a fresh one.
                if (SVoiceModule.this.mPlayStatus == SVoiceModule.STATUS_START || SVoiceModule.this.mPlayStatus == SVoiceModule.STATUS_PAUSE) {
                    SAudio sAudio = SVoiceModule.this.getSAudio();
                    if (sAudio != null) {
                        sAudio.stop();
                    }
                    // The state is reset even when no player view was found.
                    SVoiceModule.this.mPlayStatus = SVoiceModule.STATUS_INIT;
                    SVoiceModule.this.removeSAudio();
                }
            }
        });
    }

    /**
     * Returns null when no view with SAUDIO_ID is attached under the current activity's container.
     */
    private SAudio getSAudio() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9229, new Class[0], SAudio.class);
        if (proxy.isSupported) {
            return (SAudio) proxy.result;
        }
        ViewGroup currentActivityParent = (ViewGroup) getCurrentActivity().getWindow().getDecorView().findViewById(16908290);
        return (SAudio) currentActivityParent.findViewById(SAUDIO_ID);
    }

    /**
     * Removes the view getSAudio finds, so after a restart or stop the next lookup by id cannot
     * return the old player.
     */
    private void removeSAudio() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9230, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewGroup currentActivityParent = (ViewGroup) getCurrentActivity().getWindow().getDecorView().findViewById(16908290);
        currentActivityParent.removeView(getSAudio());
    }
}
