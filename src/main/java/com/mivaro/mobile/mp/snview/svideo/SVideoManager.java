/*
 * Exposes a native video player to React Native as the SMPVideo component. Each view is an
 * SVideoController tagged with an SVideoProps holder; the @ReactProp setters forward JS props to
 * the controller and copy src, autoplay and poster into the holder. After each prop batch,
 * onAfterUpdateTransaction initialises the player SDK, builds the view and may start playback.
 * Player callbacks return through addEventEmitters as direct events registered in
 * getExportedCustomDirectEventTypeConstants. The manager's fields are shared by every view it
 * creates, and JS children go into the controller's cover layer.
 */
package com.mivaro.mobile.mp.snview.svideo;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.zalnera.sdk.PPTVSdkMgr;
import com.mivaro.mobile.mp.snmodule.system.SystemInterface;
import com.mivaro.mobile.mp.snview.base.SBaseViewGroupManager;
import com.mivaro.mobile.mp.util.SMPLog;
import com.mivaro.oneplayer.commonutils.DefaultConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Generic over SVideoController, so every setter and child-management override below receives the
 * concrete controller rather than a plain ViewGroup.
 */
public class SVideoManager extends SBaseViewGroupManager<SVideoController> {

    private static final String REACT_CLASS = "SMPVideo";
    /**
     * Turns true once any view receives a non-empty playBackupIP and is never reset, so it then
     * affects every later transaction on every view of this manager.
     */
    private boolean hasSetIp;
    private SystemInterface systemInterface;
    /**
     * Holds string-only player configs from the last playerConfigs prop on any view;
     * onAfterUpdateTransaction reads it to build the SDK init parameters.
     */
    private Map<String, String> mPlayerConfigsMap;

    @Override
    public SVideoController createViewInstance(ThemedReactContext reactContext) {
        // The SVideoProps tag is required: setSrc, setAutoplay, setPoster and
        // onAfterUpdateTransaction all cast getTag() to SVideoProps, so the tag must not be
        // replaced.
        SVideoController controller = new SVideoController(reactContext);
        controller.setTag(new SVideoProps());
        return controller;
    }

    @Override
    public void addEventEmitters(final ThemedReactContext reactContext, final SVideoController view) {
        super.addEventEmitters(reactContext, view);
        // Each listener method wraps its data in a WritableMap and sends it to JS under a
        // lowercase event name, which must match a key registered in
        // getExportedCustomDirectEventTypeConstants or JS never receives it.
        view.setOnPlayStatusListener(new SVideoController.OnPlayStatusListener() {
            @Override
            public void onBindplay() {
                //监听进行播放
                WritableMap event = Arguments.createMap();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        "onbindplay",
                        event);
            }

            @Override
            public void onBindpause() {
                //监听进行暂停
                WritableMap event = Arguments.createMap();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        "onbindpause",
                        event);
            }

            @Override
            public void onBindended() {
                //监听播放结束
                WritableMap event = Arguments.createMap();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        "onbindended",
                        event);
            }

