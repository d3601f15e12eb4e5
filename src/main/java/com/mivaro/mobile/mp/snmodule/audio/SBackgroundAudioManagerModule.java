/*
 * Connects a JavaScript background-audio API to a hidden SAudio view. init stores the source,
 * start offset and display metadata. play, pause, stop and seek are posted to a main-thread
 * Handler and move mPlayStatus between INIT, START and PAUSE. Playback works by adding a 1x1
 * SAudio under the current Activity's android.R.id.content and finding it again by SAUDIO_ID, so
 * the view holds the live player and the module keeps no reference to it. The on* React methods
 * only set boolean flags, which the listener installed in handlePlay checks before forwarding each
 * player event to JavaScript.
 */
package com.mivaro.mobile.mp.snmodule.audio;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snview.saudio.SAudio;

/**
 * 背景音频管理器。播放时在当前Activity的内容视图上挂一个1x1的SAudio，通过固定的id查找和移除。
 */
public class SBackgroundAudioManagerModule extends SBaseModule {

    /**
     * Redirect hook read by each PatchProxy.proxy call below; when a call reports isSupported,
     * that method returns at once (or returns the redirect's result) and its own body does not
     * run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper so that adding, finding and removing the SAudio view runs on the UI
     * thread, since React methods are not called on that thread.
     */
    private Handler mHandler;
    /**
     * Fixed view id shared by handlePlay, getSAudio and removeSAudio; findViewById returns the
     * first match, so play removes the old view before adding a new one to keep at most one view
     * with this id.
     */
    private static final int SAUDIO_ID = 99999;

    /**
     * Each flag is set to true by the matching on* React method and never reset, so once
     * JavaScript subscribes to an event it keeps receiving it for the module's lifetime.
     */
    private boolean mOnWaitingCallback;
    private boolean mOnErrorCallback;
    private boolean mOnTimeUpdateCallback;
    private boolean mOnEndedCallback;
    private boolean mOnStopCallback;
    private boolean mOnPauseCallback;
    private boolean mOnSeekedCallback;
    private boolean mOnSeekingCallback;
    private boolean mOnCanplayCallback;
    private boolean mOnPlayCallback;

    /**
     * Both stop and a natural end put mPlayStatus back to STATUS_INIT, so the next play builds a
     * fresh SAudio.
     */
    private static final int STATUS_INIT = 1;
    private static final int STATUS_START = 2;
    private static final int STATUS_PAUSE = 3;
    private static final int STATUS_STOP = 4;

    private int mPlayStatus = STATUS_INIT;
    /**
     * The metadata fields are only echoed back by getProps; handlePlay passes just the source and
     * start time to the player.
     */
    private String mProtocol;
    private String mWebUrl;
    private String mCoverImgUrl;
    private String mSinger;
    private String mEpname;
    private String mTitle;

    /**
     * Applied through setSeekTime to every SAudio that handlePlay creates, so each restart begins
     * at this offset.
     */
    private int mStartTime;
    private String mSrc;

    public SBackgroundAudioManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public String getName() {
        return "SBackgroundAudioManagerModule";
    }

