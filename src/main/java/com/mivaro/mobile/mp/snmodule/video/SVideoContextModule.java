/*
 * Bridges script calls to native video views and to the video picker. Each @ReactMethod resolves a
 * viewId to an SVideoController, first from a five-entry LruCache and otherwise by a depth-first
 * walk of the current activity's content view tree, then posts the requested action onto that
 * view's message queue. One module-wide mPlayStatus, together with mPauseViewId, decides whether
 * play starts, restarts or resumes a video; pause and stop update that state from inside their
 * posted runnables. Video picking runs chooseVideo, then a runtime permission check, then camera
 * capture or an album picker, parking continuations that onRequestPermissionsResult and
 * onActivityResult fire once. Most methods first offer the call to PatchProxy and return early
 * when it reports isSupported.
 */
package com.mivaro.mobile.mp.snmodule.video;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zalnera.feedback.FeedBackListener;
import com.zalnera.feedback.FeedBackManager;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snmodule.image.Glide4Engine;
import com.mivaro.mobile.mp.snview.svideo.SVideoController;
import com.mivaro.mobile.mp.util.CheckPermissionUtils;
import com.mivaro.mobile.mp.util.SMPLog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.List;

/**
 * @subject <p>video context control
 */
@RequiresApi
public class SVideoContextModule extends SBaseModule implements ActivityEventListener, PermissionListener {

    /**
     * Handed to every PatchProxy.proxy call in this class and its anonymous classes; when
     * PatchProxy reports isSupported, the caller returns PatchProxy's result instead of running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept for FeedBackManager.getInstance and for sending the media scanner broadcast in
     * saveVideoToPhotosAlbum.
     */
    ReactApplicationContext reactContext;

    /**
     * Keyed by viewId and holding at most five controllers, with the least recently used one
     * dropped when a sixth is put. Entries arrive only through addIntoCache, so controllers found
     * by the view-tree search are not stored here.
     */
    private LruCache<String, SVideoController> mSVideoControllerLruCache;

    /**
     * Single pending continuation for the next onActivityResult, set by takeVideo or toChooseVideo
     * and cleared after one use. A second pick started before the first returns overwrites it, so
     * the first pick's callbacks never fire.
     */
    private Callback mOnActivityResultCallback;

    /**
     * Single pending continuation for the next permission result, set by the two *WithPermission
     * methods and cleared by onRequestPermissionsResult after one use; a later request overwrites
     * an earlier one.
     */
    private Callback mRequestPermissionsCallback;

    /**
     * States held in mPlayStatus; stop puts the module back to INIT, pause sets PAUSE, and play
     * moves to START.
     */
    private final static int STATUS_INIT = 0x1;

    private final static int STATUS_START = 0x2;

    private final static int STATUS_PAUSE = 0x3;

    private final static int STATUS_STOP = 0x4;

    /**
     * One value shared by every video view, not tracked per viewId. After pause("a"), a call to
     * play("b") sees PAUSE with a different id and starts b fresh, while play("a") resumes a.
     */
    private int mPlayStatus = STATUS_INIT;

    /**
     * The viewId whose pause set the PAUSE status. Only that view is resumed by play().
     */
    private String mPauseViewId;

    /**
     * Request code passed to the album picker's forResult; onActivityResult does not compare
     * request codes, so the value only matters to the picker itself.
     */
    int CAMERA_VIDEO_TYPE = 3;

