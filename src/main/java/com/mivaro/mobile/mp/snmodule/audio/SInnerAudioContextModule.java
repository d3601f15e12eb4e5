/*
 * Exposes one audio player to the React Native JavaScript side. JS calls init to store the source
 * and options, then calls play, pause, stop and seek, and uses the on* and off* methods to choose
 * which player events come back. Commands are posted to the main thread. There, play adds a 1×1
 * SAudio view with a fixed id to the current activity's content view, and later commands find that
 * view again by id rather than keeping a reference. mPlayStatus decides what each command does,
 * and stop resets it to init and removes the view. Player events reach JS with a snapshot of the
 * stored options and, when the view exists, its playback figures.
 */
package com.mivaro.mobile.mp.snmodule.audio;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;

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

import java.util.HashMap;
import java.util.Map;

/**
 * @title SInnerAudioContextModule
 * @package com.mivaro.mobile.mp.snmodule.audio
 * @description 音频播放控制
 */
public class SInnerAudioContextModule extends SBaseModule {
    /**
     * Passed to every PatchProxy.proxy call below. When that call reports isSupported, the method
     * returns at once and skips its own body, returning the proxy's result if it has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read and changed inside runnables posted to mHandler, so every transition happens on the
     * main thread. stop() sends the status back to STATUS_INIT, which lets a later play() build a
     * fresh view.
     */
    private int mPlayStatus = 1; //1：初始化；2：播放中；3：暂停状态；4：停止状态
    private static final int STATUS_INIT = 1; //初始化
    private static final int STATUS_START = 2; //播放
    private static final int STATUS_PAUSE = 3; //暂停
    private static final int STATUS_STOP = 4; //停止
    /**
     * handlePlay tags the player view with this id, and getSAudio and removeSAudio look it up
     * again by the same id inside the activity's content view.
     */
    private static final int SAUDIO_ID = 199999;
    //以下是小程序属性参数
    private String mSrc; //音源地址
    /**
     * Given to setSeekTime each time a new player view is made, so every fresh start, including a
     * restart from the playing state, begins here. init only overwrites it with a positive value,
     * so a later init with 0 keeps the earlier start time.
     */
    private int mStartTime; //开始播放的位置（单位：s）
    private boolean mAutoplay; //是否自动开始播放
    private boolean mLoop; //是否循环播放
    private boolean mObeyMuteSwitch = true; //是否遵循系统静音开关
    /**
     * Only a positive value from init replaces it. It is reported back in the props snapshot.
     */
    private double mVolume; //0~1 音量