            @Override
            public void onBindtimeupdate(long seek, long duration) {
                //监听播放时间发生改变
                WritableMap detail = Arguments.createMap();
                // Position and duration are narrowed from long to int by a plain cast, so 90500
                // arrives in JS as 90500, while values beyond Integer.MAX_VALUE wrap.
                detail.putInt("currentTime", (int) seek);
                detail.putInt("duration", (int) duration);
                //外层用来装detail
                WritableMap event = Arguments.createMap();
                // Time and fullscreen events nest their fields under "detail", unlike the other
                // events, which put their fields at the top level of the event map.
                event.putMap("detail", detail);
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        "onbindtimeupdate",
                        event);
            }

            @Override
            public void onBindfullScreenchange(boolean fullScreen, String direction) {
                //全屏播放效果切换
                WritableMap detail = Arguments.createMap();
                if (fullScreen) {
                    detail.putBoolean("fullScreen", true);
                } else {
                    detail.putBoolean("fullScreen", false);
                }
                detail.putString("direction", direction);

                WritableMap event = Arguments.createMap();
                event.putMap("detail", detail);

                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        "onbindfullscreenchange",
                        event);
            }

            @Override
            public void onBindClickRate(int ft, String ftname, boolean watch) {
                //选择清晰度用来回调
                WritableMap event = Arguments.createMap();
                // The definition id is sent to JS as a string, e.g. ft 3 becomes "3".
                event.putString("ft", ft + "");
                event.putString("ftname", ftname);
                event.putBoolean("watch", watch);
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        "onbindclickrate",
                        event);
            }

            @Override
            public void onBindwaiting() {
                //正在加载中在进行加载
                WritableMap event = Arguments.createMap();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        "onbindwaiting",
                        event);
            }

            @Override
            public void onBinderror(ErrorInfo info) {
                WritableMap event = Arguments.createMap();
                event.putString("error", info.getError());
                event.putString("errorMessage", info.getErrorMessage());
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        "onbinderror",
                        event);
            }

            @Override
            public void onBindAdInfo(String linkUrl, int sourceType) {
                // An ad callback with a null or empty link produces no event at all.
                if (TextUtils.isEmpty(linkUrl)) return;
                WritableMap event = Arguments.createMap();
                event.putString("linkUrl", linkUrl);
                event.putInt("adType", sourceType);
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        "onbindadinfo",
                        event);
            }

            @Override
            public void onBindCantPlay() {
                WritableMap event = Arguments.createMap();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        "onbindcantplay",
                        event);
            }

            @Override
            public void onBindReport() {
                WritableMap event = Arguments.createMap();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        "onbindreport",
                        event);
            }

            @Override
            public void onBindClickSkipAd() {
                WritableMap event = Arguments.createMap();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        "onbindclickskipad",
                        event);
            }

            // Seeking and stop callbacks are accepted but forward nothing to JS.
            @Override
            public void onSeeking() {

            }

            @Override
            public void onStop() {

            }
        });
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        //事件集
        Map<String, Object> events = super.getExportedCustomDirectEventTypeConstants();
        //进行播放事件
        events.put("onbindplay", MapBuilder.of("registrationName", "onbindplay"));
        //进行暂停事件
        events.put("onbindpause", MapBuilder.of("registrationName", "onbindpause"));
        //时间结束事件
        events.put("onbindended", MapBuilder.of("registrationName", "onbindended"));
        //播放时间发生改变
        events.put("onbindtimeupdate", MapBuilder.of("registrationName", "onbindtimeupdate"));
        //播放屏幕全屏回调
        events.put("onbindfullscreenchange", MapBuilder.of("registrationName", "onbindfullscreenchange"));
        //选择清晰度
        events.put("onbindclickrate", MapBuilder.of("registrationName", "onbindclickrate"));
        //加载中事件
        events.put("onbindwaiting", MapBuilder.of("registrationName", "onbindwaiting"));
        //播放失败事件
        events.put("onbinderror", MapBuilder.of("registrationName", "onbinderror"));
        //广告播放监听
        events.put("onbindadinfo", MapBuilder.of("registrationName", "onbindadinfo"));
        //播放不了
        events.put("onbindcantplay", MapBuilder.of("registrationName", "onbindcantplay"));

        events.put("onbindreport", MapBuilder.of("registrationName", "onbindreport"));

        events.put("onbindclickskipad", MapBuilder.of("registrationName", "onbindclickskipad"));

        return events;
    }

    /**
     * Optional; when it is absent, onAfterUpdateTransaction falls back to ANDROID_ID or a random
     * UUID for the device id.
     */
    public void setSystemInterface(SystemInterface systemInterface) {
        this.systemInterface = systemInterface;
    }

    @Override
    public void onAfterUpdateTransaction(SVideoController mVideoView) {
        super.onAfterUpdateTransaction(mVideoView);
        // The flag is set by setPlayBackupIP on this same manager, so the backup IP prop must
        // arrive in an earlier or the same batch for this assignment to happen.
        if (hasSetIp) {
            DefaultConstants.a = "sit";
        }
        String deviceId;
        // Device id choice, in order: the SystemInterface when both it and the activity exist;
        // otherwise ANDROID_ID on API levels above 28 with an activity; otherwise a new random
        // UUID, which therefore differs on each transaction.
        if (systemInterface != null && null != mVideoView.getCurrentActivity()) {
            deviceId = systemInterface.deviceId(mVideoView.getCurrentActivity());
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && null != mVideoView.getCurrentActivity()) {
                deviceId = Settings.Secure.getString(mVideoView.getCurrentActivity().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                deviceId = UUID.randomUUID().toString();
            }
        }
        String channelId = "19";
        String statisticsPlatForm = "3018";

        // Default parameters when no appid config is present, giving
        // "tunnel=3018&terminalCategory=19"; the device id is not included in this form.
        String initParams = String.format("%s=%s&%s=%s", "tunnel", statisticsPlatForm, "terminalCategory", channelId);

        // The appid key alone switches to the six-pair form; other keys are read without checks,
        // and String.format renders a missing value as "null", e.g. configs {"appid":"a1"} give
        // "tunnel=null&terminalCategory=19&appid=a1&scenes=null&imei=<deviceId>&sports=null".
        if (mPlayerConfigsMap != null && mPlayerConfigsMap.containsKey("appid")) {

            String appId = mPlayerConfigsMap.get("appid");
            String currentScene = mPlayerConfigsMap.get("currentscene");
            // This reads the key "statisticsPlatForm" for the "sports" pair, while the "tunnel"
            // pair comes from the separate "tunnel" key.
            statisticsPlatForm = mPlayerConfigsMap.get("statisticsPlatForm");
            channelId = "19";
            String szTunnel = mPlayerConfigsMap.get("tunnel");

            initParams = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s",
                    "tunnel", szTunnel, "terminalCategory", channelId,
                    "appid", appId, "scenes", currentScene, "imei", deviceId, "sports", statisticsPlatForm);

        }
        if (mVideoView.getContext() != null) {

            // getExternalCacheDir can return null when external storage is unavailable; the
            // resulting exception is caught and logged, so SDK init is skipped but initView below
            // still runs.
            try {
                // 默认初始化
                File destFile = new File(mVideoView.getContext().getExternalCacheDir().getAbsolutePath() + "/logs");
                if (!destFile.exists()) {
                    destFile.mkdirs();
                }
                // The logs directory under the external cache is created first because its path is
                // passed to the SDK init as its last argument.
                PPTVSdkMgr.getInstance().init(mVideoView.getContext(), null, initParams, null, destFile.getPath());
            } catch (Exception e) {
                SMPLog.e(e.toString());
            }
            // 首次初始化播放器界面
            mVideoView.initView(mVideoView.getContext());

        }
        SVideoProps props = (SVideoProps) mVideoView.getTag();
        props.getSrc();
        TextUtils.isEmpty(props.getPoster());
        mVideoView.updateStatus();
        // Playback starts only when autoplay is set and the view is not already playing, so later
        // prop batches do not restart a running video.
        if (props.isAutoPlay() && !mVideoView.isPlaying()) {
            mVideoView.performPlay();
        }
    }

    @ReactProp(name = "playerConfigs")
    public void setPlayerConfigs(SVideoController mVideoView, ReadableMap playerConfigsMap) {
        // A null map returns early and leaves both the shared config map and the view's config map
        // as they were.
        if (playerConfigsMap == null) {
            SMPLog.e("StatisticsModule", "playerConfigsReadableMap is null");
            return;
        }
        // Stored on the manager as well as on the view, because onAfterUpdateTransaction reads the
        // manager's copy when building init parameters.
        mPlayerConfigsMap = toStringHashMap(playerConfigsMap);
        mVideoView.setPlayerConfigsMap(mPlayerConfigsMap);
    }

    @ReactProp(name = "ext")
    public void setExt(SVideoController mVideoView, ReadableMap extMap) {
        if (extMap == null) {
            SMPLog.e("StatisticsModule", "extReadableMap is null");
            return;
        }
        // Non-string values are dropped by toStringHashMap, so only string entries reach the
        // controller.
        Map<String, String> extMapConfig = toStringHashMap(extMap);
        mVideoView.setPlayerExtMap(extMapConfig);
    }

    @ReactProp(name = "src")
    public void setSrc(SVideoController videoView, String src) {
        // The URL goes to the controller and is also kept in the SVideoProps tag.
        videoView.setUrl(src);
        SVideoProps videoProps = (SVideoProps) videoView.getTag();
        videoProps.setSrc(src);
    }

    @ReactProp(name = "vid")
    public void setVid(SVideoController videoView, String vid) {
        videoView.setVid(vid);
    }

    @ReactProp(name = "sid")
    public void setsid(SVideoController videoView, String sid) {
        videoView.setSid(sid);
    }

    @ReactProp(name = "playType")
    public void setPlayType(SVideoController videoView, int playType) {
        // Maps the JS play type to a controller mode: 1 or 2 give mode 2, and every other value,
        // including 0 and negatives, gives mode 4; the raw play type is passed on as well.
        videoView.setMode(playType == 0 ? 4 : (1 == playType || 2 == playType ? 2 : 4));
        videoView.setType(playType);
    }

    @ReactProp(name = "isNeedPlayAd")
    public void setIsNeedPlayAd(SVideoController videoView, int flag) {
        videoView.setIsNeedPlayAd(flag);
    }

    @ReactProp(name = "playBackupIP")
    public void setPlayBackupIP(SVideoController videoView, String backupIpUrl) {
        // Only a non-empty value sets the shared flag; an empty or null value is still forwarded
        // but does not clear a flag set earlier.
        if (!TextUtils.isEmpty(backupIpUrl)) {
            hasSetIp = true;
        }
        videoView.setPlayBackupIP(backupIpUrl);
    }

    @ReactProp(name = "videoname")
    public void setVideoName(SVideoController videoView, String videoName) {
        videoView.setVideoName(videoName);
    }

    @ReactProp(name = "ft")
    public void setFt(SVideoController videoView, int ft) {
        videoView.setCurrentFt(ft);
    }

    @ReactProp(name = "username")
    public void setUserName(SVideoController videoView, String userName) {
        videoView.setUserName(userName);
    }

    @ReactProp(name = "token")
    public void setToken(SVideoController videoView, String token) {
        videoView.setToken(token);
    }

    @ReactProp(name = "initialTime")
    public void setInitialTime(SVideoController videoView, int initialTime) {
        videoView.setInitialTime(initialTime);
    }

    @ReactProp(name = "duration")
    public void setDuration(SVideoController videoView, int duration) {
        videoView.setDurationTime(duration);
    }

    /**
     * Shares the Java name setDuration with the int overload above; the annotation's prop name,
     * not the method name, tells React which one handles controls.
     */
    @ReactProp(name = "controls")
    public void setDuration(SVideoController videoView, boolean controls) {
        videoView.setControls(controls);
    }

    @ReactProp(name = "autoplay")
    public void setAutoplay(SVideoController videoView, boolean autoplay) {
        videoView.setAutoplay(autoplay);
        // Kept in the tag because onAfterUpdateTransaction decides on auto-start from
        // SVideoProps.isAutoPlay rather than from the controller.
        SVideoProps videoProps = (SVideoProps) videoView.getTag();
        videoProps.setAutoPlay(autoplay);
    }

    @ReactProp(name = "loop")
    public void setLoop(SVideoController videoView, boolean loop) {
        videoView.setLoop(loop);
    }

    @ReactProp(name = "muted")
    public void setMuted(SVideoController videoView, boolean muted) {
        videoView.setMuted(muted);
    }

    @ReactProp(name = "pageGesture")
    public void setPageGesture(SVideoController videoView, boolean pageGesture) {
        videoView.setPageGesture(pageGesture);
    }

    @ReactProp(name = "direction")
    public void setDirection(SVideoController videoView, int direction) {
        videoView.setDirection(direction);
    }

    @ReactProp(name = "showProgress")
    public void setShowProgress(SVideoController videoView, boolean showProgress) {
        videoView.setShowProgress(showProgress);
    }

    @ReactProp(name = "showFullScreenBtn")
    public void setShowFullScreenBtn(SVideoController videoView, boolean showFullScreenBtn) {
        videoView.setShowFullscreenBtn(showFullScreenBtn);
    }

    @ReactProp(name = "showPlayBtn")
    public void setShowPlayBtn(SVideoController videoView, boolean showPlayBtn) {
        videoView.setShowPlaybtn(showPlayBtn);
    }

    @ReactProp(name = "showCenterPlayBtn")
    public void setShowCenterPlayBtn(SVideoController videoView, boolean showCenterPlayBtn) {
        videoView.setShowCenterPlayBtn(showCenterPlayBtn);
    }

    @ReactProp(name = "enableProgressGesture")
    public void setEnableProgressGesture(SVideoController videoView, boolean enableProgressGesture) {
        videoView.setEnableProgressGesture(enableProgressGesture);
    }

    @ReactProp(name = "objectFit")
    public void setObjectFit(SVideoController videoView, String objectFit) {
        videoView.setObjectFit(objectFit);
    }

    @ReactProp(name = "poster")
    public void setPoster(SVideoController videoView, String poster) {
        // Written to the tag as well so the props holder reflects the current poster.
        videoView.setPoster(poster);
        ((SVideoProps) videoView.getTag()).setPoster(poster);
    }

    @ReactProp(name = "mode")
    public void setMode(SVideoController videoView, String mode) {
        // The JS mode prop sets how the poster image is scaled; it is unrelated to the numeric
        // mode chosen in setPlayType.
        videoView.setPosterScaleType(mode);
    }

    @ReactProp(name = "danmuList")
    public void setDanmuList(SVideoController videoView, ReadableArray danmuList) {
        // A null or removed list becomes an empty list, so clearing the prop in JS clears the
        // controller's danmu entries instead of leaving old ones.
        videoView.setDanmuList(danmuList == null ? new ArrayList<Object>() : danmuList.toArrayList());
    }

    @ReactProp(name = "danmuBtn")
    public void setDanmuBtn(SVideoController videoView, boolean danmuBtn) {
        videoView.setShowDanmuBtn(danmuBtn);
    }

    @ReactProp(name = "enableDanmu")
    public void setEnableDanmu(SVideoController videoView, boolean enableDanmu) {
        videoView.setEnableDanmu(enableDanmu);
    }

    @ReactProp(name = "sourceDesc")
    public void setSourceDesc(SVideoController videoView, String sourceDesc) {
        videoView.setSourceDesc(sourceDesc);
    }

    @ReactProp(name = "rates")
    public void setRates(SVideoController videoView, ReadableArray rates) {
        // Same null handling as danmuList: a missing rates array is passed on as empty.
        videoView.setRates(rates == null ? new ArrayList<Object>() : rates.toArrayList());
    }

    @ReactProp(name = "rateButton")
    public void setRateButton(SVideoController videoView, boolean rateButton) {
        videoView.setRateButtonShow(rateButton);
    }

    @ReactProp(name = "isDeepEye")
    public void setIsDeepEye(SVideoController videoView, boolean isDeepEye) {
        videoView.setIsDeepEye(isDeepEye);
    }

    @ReactProp(name = "deepEyeContentID")
    public void setDeepEyeContentID(SVideoController videoView, String deepEyeContentID) {
        videoView.setDeepEyeContentID(deepEyeContentID);
    }

    @ReactProp(name = "deepEyeAppID")
    public void setDeepEyeAppID(SVideoController videoView, String deepEyeAppID) {
        videoView.setDeepEyeAppID(deepEyeAppID);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * 把ReadableMap转换成Map
     */
    private Map<String, String> toStringHashMap(ReadableMap readableMap) {
        Map<String, String> map = new HashMap<String, String>();
        if (readableMap != null) {
            ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                if (readableMap.getType(key) == ReadableType.String) {
                    map.put(key, readableMap.getString(key));
                } else {
                    SMPLog.e("StatisticsModule", "key" + key + "is not String type");
                }

            }
            return map;
        } else {
            return map;
        }

    }

    /**
     * These child-management overrides send every JS child into the controller's cover layer, so
     * add, remove, count and index lookups all work on cover views rather than the controller's
     * own children, and indexes refer to positions among the cover views.
     */
    @Override
    public void addView(SVideoController parent, View child, int index) {
        parent.addCoverView(child, index);
    }

    @Override
    public void addViews(SVideoController parent, List<View> views) {
        parent.addCoverViews(views);
    }

    @Override
    public void removeView(SVideoController parent, View view) {
        parent.removeCoverView(view);
    }

    @Override
    public void removeViewAt(SVideoController parent, int index) {
        parent.removeCoverViewAt(index);
    }

    @Override
    public void removeAllViews(SVideoController parent) {
        parent.removeAllCoverViews();
    }

    @Override
    public int getChildCount(SVideoController parent) {
        return parent.getCoverChildCount();
    }

    @Override
    public View getChildAt(SVideoController parent, int index) {
        return parent.getCoverChildAt(index);
    }
}
