/*
 * Exposes an audio player view to React Native, backed by a playback SDK that is initialised each
 * time a view is created. The src and poster props are applied to the view at once and are also
 * saved in an SAudioProps object in the view's tag. After each prop batch,
 * onAfterUpdateTransaction reads them back to choose the playback mode, fill in a default poster
 * and refresh the view. A status listener turns player callbacks into direct events sent to
 * JavaScript by view id. getExportedCustomDirectEventTypeConstants registers those event names so
 * JavaScript handlers can receive them.
 */
package com.mivaro.mobile.mp.snview.saudio;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.zalnera.sdk.PPTVSdkMgr;
import com.zalnera.sdk.PlayType;
import com.zalnera.sdk.SDKType;
import com.mivaro.mobile.mp.snview.base.SBaseViewGroupManager;
import com.mivaro.mobile.mp.snview.svideo.DeviceUniqueUtil;
import com.mivaro.mobile.mp.util.SMPLog;

import java.io.File;
import java.util.Map;

import javax.annotation.Nullable;

public class SAudioManager extends SBaseViewGroupManager<SAudio> {

    private static final String REACT_CLASS = "SMPAudio";

    @Override
    public SAudio createViewInstance(ThemedReactContext reactContext) {
        // Builds the SDK parameter string as ten key=value pairs joined by '&', including the
        // SDKType.DLNA_DMC value and a device serial from DeviceUniqueUtil.
        String params = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s", "sdktype", SDKType.DLNA_DMC.getValue() + "", "versiontype", "5", "imei", DeviceUniqueUtil.getUniqueSerialNumber(), "appver", "5.1", "appid", "YOUR_APP_ID", "tunnel", "sdk_test", "SA_AppKey", "YOUR_SA_APP_KEY", "SA_EnableDebug", "0", "SA_SIT_PRD", "1", "version", "6");
        // Any failure here is only logged and the view is still created; this includes
        // getExternalCacheDir returning null when external storage is unavailable.
        try {
            File cacheDir = new File(reactContext.getExternalCacheDir().getAbsolutePath() + "/logs");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // SDK log output goes to a logs folder under the app's external cache directory, which
            // is created on first use.
            PPTVSdkMgr.getInstance().init(reactContext, null, params, null, cacheDir.getPath());
        } catch (Exception e) {
            SMPLog.e(e.toString());
        }
        SAudio sAudio = new SAudio(reactContext);
        sAudio.setTag(new SAudioProps());
        return sAudio;
    }

    @Override
    public void addEventEmitters(final ThemedReactContext reactContext, final SAudio view) {
        super.addEventEmitters(reactContext, view);
        // The callbacks with empty bodies (canplay, seeking, seeked and stop) send no event to
        // JavaScript.
        view.setOnPlayStatusListener(new SAudio.OnPlayStatusListener() {
            @Override
            public void onCanplay() {

            }

            @Override
            public void onBindplay() {
                // Sent to this view's id with an empty map as payload; the pause, ended and
                // waiting callbacks follow the same pattern.
                WritableMap eventData = Arguments.createMap();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        "onbindplay",
                        eventData);
            }

            @Override
            public void onBindended() {
                WritableMap eventData = Arguments.createMap();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        "onbindended",
                        eventData);
            }

            @Override
            public void onBindpause() {
                WritableMap eventData = Arguments.createMap();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        "onbindpause",
                        eventData);
            }

            @Override
            public void onBindtimeupdate(long curMs, long totalMs) {
                // Times arrive in milliseconds and are cast to int, for example 90000 and 240000
                // for 1:30 of 4:00; values above Integer.MAX_VALUE, about 24.8 days, would wrap.
                WritableMap detail = Arguments.createMap();
                detail.putInt("currentTime", (int) curMs);
                detail.putInt("duration", (int) totalMs);
                WritableMap eventData = Arguments.createMap();
                eventData.putMap("detail", detail);
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        "onbindtimeupdate",
                        eventData);
            }

            @Override
            public void onBindwaiting() {
                WritableMap eventData = Arguments.createMap();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        "onbindwaiting",
                        eventData);
            }

            @Override
            public void onBinderror(int err) {
                // The error code is nested as detail.errMsg, mirroring the detail wrapper used for
                // time updates.
                WritableMap errData = Arguments.createMap();
                errData.putInt("errMsg", err);
                WritableMap detail = Arguments.createMap();
                detail.putMap("detail", errData);
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        "onbinderror",
                        detail);
            }

            @Override
            public void onSeeking() {

            }

            @Override
            public void onSeeked() {

            }

            @Override
            public void onStop() {

            }
        });
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Adds to the map returned by the base class, so its event names stay registered; each
        // name maps to a bubbled registration of the same name.
        Map<String, Object> map = super.getExportedCustomDirectEventTypeConstants();
        map.put("onbindplay", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onbindplay")));
        map.put("onbindpause", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onbindpause")));
        map.put("onbindended", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onbindended")));
        map.put("onbindtimeupdate", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onbindtimeupdate")));
        map.put("onbindfullscreenchange", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onbindfullscreenchange")));
        map.put("onbindwaiting", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onbindwaiting")));
        map.put("onbinderror", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onbinderror")));
        return map;
    }

    @Override
    public void onAfterUpdateTransaction(SAudio view) {
        super.onAfterUpdateTransaction(view);
        SAudioProps props = (SAudioProps) view.getTag();
        String src = props.getSrc();
        // Mode 4 is set on every update, including an empty src. Only a non-empty src that does
        // not start with http switches to mode 2. For example, a src starting with http or https
        // keeps 4, while a bare id such as 12345 gives mode 2 with live type.
        view.setMode(4);
        if (!TextUtils.isEmpty(src)) {
            if (src.startsWith("https") || src.startsWith("http")) {
                view.setMode(4);
            } else {
                // a non-URL source is treated as a live video id
                view.setMode(2);
                view.setType(PlayType.LIVE.getValue());
                view.setVid(src);
            }
        }
        // Only the view gets this default; the props object keeps the empty value, so the check
        // repeats on every update.
        if (TextUtils.isEmpty(props.getPoster())) {
            view.setPoster("http://y.gtimg.cn/music/photo_new/T002R300x300M000003rsKF44GyaSk.jpg?max_age=2592000");
        }
        // Runs last so the view works from the mode, type, vid and poster chosen above.
        view.updateStatus();
    }

    @ReactProp(name = "src")
    public void setSrc(SAudio view, String src) {
        // Set on the view straight away and saved in the props so onAfterUpdateTransaction can
        // pick a mode from it after the batch.
        view.setUrl(src);
        ((SAudioProps) view.getTag()).setSrc(src);
    }

    @ReactProp(name = "loop")
    public void setLoop(SAudio view, boolean isLoop) {
        view.setLoop(isLoop);
    }

    @ReactProp(name = "controls")
    public void setDuration(SAudio view, boolean isControl) {
        view.setControls(isControl);
    }

    @ReactProp(name = "poster")
    public void setPoster(SAudio view, String posterUrl) {
        view.setPoster(posterUrl);
        ((SAudioProps) view.getTag()).setPoster(posterUrl);
    }

    @ReactProp(name = "name")
    public void setName(SAudio view, String title) {
        view.setName(title);
    }

    @ReactProp(name = "author")
    public void setAuthor(SAudio view, String title) {
        view.setAuthor(title);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

}