    /**
     * These flags all start false. Each on* method sets its flag and each off* method clears it.
     * Each player listener checks its own flag before sending an event, so an event with no
     * registration is silently dropped.
     */
    private boolean mOnCanplayCallback; //是否回调onCanplay
    private boolean mOnPlayCallback; //是否回调onPlay
    private boolean mOnPauseCallback; //是否回调onPause
    private boolean mOnStopCallback; //是否回调onStop
    private boolean mOnEndedCallback; //是否回调onEnded
    private boolean mOnTimeUpdateCallback; //是否回调onTimeUpdate
    private boolean mOnErrorCallback; //是否回调onError
    private boolean mOnWaitingCallback; //是否回调onWaiting
    private boolean mOnSeekingCallback; //是否回调onSeeking
    private boolean mOnSeekedCallback; //是否回调onSeeked
    /**
     * Bound to the main looper so that creating, finding, playing and removing the SAudio view
     * happen on the UI thread, whichever thread the React method was called on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    public SInnerAudioContextModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "SInnerAudioContextModule";
    }

    /**
     * 初始化
     */
    @ReactMethod
    public void init(ReadableMap params) {
        // The PatchProxy guard: a supported result means the redirected code handled the call.
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 8628, new Class[]{ReadableMap.class}, Void.TYPE).isSupported) {
            return;
        }
        //处理传过来的音频参数
        String src = params.getString("src");
        // A null or empty src keeps the source stored earlier. For example, init with src "" after
        // init with a URL still plays that URL.
        if (!TextUtils.isEmpty(src)) {
            mSrc = src;
        }
        int startTime = params.getInt("startTime");
        if (startTime > 0) {
            mStartTime = startTime;
        }
        // autoplay, loop and obeyMuteSwitch are always overwritten, unlike src, startTime and
        // volume, which only change on non-empty or positive values.
        mAutoplay = params.getBoolean("autoplay");
        mLoop = params.getBoolean("loop");
        mObeyMuteSwitch = params.getBoolean("obeyMuteSwitch");
        double volume = params.getDouble("volume");//音量
        if (volume > 0) {
            mVolume = volume;
        }
        // Autoplay starts only from STATUS_INIT, so calling init again while playing or paused
        // updates the options without restarting. Because play() posts its work, playback begins
        // after init returns.
        if (mAutoplay && !TextUtils.isEmpty(mSrc)) {
            if (mPlayStatus == STATUS_INIT) {
                this.play();
            }
        }
    }

    @ReactMethod
    public void getProps() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8629, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The snapshot is not returned to the caller. It is delivered as a "getProps" event, so JS
        // must listen for that event name.
        SAudio sAudio = getSAudio();
        WritableMap params = getProps(sAudio);
        sendEventToJs("getProps", params);
    }

    @Override
    public void sendEventToJs(String eventName, Object params) {
        if (PatchProxy.proxy(new Object[]{eventName, params}, this, changeQuickRedirect, false, 8630, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (params == null) {
            SAudio sAudio = getSAudio();
            WritableMap propsParams = getProps(sAudio);
            super.sendEventToJs(eventName, propsParams);
        } else {
            super.sendEventToJs(eventName, params);
        }
    }

    /**
     * 获取音频参数
     */
    private WritableMap getProps(SAudio sAudio) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sAudio}, this, changeQuickRedirect, false, 8631, new Class[]{SAudio.class}, WritableMap.class);
        if (result.isSupported) {
            return (WritableMap) result.result;
        }
        // A fresh map is built on every call. When sAudio is null, because there is no activity or
        // no view has been created or it was removed by stop, the map holds only the stored
        // options without duration, currentTime, paused or buffered.
        WritableMap writableMap = Arguments.createMap();
        if (sAudio != null) {
            // The player's long values are cast to int, which drops their high bits. They are
            // passed through in whatever unit SAudio reports.
            writableMap.putInt("duration", (int) sAudio.getDuration());
            writableMap.putInt("currentTime", (int) sAudio.getCurrentPosition());
            writableMap.putBoolean("paused", sAudio.isPaused());
            writableMap.putInt("buffered", (int) sAudio.getCurrentBuffered());
        }

        // Stored options are always included, even before init: src null, startTime 0, autoplay
        // and loop false, obeyMuteSwitch true, volume 0.0.
        writableMap.putString("src", mSrc);
        writableMap.putInt("startTime", mStartTime);
        writableMap.putBoolean("autoplay", mAutoplay);
        writableMap.putBoolean("loop", mLoop);
        writableMap.putBoolean("obeyMuteSwitch", mObeyMuteSwitch);
        writableMap.putDouble("volume", mVolume);
        return writableMap;
    }


    /**
     * 开始播放
     */
    @ReactMethod
    public void play() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8632, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The current activity is checked inside the runnable, because the view work needs the
        // activity's window at the moment it actually runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8641, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (getCurrentActivity() == null) {
                    return;
                }
                // From INIT with a source: build and start a new view, then move to START. An
                // empty source leaves the status at INIT and nothing happens.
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
                    SAudio sAudio = getSAudio();
                    sAudio.playOrPause();
                    mPlayStatus = STATUS_START;
                }
            }
        });
    }

    /**
     * Builds, attaches, wires and starts a brand-new player view. Callers must run it on the main
     * thread with a non-null current activity, and they remove any earlier view first.
     */
    private void handlePlay(final String src) {
        if (PatchProxy.proxy(new Object[]{src}, this, changeQuickRedirect, false, 8633, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        //获取android专用的层
        Window window = getCurrentActivity().getWindow();
        ViewGroup contentParent_id1 = window.getDecorView().findViewById(android.R.id.content);
        final SAudio sAudio = new SAudio(getCurrentActivity());
        sAudio.setId(SAUDIO_ID);
        // A 1×1 size keeps the player in the view hierarchy while it takes up almost no screen
        // space.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, 1);
        sAudio.setLayoutParams(layoutParams);
        contentParent_id1.addView(sAudio);
        // Each callback forwards its event only when its flag is set. Passing null makes
        // sendEventToJs attach a props snapshot that it reads from the view by id.
        sAudio.setOnPlayStatusListener(new SAudio.OnPlayStatusListener() {
            @Override
            public void onBindplay() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8642, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (mOnPlayCallback) {
                    sendEventToJs("onPlay", null);
                }
            }

            @Override
            public void onBindpause() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8643, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (mOnPauseCallback) {
                    sendEventToJs("onPause", null);
                }
            }

            @Override
            public void onStop() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8644, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (mOnStopCallback) {
                    sendEventToJs("onStop", null);
                }
            }

            @Override
            public void onBindended() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8645, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (mOnEndedCallback) {
                    sendEventToJs("onEnded", null);
                }
            }

            @Override
            public void onBindtimeupdate(long duration, long currentPosition) {
                if (PatchProxy.proxy(new Object[]{new Long(duration), new Long(currentPosition)}, this, changeQuickRedirect, false, 8646, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (mOnTimeUpdateCallback) {
                    sendEventToJs("onTimeUpdate", null);
                }
            }

            @Override
            public void onBindwaiting() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8647, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (mOnWaitingCallback) {
                    sendEventToJs("onWaiting", null);
                }
            }

            @Override
            public void onBinderror(int newState) {
                if (PatchProxy.proxy(new Object[]{new Integer(newState)}, this, changeQuickRedirect, false, 8648, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                Map<String, Object> map = getCodeAndMsg(newState);
                SAudio sAudio = getSAudio();
                WritableMap writableMap = getProps(sAudio);
                writableMap.putInt("errCode", (Integer) map.get("errCode"));
                writableMap.putString("errMsg", (String) map.get("errMsg"));
                if (mOnErrorCallback) {
                    sendEventToJs("onError", writableMap);
                }
            }

            @Override
            public void onCanplay() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8649, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (mOnCanplayCallback) {
                    sendEventToJs("onCanplay", null);
                }
            }

            @Override
            public void onSeeking() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8650, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (mOnSeekingCallback) {
                    sendEventToJs("onSeeking", null);
                }
            }

            @Override
            public void onSeeked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8651, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (mOnSeekedCallback) {
                    sendEventToJs("onSeeked", null);
                }
            }
        });
        // The seek time, URL and loop are set before play(), so playback begins at mStartTime.
        sAudio.setSeekTime(mStartTime);
        sAudio.setLoop(mLoop);
        sAudio.setUrl(src);
        sAudio.setMode(4);
        if (!TextUtils.isEmpty(src)) {
            if (!src.startsWith("https")
                    && !src.startsWith("http")) {
                sAudio.setMode(4);
            } else {
                sAudio.setMode(4);
            }
        }
        // Any exception from starting playback is reported as errCode 10001 ("系统错误", system error)
        // with props taken from this new view. The caller still moves the status to START once
        // this method returns.
        try {
            sAudio.play();
        } catch (Exception e) {
            WritableMap writableMap = getProps(sAudio);
            writableMap.putInt("errCode", 10001);
            writableMap.putString("errMsg", "系统错误");
            if (mOnErrorCallback) {
                sendEventToJs("onError", writableMap);
            }
        }
    }

    /**
     * Turns the player's error state into a code and message: 2 gives 10002 "网络错误" (network), 3
     * gives 10004 "格式错误" (format), and 4 gives 10003 "文件错误" (file). Any other value keeps -1
     * "未知错误" (unknown). For example, newState 3 gives errCode 10004.
     */
    private Map<String, Object> getCodeAndMsg(int newState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(newState)}, this, changeQuickRedirect, false, 8634, new Class[]{Integer.TYPE}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        int errCode = -1;
        String errMsg = "未知错误";
        if (2 == newState) {
            errCode = 10002;
            errMsg = "网络错误";
        } else if (3 == newState) {
            errCode = 10004;
            errMsg = "格式错误";
        } else if (4 == newState) {
            errCode = 10003;
            errMsg = "文件错误";
        }
        // A new HashMap is returned on each call. errCode is boxed as an Integer, which the
        // onBinderror caller casts back.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("errCode", errCode);
        map.put("errMsg", errMsg);
        return map;
    }

    /**
     * 暂停播放
     */
    @ReactMethod
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8635, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8652, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (getCurrentActivity() == null) {
                    return;
                }
                // Pause acts only while playing. In any other status the call does nothing. If the
                // view cannot be found, the call returns without changing the status, so a later
                // pause can try again.
                if (mPlayStatus == STATUS_START) {
                    SAudio sAudio = getSAudio();
                    if (sAudio == null) {
                        return;
                    }
                    sAudio.playOrPause();
                    mPlayStatus = STATUS_PAUSE;
                }
            }
        });
    }

    /**
     * 结束播放
     */
    @ReactMethod
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8636, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8653, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (getCurrentActivity() == null) {
                    return;
                }
                // Stop acts only from playing or paused, and calling it again in INIT does
                // nothing. The status is reset and the view detached, while the stored options and
                // event flags are kept for a later play().
                if (mPlayStatus == STATUS_START || mPlayStatus == STATUS_PAUSE) {
                    SAudio sAudio = getSAudio();
                    if (sAudio != null) {
                        sAudio.stop();
                    }
                    mPlayStatus = STATUS_INIT;
                    removeSAudio();
                }
            }
        });
    }

    @ReactMethod
    public void seek(final double position) {
        if (PatchProxy.proxy(new Object[]{new Double(position)}, this, changeQuickRedirect, false, 8637, new Class[]{Double.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8654, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Seek acts only while playing or paused. Otherwise the call is dropped and
                // mStartTime stays the same. The cast to int truncates toward zero, so 12.9 seeks
                // to 12, in whatever unit SAudio.seek expects.
                if (mPlayStatus == STATUS_START || mPlayStatus == STATUS_PAUSE) {
                    SAudio sAudio = getSAudio();
                    sAudio.seek((int) position);
                }
            }
        });
    }

    @ReactMethod
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8638, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Destroy does the same as stop. The stored options and event flags survive, so calling
        // play afterwards replays the same source.
        this.stop();
    }

    @ReactMethod
    public void onCanplay() {
        // Registration only affects events fired after it is set. Calling it more than once is the
        // same as calling it once.
        mOnCanplayCallback = true;
    }

    @ReactMethod
    public void onPlay() {
        mOnPlayCallback = true;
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

    @ReactMethod
    public void onSeeking() {
        mOnSeekingCallback = true;
    }

    @ReactMethod
    public void onSeeked() {
        mOnSeekedCallback = true;
    }

    @ReactMethod
    public void offCanplay() {
        // Clearing a flag stops future events of that kind. Events already sent are not affected.
        mOnCanplayCallback = false;
    }

    @ReactMethod
    public void offPlay() {
        mOnPlayCallback = false;
    }

    @ReactMethod
    public void offPause() {
        mOnPauseCallback = false;
    }

    @ReactMethod
    public void offStop() {
        mOnStopCallback = false;
    }

    @ReactMethod
    public void offEnded(Callback callback) {
        mOnEndedCallback = false;
    }

    @ReactMethod
    public void offTimeUpdate(Callback callback) {
        mOnTimeUpdateCallback = false;
    }

    @ReactMethod
    public void offError(Callback callback) {
        mOnErrorCallback = false;
    }

    @ReactMethod
    public void offWaiting(Callback callback) {
        mOnWaitingCallback = false;
    }

    @ReactMethod
    public void offSeeking(Callback callback) {
        mOnSeekingCallback = false;
    }

    @ReactMethod
    public void offSeeked(Callback callback) {
        mOnSeekedCallback = false;
    }

    private SAudio getSAudio() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8639, new Class[0], SAudio.class);
        if (result.isSupported) {
            return (SAudio) result.result;
        }
        // Returns null when no activity is attached. It also returns null when the content view
        // holds no view with SAUDIO_ID, for example before the first play or after stop.
        if (getCurrentActivity() == null) {
            return null;
        }
        Window window = getCurrentActivity().getWindow();
        ViewGroup contentParent_id1 = window.getDecorView().findViewById(android.R.id.content);
        return (SAudio) contentParent_id1.findViewById(SAUDIO_ID);
    }

    private void removeSAudio() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8640, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes whatever view getSAudio finds by id. stop() and the restart branch of play()
        // call this after stopping the player, so the next handlePlay attaches a single new view.
        Window window = getCurrentActivity().getWindow();
        ViewGroup contentParent_id1 = window.getDecorView().findViewById(android.R.id.content);
        contentParent_id1.removeView(getSAudio());
    }
}