    @ReactMethod
    public void init(ReadableMap readableMap) {
        // A field is overwritten only when the new value is non-empty, so later calls merge into
        // earlier ones; e.g. init({src:"a.mp3", title:"T"}) then init({src:"", title:"U"}) leaves
        // mSrc "a.mp3" and mTitle "U".
        if (PatchProxy.proxy(new Object[]{readableMap}, this, changeQuickRedirect, false, 8585, new Class[]{ReadableMap.class}, Void.TYPE).isSupported) return;
        String src = readableMap.getString("src");
        if (!TextUtils.isEmpty(src)) {
            // A new source does not affect a view already playing; it is used the next time play
            // runs in INIT or START.
            mSrc = src;
        }

        // A value of 0 or below keeps the earlier mStartTime, e.g. init({startTime:30}) then
        // init({startTime:0}) leaves 30.
        int startTime = readableMap.hasKey("startTime") && !readableMap.isNull("startTime") ? readableMap.getInt("startTime") : 0;
        if (startTime > 0) {
            mStartTime = startTime;
        }

        String title = readableMap.getString("title");
        if (!TextUtils.isEmpty(title)) {
            mTitle = title;
        }

        String epname = readableMap.getString("epname");
        if (!TextUtils.isEmpty(epname)) {
            mEpname = epname;
        }

        String singer = readableMap.getString("singer");
        if (!TextUtils.isEmpty(singer)) {
            mSinger = singer;
        }

        String coverImgUrl = readableMap.getString("coverImgUrl");
        if (!TextUtils.isEmpty(coverImgUrl)) {
            mCoverImgUrl = coverImgUrl;
        }

        String webUrl = readableMap.getString("webUrl");
        if (!TextUtils.isEmpty(webUrl)) {
            mWebUrl = webUrl;
        }

        String protocol = readableMap.getString("protocol");
        if (!TextUtils.isEmpty(protocol)) {
            mProtocol = protocol;
        }
    }