    /**
     * Registers itself for activity events so onActivityResult reaches the pending pick
     * continuation. Every construction also runs clearTmpFile, which touches the public Pictures
     * directory.
     */
    public SVideoContextModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        this.mSVideoControllerLruCache = new LruCache<>(5);
        reactContext.addActivityEventListener(this);
        clearTmpFile();
    }

    /**
     * Drops the controller mapped to viewId; a missing key leaves the cache unchanged.
     */
    public void removeCache(String viewId) {
        if (PatchProxy.proxy(new Object[]{viewId}, this, changeQuickRedirect, false, 9178, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        mSVideoControllerLruCache.remove(viewId);
    }

    /**
     * A put for an existing viewId replaces its controller; a new key beyond five entries evicts
     * the least recently used one.
     */
    public void addIntoCache(String viewId, SVideoController sVideoController) {
        if (PatchProxy.proxy(new Object[]{viewId, sVideoController}, this, changeQuickRedirect, false, 9179,
                new Class[]{String.class, SVideoController.class}, Void.TYPE).isSupported) {
            return;
        }
        mSVideoControllerLruCache.put(viewId, sVideoController);
    }

    @Override
    public String getName() {
        // Name under which the script side looks this module up.
        return "SVideoContextModule";
    }

    @ReactMethod
    public void createVideoContext(String viewId) {
        if (PatchProxy.proxy(new Object[]{viewId}, this, changeQuickRedirect, false, 9180, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(viewId)) return;
        findSVideoControllerByNative(viewId);
    }

    /**
     * Returns null when there is no current activity, no window, or no attached view whose
     * native-id tag matches. A cache hit also marks that entry as most recently used.
     */
    private SVideoController findSVideoControllerByNative(String viewId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewId}, this, changeQuickRedirect, false, 9181,
                new Class[]{String.class}, SVideoController.class);
        if (proxy.isSupported) {
            return (SVideoController) proxy.result;
        }
        SVideoController sVideoController = mSVideoControllerLruCache.get(viewId);
        if (sVideoController == null) {
            Activity currentActivity = getCurrentActivity();
            if (currentActivity == null) return null;
            Window window = currentActivity.getWindow();
            if (window == null) return null;
            View decorView = window.getDecorView();
            // The search starts at the activity's content root, so views outside it, such as those
            // in other windows, are never found.
            ViewGroup viewGroup = decorView.findViewById(android.R.id.content);
            sVideoController = findSVideoControllerView(viewGroup, viewId);
        }
        return sVideoController;
    }

    @ReactMethod
    public void updateLogFileAPI(String userID, String url, String logType, String logContent, String clientType) {
        if (PatchProxy.proxy(new Object[]{userID, url, logType, logContent, clientType}, this, changeQuickRedirect,
                false, 9182,
                new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        FeedBackManager manager = FeedBackManager.getInstance(reactContext);
        manager.uploadFeedBack(url, logType, logContent, clientType, new FeedBackListener() {
            @Override
            public void onSuccess(int i) {
                if (PatchProxy.proxy(new Object[]{i}, this, changeQuickRedirect, false, 9210, new Class[]{int.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                Log.e("SVideoController", "onSucess:" + i);
            }

            @Override
            public void onFail(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 9211, new Class[]{String.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                Log.e("SVideoController", "onFail:" + s);
            }
        });
    }

    /**
     * @subject 获取播放状态
     * @param message
     * currentTime 当前点播放时间
     * isPlaying  是否正在播放
     * duration 视频总时长
     * isFullScreen 是否全屏
     */
    @ReactMethod
    public void getPlayStatusWithVideoId(String viewId, final Callback message) {
        if (PatchProxy.proxy(new Object[]{viewId, message}, this, changeQuickRedirect, false, 9183,
                new Class[]{String.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no matching view, the method returns and the callback is never invoked.
        final SVideoController sVideoController = findSVideoControllerByNative(viewId);
        if (sVideoController == null) {
            return;
        }
        // Reading the state in a posted runnable makes the reads happen on the view's thread, in
        // order after any play, pause or seek already posted to it.
        sVideoController.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9217, new Class[0], Void.TYPE)
                        .isSupported) {
                    return;
                }
                long duration = sVideoController.getDuration();
                long currentTime = sVideoController.getCurrentTime();
                boolean isPlaying = sVideoController.isPlaying();
                boolean isFullScreen = sVideoController.isFullScreen();
                WritableMap wm = Arguments.createMap();
                // Both times are narrowed from long to int for the bridge map, so a value beyond
                // the int range would wrap.
                wm.putInt("duration", (int) duration);
                wm.putInt("currentTime", (int) currentTime);
                wm.putBoolean("isPlaying", isPlaying);
                wm.putBoolean("isFullScreen", isFullScreen);
                // The callback receives {detail: {duration, currentTime, isPlaying,
                // isFullScreen}}.
                WritableMap result = Arguments.createMap();
                result.putMap("detail", wm);
                message.invoke(result);
            }
        });
    }

    /**
     * @subject 播放
     * @param viewId
     */
    @ReactMethod
    public void play(String viewId) {
        // The branch taken depends on the shared state. INIT, or PAUSE left by a different view,
        // starts viewId fresh. START stops viewId and then plays it from the start. PAUSE left by
        // this same viewId resumes it.
        if (PatchProxy.proxy(new Object[]{viewId}, this, changeQuickRedirect, false, 9184, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (mPlayStatus == STATUS_INIT
                || (mPlayStatus == STATUS_PAUSE && !TextUtils.equals(viewId, mPauseViewId))) {
            handlePlay(viewId);
            mPlayStatus = STATUS_START;
        } else if (mPlayStatus == STATUS_START) {
            // stop and handlePlay each post to the same controller, so the view's queue runs stop
            // before performPlay.
            stop(viewId);
            handlePlay(viewId);
            mPlayStatus = STATUS_START;
        } else if (mPlayStatus == STATUS_PAUSE) {
            final SVideoController sVideoController = findSVideoControllerByNative(viewId);
            if (sVideoController == null) {
                return;
            }
            // Resuming happens later on the view's thread, and mPlayStatus changes only when the
            // runnable runs, so it reads PAUSE until then.
            sVideoController.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9218, new Class[0],
                            Void.TYPE).isSupported) {
                        return;
                    }
                    if (sVideoController != null) {
                        sVideoController.resume();
                        mPlayStatus = STATUS_START;
                    }
                }
            });
        }
    }


    @ReactMethod
    public void showVideoFloatView(String viewId, final String content, final int period, final Callback redClickCallback) {
        // Looks up the controller and posts showRedPacket with content, period and the click
        // callback unchanged; nothing happens when the viewId matches no view.
        if (PatchProxy.proxy(new Object[]{viewId, content, new Integer(period), redClickCallback}, this,
                changeQuickRedirect, false, 9185,
                new Class[]{String.class, String.class, int.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        final SVideoController sVideoController = findSVideoControllerByNative(viewId);
        if (sVideoController == null) {
            return;
        }
        sVideoController.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9219, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                sVideoController.showRedPacket(content, period, redClickCallback);
            }
        });
    }

    /**
     * Starts playback on the view's thread. Any exception from performPlay is logged and not
     * reported to the script side.
     */
    private void handlePlay(String viewId) {
        if (PatchProxy.proxy(new Object[]{viewId}, this, changeQuickRedirect, false, 9186, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        final SVideoController sVideoController = findSVideoControllerByNative(viewId);
        if (sVideoController == null) {
            return;
        }
        sVideoController.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9220, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                try {
                    sVideoController.performPlay();
                } catch (Exception e) {
                    SMPLog.e(e.toString());
                }
            }
        });
    }

    /**
     * @subject 暂停
     * @param viewId
     */
    @ReactMethod
    public void pause(final String viewId) {
        // The controller pauses first, and only then does the runnable record mPauseViewId and
        // PAUSE, so play() called before the runnable runs still sees the earlier state.
        if (PatchProxy.proxy(new Object[]{viewId}, this, changeQuickRedirect, false, 9187, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        final SVideoController sVideoController = findSVideoControllerByNative(viewId);
        if (sVideoController == null) {
            return;
        }
        sVideoController.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9221, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                sVideoController.pause();
                mPauseViewId = viewId;
                mPlayStatus = STATUS_PAUSE;
            }
        });
    }

    /**
     * @subject 停止
     * @param viewId
     */
    @ReactMethod
    public void stop(String viewId) {
        // Resetting to INIT also clears the effect of an earlier pause, so the next play starts
        // fresh instead of resuming.
        if (PatchProxy.proxy(new Object[]{viewId}, this, changeQuickRedirect, false, 9188, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        final SVideoController sVideoController = findSVideoControllerByNative(viewId);
        if (sVideoController == null) {
            return;
        }
        sVideoController.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9222, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                sVideoController.stop();
                mPlayStatus = STATUS_INIT;
            }
        });
    }

    /**
     * @subject 跳转
     * @param viewId
     */
    @ReactMethod
    public void seek(String viewId, final int position) {
        // position is passed unchanged to SVideoController.seek on the view's thread; exceptions
        // thrown while looking up the view or posting are logged.
        if (PatchProxy.proxy(new Object[]{viewId, new Integer(position)}, this, changeQuickRedirect, false, 9189,
                new Class[]{String.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            final SVideoController sVideoController = findSVideoControllerByNative(viewId);
            sVideoController.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9223, new Class[0],
                            Void.TYPE).isSupported) {
                        return;
                    }
                    if (sVideoController == null) {
                        return;
                    }
                    sVideoController.seek(position);
                }
            });
        } catch (Exception e) {
            SMPLog.e(e.toString());
        }
    }

    /**
     * @subject  发送弹幕
     * @param viewId
     */
    @ReactMethod
    public void sendDanmu(String viewId, ReadableMap message) {
        if (PatchProxy.proxy(new Object[]{viewId, message}, this, changeQuickRedirect, false, 9190,
                new Class[]{String.class, ReadableMap.class}, Void.TYPE).isSupported) {
            return;
        }
        // color and text are read from the message on the calling thread, before the view lookup.
        final String color = message.getString("color");
        final String text = message.getString("text");
        final SVideoController sVideoController = findSVideoControllerByNative(viewId);
        if (sVideoController == null) {
            return;
        }
        sVideoController.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9224, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                // Stays -1 when Color.parseColor throws for the given string; the danmaku is still
                // added with that value.
                int parseColor = -1;
                try {
                    parseColor = Color.parseColor(color);
                } catch (Exception e) {
                }
                sVideoController.addDanmaku(text, parseColor, false);
            }
        });
    }

    /**
     * @subject 切换全屏
     * @param viewId
     */
    @ReactMethod
    public void requestFullScreen(String viewId, int direction) {
        // Unlike the other actions, handleDirection is called directly on the calling thread
        // rather than posted to the view.
        if (PatchProxy.proxy(new Object[]{viewId, new Integer(direction)}, this, changeQuickRedirect, false, 9191,
                new Class[]{String.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        SVideoController controller = findSVideoControllerByNative(viewId);
        if (controller != null) {
            controller.handleDirection(direction, false);
        }
    }

    /**
     * Not exposed to the script side; it enters full screen by passing -90 as the direction.
     */
    public void requestFullScreen(String viewId) {
        if (PatchProxy.proxy(new Object[]{viewId}, this, changeQuickRedirect, false, 9192, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        requestFullScreen(viewId, -90);
    }

    @ReactMethod
    public void exitFullScreen(String viewId) {
        // Leaves full screen by passing 0 as the direction to the two-argument requestFullScreen.
        if (PatchProxy.proxy(new Object[]{viewId}, this, changeQuickRedirect, false, 9193, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        requestFullScreen(viewId, 0);
    }

    @ReactMethod
    public void becomeVideo(String becomeVideoID) {
    }

    @ReactMethod
    public void resignVideo(String resignVideoId) {
    }

    @ReactMethod
    public void playbackRate(String viewId, double playbackRate) {
    }

    @ReactMethod
    public void chooseVideo(ReadableMap message, final Callback success, final Callback fail) {
        if (PatchProxy.proxy(new Object[]{message, success, fail}, this, changeQuickRedirect, false, 9194,
                new Class[]{ReadableMap.class, Callback.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            fail.invoke();
            return;
        }
        boolean isAlbum;
        boolean isCamera;
        boolean isAlertDialog = false;
        // Each entry of sourceType sets a flag, and unknown strings are ignored. ["album"] goes
        // straight to the album, ["camera"] straight to capture, and ["camera","album"] shows the
        // chooser. An empty list or one with only unknown strings sets neither flag, so neither
        // callback is invoked. With no sourceType key, both flags are set.
        if (message.hasKey("sourceType")) {
            ReadableArray sourceTypeList = message.getArray("sourceType");
            String sourceType;
            isAlbum = false;
            isCamera = false;
            for (int i = 0; i < sourceTypeList.size(); i++) {
                sourceType = sourceTypeList.getString(i);
                if (sourceType.equals("album")) {
                    isAlbum = true;
                } else if (sourceType.equals("camera")) {
                    isCamera = true;
                }
            }
        } else {
            isAlbum = true;
            isCamera = true;
        }
        if (isAlbum && isCamera) {
            isAlertDialog = true;
        } else if (isAlbum) {
            isAlertDialog = false;
            chooseVideoWithPermission(message, success, fail);
        } else if (isCamera) {
            isAlertDialog = false;
            takeVideoWithPermission(message, success, fail);
        }
        if (isAlertDialog) {
            // Item 0 is preselected but acts only when tapped; closing the dialog without tapping
            // an item invokes neither callback.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("选择视频")
                    .setSingleChoiceItems(new String[]{"拍摄", "从相册选择"}, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(which)}, this,
                                    changeQuickRedirect, false, 9212,
                                    new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Item 0 leads to camera capture and item 1 to the album picker; the
                            // dialog is dismissed after either.
                            if (which == 0) {
                                takeVideoWithPermission(message, success, fail);
                            } else if (which == 1) {
                                chooseVideoWithPermission(message, success, fail);
                            }
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Below Android M, permissions are granted at install, so capture starts directly.
     */
    private void takeVideoWithPermission(final ReadableMap message, final Callback success, final Callback fail) {
        if (PatchProxy.proxy(new Object[]{message, success, fail}, this, changeQuickRedirect, false, 9195,
                new Class[]{ReadableMap.class, Callback.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            takeVideo(message, success, fail);
            return;
        }
        Context mContext = getReactApplicationContext().getBaseContext();
        String[] permissions = {
                Manifest.permission.CAMERA
        };
        // Storage write access is added to the camera request only when
        // needWriteExternalStoragePermission says so.
        if (needWriteExternalStoragePermission()) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        // The list is narrowed through CheckPermissionUtils.getNeededPermission before the
        // missing-permission check.
        permissions = CheckPermissionUtils.getNeededPermission(mContext, permissions);
        // Asks only when at least one listed permission is denied; otherwise it falls through and
        // captures at once.
        if (lacksPermissions(mContext, permissions)) {
            // Throws IllegalStateException, out of this call, when the activity is missing or is
            // not a PermissionAwareActivity.
            PermissionAwareActivity activity = getPermissionAwareActivity();
            mRequestPermissionsCallback = new Callback() {
                @Override
                public void invoke(Object... args) {
                    if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 9213,
                            new Class[]{Object[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // args[0] is the grant results array from onRequestPermissionsResult. A single
                    // DENIED entry fails the whole request, and an empty array counts as granted.
                    int[] results = (int[]) args[0];
                    boolean granted = true;
                    for (int i = 0; i < results.length; i++) {
                        if (results[i] == PackageManager.PERMISSION_DENIED) {
                            granted = false;
                        }
                    }
                    if (granted) {
                        takeVideo(message, success, fail);
                    } else {
                        fail.invoke();
                    }
                }
            };

            // The continuation is stored before the request so the result can find it; this module
            // is the listener, and 1000 is the request code.
            activity.requestPermissions(permissions, 1000, this);
            return;
        }
        takeVideo(message, success, fail);
    }

    /**
     * Returns true when the capture strategy from SMPManager is public, or on SDK level 18 and
     * below; otherwise it returns false.
     */
    private boolean needWriteExternalStoragePermission() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9196, new Class[0],
                Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (SMPManager.getInstance().getCaptureStrategy().isPublic) {
            return true;
        }
        if (Build.VERSION.SDK_INT <= 18) {
            return true;
        } else {
            return false;
        }
    }

    private void takeVideo(ReadableMap message, final Callback success, final Callback fail) {
        if (PatchProxy.proxy(new Object[]{message, success, fail}, this, changeQuickRedirect, false, 9197,
                new Class[]{ReadableMap.class, Callback.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        final Activity activity = getCurrentActivity();
        // Without an activity it returns without invoking success or fail.
        if (activity == null) return;
        MediaStoreCompat mediaStoreCompat = new MediaStoreCompat(activity);
        // 设置CaptureStrategy
        mediaStoreCompat.setCaptureStrategy(SMPManager.getInstance().getCaptureStrategy());
        // 设置画质
        double videoQuuality = 1.0;
        // Quality defaults to 1.0 and drops to 0.0 only when compressed is present and true.
        if (message.hasKey("compressed")) {
            Boolean compressed = message.getBoolean("compressed");
            if (compressed) {
                videoQuuality = 0.0;
            }
        }
        mediaStoreCompat.setVideoQuality(videoQuuality);
        // 设置最长录制时间，最多60
        int videoDuration = 60;
        // The limit defaults to 60, and a maxDuration is used only when it is at most 60. For
        // example, 30 gives 30 and 120 gives 60, while zero or negative values pass through
        // unchanged.
        if (message.hasKey("maxDuration")) {
            int maxDuration = message.getInt("maxDuration");
            if (maxDuration <= 60) {
                videoDuration = maxDuration;
            }
        }
        mediaStoreCompat.setDurationLimit(videoDuration);
        // Set before the capture intent is sent, so the result finds it. The path is read from
        // mediaStoreCompat only when the result arrives.
        mOnActivityResultCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 9214,
                        new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }
                int resultCode = (int) args[0];
                if (resultCode != Activity.RESULT_OK) {
                    fail.invoke();
                } else {
                    invokeChooseVideoCallback(Collections.singletonList(mediaStoreCompat.getCurrentVideoPath()), success,
                            fail);
                }
            }
        };
        // Sends the capture intent with request code 1000; the outcome returns through
        // onActivityResult.
        mediaStoreCompat.dispatchCaptureIntent(activity, 1000);
    }


    /**
     * Same flow as takeVideoWithPermission, but it asks only for storage write access and then
     * opens the album picker.
     */
    private void chooseVideoWithPermission(final ReadableMap message, final Callback success, final Callback fail) {
        if (PatchProxy.proxy(new Object[]{message, success, fail}, this, changeQuickRedirect, false, 9198,
                new Class[]{ReadableMap.class, Callback.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            toChooseVideo(message, success, fail);
            return;
        }
        Context mContext = getReactApplicationContext().getBaseContext();
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        permissions = CheckPermissionUtils.getNeededPermission(mContext, permissions);
        if (lacksPermissions(mContext, permissions)) {
            // Throws IllegalStateException, out of this call, when the activity is missing or is
            // not a PermissionAwareActivity.
            PermissionAwareActivity activity = getPermissionAwareActivity();

            mRequestPermissionsCallback = new Callback() {
                @Override
                public void invoke(Object... args) {
                    if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 9215,
                            new Class[]{Object[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // args[0] holds the grant results; any DENIED entry fails the request, and an
                    // empty array counts as granted.
                    int[] results = (int[]) args[0];
                    boolean granted = true;
                    for (int i = 0; i < results.length; i++) {
                        if (results[i] == PackageManager.PERMISSION_DENIED) {
                            granted = false;
                        }
                    }
                    if (granted) {
                        toChooseVideo(message, success, fail);
                    } else {
                        fail.invoke();
                    }
                }
            };

            activity.requestPermissions(permissions, 1000, this);
            return;
        }

        toChooseVideo(message, success, fail);
    }

    private void toChooseVideo(ReadableMap message, final Callback success, final Callback fail) {
        if (PatchProxy.proxy(new Object[]{message, success, fail}, this, changeQuickRedirect, false, 9199,
                new Class[]{ReadableMap.class, Callback.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Set before the picker opens. On RESULT_OK, Matisse.obtainPathResult extracts the chosen
        // paths from the returned Intent.
        mOnActivityResultCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 9216,
                        new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }
                int resultCode = (int) args[0];
                Intent data = (Intent) args[1];
                if (resultCode != Activity.RESULT_OK) {
                    fail.invoke();
                } else {
                    invokeChooseVideoCallback(Matisse.obtainPathResult(data), success, fail);
                }
            }
        };
        // 打开相册选择视频
        Matisse.from(getCurrentActivity())
                .choose(MimeType.ofVideo(), true)
                .countable(true)
                .theme(R.style.Matisse_Dracula)
                .maxSelectable(1)
                .spanCount(4)
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(CAMERA_VIDEO_TYPE);
    }

    /**
     * Describes the first path to the success callback, or calls fail when no path came back.
     */
    private void invokeChooseVideoCallback(final List<String> filePaths, final Callback success, final Callback fail) {
        if (PatchProxy.proxy(new Object[]{filePaths, success, fail}, this, changeQuickRedirect, false, 9200,
                new Class[]{List.class, Callback.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (filePaths == null || filePaths.isEmpty()) {
            fail.invoke();
        } else {
            // Only the first path is used; further entries are ignored.
            String filePath = filePaths.get(0);
            long duration = 0l;
            long size = 0;
            int width = 0;
            int height = 0;
            // Duration, width and height come from a prepared MediaPlayer. If any step throws, the
            // fields not yet filled stay 0 and success is still invoked.
            try {
                MediaPlayer mp = new MediaPlayer();
                mp.setDataSource(new File(filePath).getPath());
                mp.prepare();
                duration = (long) mp.getDuration();
                width = mp.getVideoWidth();
                height = mp.getVideoHeight();
                // Size is reported in whole kilobytes by integer division: 2,500,000 bytes gives
                // 2441. A missing file yields -1 from getFileSize, and -1 / 1024 truncates to 0.
                size = getFileSize(new File(filePath)) / 1024;
            } catch (Exception e) {
                SMPLog.e(e.toString());
            }

            WritableMap map = Arguments.createMap();
            map.putString("tempFilePath", filePath);
            // Duration and size go to the bridge as doubles; width and height go as ints.
            map.putDouble("duration", (double) duration);
            map.putDouble("size", (double) size);
            map.putInt("width", width);
            map.putInt("height", height);
            success.invoke(map);
        }

    }

    @ReactMethod
    public void saveVideoToPhotosAlbum(String filePath, Callback success, Callback fail) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{filePath, success, fail}, this, changeQuickRedirect,
                false, 9201,
                new Class[]{String.class, Callback.class, Callback.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // Only null is rejected here; the file's existence is not checked before the scan request.
        if (filePath != null) {
            File file = new File(filePath);
            // Asks the media scanner to index the file so it shows up in the gallery.
            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri localUri = Uri.fromFile(file);
            localIntent.setData(localUri);
            reactContext.sendBroadcast(localIntent);
            // Success is reported right after the broadcast is sent, not after the scan finishes.
            success.invoke("saveVideoToPhotosAlbum success");
        } else {
            fail.invoke("filePath params no found");
        }
    }

    /**
     * Depth-first search from root. A controller is returned only when its view_tag_native_id tag
     * equals viewId and it is still attached to its window; the first match in child order wins.
     */
    private SVideoController findSVideoControllerView(ViewGroup root, String viewId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{root, viewId}, this, changeQuickRedirect, false, 9202,
                new Class[]{ViewGroup.class, String.class}, SVideoController.class);
        if (proxy.isSupported) {
            return (SVideoController) proxy.result;
        }
        // Any SVideoController ends that branch, so the search never looks inside a controller's
        // own children, even when that controller does not match.
        if (root instanceof SVideoController) {
            String descNativeViewId = (String) root.getTag(R.id.view_tag_native_id);
            SVideoController sVideoController = (SVideoController) root;
            if (viewId.equals(descNativeViewId) && !sVideoController.isIsDetachedFromWindow()) {
                return sVideoController;
            } else {
                return null;
            }
        }
        SVideoController result = null;
        int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = root.getChildAt(i);
            // Children that are not ViewGroups are skipped, since a controller is always reached
            // as a ViewGroup.
            if (child instanceof ViewGroup) {
                result = findSVideoControllerView((ViewGroup) child, viewId);
                if (result != null) {
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), data}, this,
                changeQuickRedirect, false, 9203,
                new Class[]{Activity.class, int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mOnActivityResultCallback != null) {
            mOnActivityResultCallback.invoke(resultCode, data);
            mOnActivityResultCallback = null;
        }
    }

    /**
     * Returns the available() count of a new stream as the size in bytes, or -1 when the file does
     * not exist.
     */
    private long getFileSize(File file) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 9204,
                new Class[]{File.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            return fis.available();
        } else {
            return -1;
        }
    }

    /**
     * Ensures the public Pictures directory exists, then deletes its entries whose names contain
     * "tmp". The match is on the substring and is case-sensitive: "clip_tmp.mp4" is deleted but
     * "TMP.mp4" is kept. Delete results are not checked.
     */
    public void clearTmpFile() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9205, new Class[0], Void.TYPE)
                .isSupported) {
            return;
        }
        String tempPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File tempFile = new File(tempPath);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        File[] files = tempFile.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read.
        if (files == null) return;
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().contains("tmp")) {
                files[i].delete();
            }
        }
    }

    /**
     * Throws IllegalStateException when no activity is attached or the activity does not implement
     * PermissionAwareActivity.
     */
    private PermissionAwareActivity getPermissionAwareActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9206, new Class[0],
                PermissionAwareActivity.class);
        if (proxy.isSupported) {
            return (PermissionAwareActivity) proxy.result;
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
    public boolean onRequestPermissionsResult(int i, String[] strings, int[] results) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), strings, results}, this,
                changeQuickRedirect, false,
                9207, new Class[]{int.class, String[].class, int[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (mRequestPermissionsCallback != null) {
            mRequestPermissionsCallback.invoke(results, getPermissionAwareActivity());
            mRequestPermissionsCallback = null;
            return true;
        }
        return true;
    }

    /**
     * Returns true as soon as one permission is denied; an empty list returns false, so callers
     * proceed straight to capture or picking.
     */
    private boolean lacksPermissions(Context mContext, String... permissions) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mContext, permissions}, this, changeQuickRedirect, false,
                9208,
                new Class[]{Context.class, String[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        for (String permission : permissions) {
            if (lacksPermission(mContext, permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(Context mContext, String permission) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mContext, permission}, this, changeQuickRedirect, false,
                9209,
                new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A permission counts as lacking only when checkSelfPermission returns PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