    @ReactMethod
    public void getProps() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8586, new Class[0], Void.TYPE).isSupported) return;
        // The snapshot is delivered as a "getProps" event rather than a return value; with no
        // SAudio attached it holds only the stored fields.
        sendEventToJs("getProps", getProps(getSAudio()));
    }

    @Override
    public void sendEventToJs(String eventName, Object eventData) {
        if (PatchProxy.proxy(new Object[]{eventName, eventData}, this, changeQuickRedirect, false, 8587, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) return;
        // Every listener callback passes null, so each forwarded event carries a fresh snapshot of
        // position, duration and metadata read at the moment it fires.
        if (eventData == null) {
            super.sendEventToJs(eventName, getProps(getSAudio()));
        } else {
            super.sendEventToJs(eventName, eventData);
        }
    }

    @ReactMethod
    public void play() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8588, new Class[0], Void.TYPE).isSupported) return;
        // The Activity check runs when the posted task executes on the UI thread, not when
        // JavaScript calls play.
        mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8596, new Class[0], Void.TYPE).isSupported) return;
                if (getCurrentActivity() == null) return;
                // With no source set, play does nothing and the state stays INIT.
                if (mPlayStatus == STATUS_INIT) {
                    if (!TextUtils.isEmpty(mSrc)) {
                        handlePlay(mSrc);
                        mPlayStatus = STATUS_START;
                    }
                } else if (mPlayStatus == STATUS_START) {
                    if (!TextUtils.isEmpty(mSrc)) {
                        getSAudio().stop();
                        removeSAudio();
                        handlePlay(mSrc);
                        mPlayStatus = STATUS_START;
                    }
                } else if (mPlayStatus == STATUS_PAUSE) {
                    getSAudio().playOrPause(); // 之前是暂停状态，这会儿继续播放
                    mPlayStatus = STATUS_START;
                }
            }
        });
    }

    /**
     * The four player values are read only when a view exists; the stored fields are always
     * written and may be null if init never supplied them.
     */
    private WritableMap getProps(SAudio saudio) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{saudio}, this, changeQuickRedirect, false, 8589, new Class[]{SAudio.class}, WritableMap.class);
        if (result.isSupported) return (WritableMap) result.result;
        WritableMap writableMap = Arguments.createMap();
        if (saudio != null) {
            writableMap.putInt("duration", (int) saudio.getDuration());
            writableMap.putInt("currentTime", (int) saudio.getCurrentPosition());
            writableMap.putBoolean("paused", saudio.isPaused());
            writableMap.putInt("buffered", (int) saudio.getCurrentBuffered());
        }
        writableMap.putString("src", mSrc);
        writableMap.putInt("startTime", mStartTime);
        writableMap.putString("title", mTitle);
        writableMap.putString("epname", mEpname);
        writableMap.putString("singer", mSinger);
        writableMap.putString("coverImgUrl", mCoverImgUrl);
        writableMap.putString("webUrl", mWebUrl);
        writableMap.putString("protocol", mProtocol);
        return writableMap;
    }

    /**
     * Expects a current Activity, which play checks before calling it. The listener is attached
     * and the seek time and URL are set before play(), so the view is configured before playback
     * starts.
     */
    private void handlePlay(String src) {
        if (PatchProxy.proxy(new Object[]{src}, this, changeQuickRedirect, false, 8590, new Class[]{String.class}, Void.TYPE).isSupported) return;
        Activity act = getCurrentActivity();
        // Looked up from the decor view each time rather than cached, so the view lands under
        // whichever Activity is current.
        ViewGroup contentView = (ViewGroup) act.getWindow().getDecorView().findViewById(android.R.id.content);
        SAudio mSAudio = new SAudio(this.getCurrentActivity());
        mSAudio.setId(SAUDIO_ID);
        // One pixel keeps the view attached to the hierarchy while taking no visible space.
        mSAudio.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        contentView.addView(mSAudio);
        mSAudio.setOnPlayStatusListener(new SAudio.OnPlayStatusListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBindplay() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8597, new Class[0], Void.TYPE).isSupported) return;
                if (mOnPlayCallback) {
                    sendEventToJs("onPlay", null);
                }
            }

            @Override
            public void onBindpause() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8598, new Class[0], Void.TYPE).isSupported) return;
                if (mOnPauseCallback) {
                    sendEventToJs("onPause", null);
                }
            }

            @Override
            public void onStop() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8599, new Class[0], Void.TYPE).isSupported) return;
                if (mOnStopCallback) {
                    sendEventToJs("onStop", null);
                }
            }

            @Override
            public void onBindended() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8600, new Class[0], Void.TYPE).isSupported) return;
                if (mOnEndedCallback) {
                    sendEventToJs("onEnded", null);
                }
                // A natural end resets the state and detaches the view even when onEnded is not
                // subscribed, so the next play builds a new player.
                mPlayStatus = STATUS_INIT;
                removeSAudio(); // 自动播放结束时，移除SAudio
            }

            @Override
            public void onBindtimeupdate(long time, long total) {
                // time and total are not sent; JavaScript reads the position from the props
                // snapshot instead.
                if (PatchProxy.proxy(new Object[]{time, total}, this, changeQuickRedirect, false, 8601, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) return;
                if (mOnTimeUpdateCallback) {
                    sendEventToJs("onTimeUpdate", null);
                }
            }

            @Override
            public void onBindwaiting() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8602, new Class[0], Void.TYPE).isSupported) return;
                if (mOnWaitingCallback) {
                    sendEventToJs("onWaiting", null);
                }
            }

            @Override
            public void onBinderror(int error) {
                // The error code is not put in the event; JavaScript receives the same props
                // snapshot as for other events.
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 8603, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) return;
                if (mOnErrorCallback) {
                    sendEventToJs("onError", null);
                }
            }

            @Override
            public void onCanplay() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8604, new Class[0], Void.TYPE).isSupported) return;
                if (mOnCanplayCallback) {
                    sendEventToJs("onCanplay", null);
                }
            }

            @Override
            public void onSeeking() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8605, new Class[0], Void.TYPE).isSupported) return;
                if (mOnSeekingCallback) {
                    sendEventToJs("onSeeking", null);
                }
            }

            @Override
            public void onSeeked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8606, new Class[0], Void.TYPE).isSupported) return;
                if (mOnSeekedCallback) {
                    sendEventToJs("onSeeked", null);
                }
            }
        });
        // mStartTime is passed on unchanged from init; 0 when init never set it.
        mSAudio.setSeekTime(mStartTime);
        mSAudio.setUrl(src);
        mSAudio.setMode(4);
        // 本地资源和网络资源使用同一种模式
        if (!TextUtils.isEmpty(src)) {
            if (!src.startsWith("https") && !src.startsWith("http")) {
                mSAudio.setMode(4);
            } else {
                mSAudio.setMode(4);
            }
        }
        try {
            mSAudio.play(); // 播放失败时会抛出异常
        } catch (Exception e) {
            if (mOnErrorCallback) {
                sendEventToJs("onError", null);
            }
        }
    }

    @ReactMethod
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8591, new Class[0], Void.TYPE).isSupported) return;
        // Pauses only from START, because playOrPause toggles and the state is the only record of
        // whether the player is running. In INIT or PAUSE, or when no view is found, the state is
        // left unchanged.
        mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8607, new Class[0], Void.TYPE).isSupported) return;
                if (getCurrentActivity() == null) return;
                if (mPlayStatus == STATUS_START) {
                    SAudio sAudio = getSAudio();
                    if (sAudio == null) return;
                    sAudio.playOrPause();
                    mPlayStatus = STATUS_PAUSE;
                }
            }
        });
    }

    @ReactMethod
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8592, new Class[0], Void.TYPE).isSupported) return;

        // Acts only in START or PAUSE; the state returns to INIT even when no view is found.
        mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8608, new Class[0], Void.TYPE).isSupported) return;
                if (getCurrentActivity() == null) return;
                if (mPlayStatus == STATUS_START || mPlayStatus == STATUS_PAUSE) {
                    SAudio sAudio = getSAudio();
                    if (sAudio != null) sAudio.stop();
                    mPlayStatus = STATUS_INIT;
                    removeSAudio(); // 主动停止的时候也移除
                }
            }
        });

    }

    @ReactMethod
    public void seek(final double position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 8593, new Class[]{Double.TYPE}, Void.TYPE).isSupported) return;
        mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8609, new Class[0], Void.TYPE).isSupported) return;
                if (mPlayStatus == STATUS_START || mPlayStatus == STATUS_PAUSE) {
                    getSAudio().seek((int) position);
                }
            }
        });
    }

    /**
     * Subscribing takes effect at once, even mid-playback, because the listener reads these flags
     * at every event.
     */
    @ReactMethod
    public void onCanplay() {
        mOnCanplayCallback = true;
    }

    @ReactMethod
    public void onPlay() {
        mOnPlayCallback = true;
    }

    @ReactMethod
    public void onSeeking() {
        mOnSeekingCallback = true;
    }

    @ReactMethod
    public void onSeeked() {
        mOnSeekedCallback = true;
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
    public void onEnded() {
        mOnEndedCallback = true;
    }

    @ReactMethod
    public void onTimeUpdate() {
        mOnTimeUpdateCallback = true;
    }

    @ReactMethod
    public void onError() {
        mOnErrorCallback = true;
    }

    @ReactMethod
    public void onWaiting() {
        mOnWaitingCallback = true;
    }


    /**
     * The view is found afresh on every call by SAUDIO_ID. This returns null when there is no
     * current Activity or no view with that id under it, e.g. after the current Activity has
     * changed since play.
     */
    private SAudio getSAudio() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8594, new Class[0], SAudio.class);
        if (result.isSupported) return (SAudio) result.result;
        Activity act = getCurrentActivity();
        if (act == null) return null;
        ViewGroup contentView = (ViewGroup) act.getWindow().getDecorView().findViewById(android.R.id.content);
        return (SAudio) contentView.findViewById(SAUDIO_ID);
    }

    /**
     * Only detaches the view; the restart path and stop call SAudio.stop first, while the
     * natural-end path detaches without it.
     */
    private void removeSAudio() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8595, new Class[0], Void.TYPE).isSupported) return;
        Activity act = getCurrentActivity();
        if (act == null) return;
        ViewGroup contentView = (ViewGroup) act.getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.removeView(getSAudio());
    }

}
