/*
 * Passes analytics calls from React Native to an injected StatisticsInterface and error reports to
 * an ExceptionsInterface. Each call first checks that the needed interface is present and that
 * there is a current Activity. ReadableMap arguments are flattened by toStringHashMap into
 * String-to-String maps that keep only string-typed entries. setPageInfo and onHostPause share
 * page state in mNewPageName and mExtMap: entering a page sends onResume and records it, and the
 * recorded page gets onPause when the next page is set or when the host pauses, after which the
 * state is cleared. Lifecycle callbacks arrive only after initialize has registered the module as
 * a listener.
 */
package com.mivaro.mobile.mp.snmodule.statistics;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.sloader.SMPVersion;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snmodule.exception.ExceptionsInterface;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计分析
 */

@ReactModule(name = "StatisticsModule")
public class StatisticsModule extends SBaseModule implements LifecycleEventListener {
    /**
     * Static hook read by each PatchProxy.proxy call here; when a call reports isSupported, the
     * method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private StatisticsInterface statisticsInterface;
    private ExceptionsInterface exceptionsInterface;
    /**
     * Name of the page most recently sent to onResume; null or empty means no page is open, and it
     * is reset to an empty string after each onPause.
     */
    private String mNewPageName;
    /**
     * Extras sent with that page's onResume, reused for the matching onPause; onHostPause may add
     * an snmpv entry before sending it.
     */
    private Map<String, String> mExtMap;

    public StatisticsModule(ReactApplicationContext reactContext, StatisticsInterface statisticsInterface, ExceptionsInterface exceptionsInterface) {
        super(reactContext);
        this.statisticsInterface = statisticsInterface;
        this.exceptionsInterface = exceptionsInterface;
    }

    @Override
    public void initialize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initialize();
        // Registering here rather than in the constructor means onHostPause, which closes the open
        // page, is only called after the bridge runs initialize.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "StatisticsModule";
    }

    /**
     * 点击事件
     */
    @ReactMethod
    public void setSPMClick(ReadableMap readableMap) {
        if (PatchProxy.proxy(new Object[]{readableMap}, this, changeQuickRedirect, false, 9111, new Class[]{ReadableMap.class}, Void.TYPE).isSupported) {
            return;
        }
        // Checks run in order: interface, then activity (silently), then a null map, then a map
        // with no string values; only a non-empty string map is reported.
        if (absenceInterface()) return;
        Activity activity = getCurrentActivity();
        if (activity == null) return;
        if (readableMap == null) {
            SMPLog.e(getName(), "readableMap is null");
            return;
        }
        // Non-string values are dropped, so a map like {id: 3} becomes empty and the click is not
        // reported.
        Map<String, String> params = toStringHashMap(readableMap);
        if (params.isEmpty()) {
            SMPLog.e(getName(), "readableMap is empty");
            return;
        }
        statisticsInterface.setSPMClick(activity, params);
    }

    /**
     * 上报播放信息
     */
    @ReactMethod
    public void setPlayInfo(ReadableMap readableMap, ReadableMap extraReadableMap) {
        if (PatchProxy.proxy(new Object[]{readableMap, extraReadableMap}, this, changeQuickRedirect, false, 9112, new Class[]{ReadableMap.class, ReadableMap.class}, Void.TYPE).isSupported) {
            return;
        }
        if (absenceInterface()) return;
        Activity activity = getCurrentActivity();
        if (activity == null) return;
        if (readableMap == null) {
            SMPLog.e(getName(), "readableMap is null");
            return;
        }
        Map<String, String> params = toStringHashMap(readableMap);
        if (params.isEmpty()) {
            SMPLog.e(getName(), "readableMap is empty");
            return;
        }
        // The extra map is optional: a null map or one with no strings yields an empty map, never
        // null.
        Map<String, String> extraParams = toStringHashMap(extraReadableMap);
        statisticsInterface.setPlayInfo(activity, params, extraParams);
    }

    @ReactMethod
    public void setPlayingInfo(ReadableMap readableMap, ReadableMap extraReadableMap) {
        if (PatchProxy.proxy(new Object[]{readableMap, extraReadableMap}, this, changeQuickRedirect, false, 9113, new Class[]{ReadableMap.class, ReadableMap.class}, Void.TYPE).isSupported) {
            return;
        }
        if (absenceInterface()) return;
        Activity activity = getCurrentActivity();
        if (activity == null) return;
        // Nulls pass through here: a missing argument reaches setPlayingInfo as null rather than
        // an empty map, and neither map has to be non-empty.
        Map<String, String> map = null;
        if (readableMap != null) {
            map = toStringHashMap(readableMap);
        }
        Map<String, String> map2 = null;
        if (extraReadableMap != null) {
            map2 = toStringHashMap(extraReadableMap);
        }
        statisticsInterface.setPlayingInfo(activity, map, map2);
    }

    /**
     * 自定事件
     */
    @ReactMethod
    public void setCustomEvent(String eventName, ReadableMap readableMap) {
        if (PatchProxy.proxy(new Object[]{eventName, readableMap}, this, changeQuickRedirect, false, 9114, new Class[]{String.class, ReadableMap.class}, Void.TYPE).isSupported) {
            return;
        }
        if (absenceInterface()) return;
        Activity activity = getCurrentActivity();
        if (activity == null) return;
        // An event name and at least one string-valued parameter are both required before the
        // event is forwarded.
        if (TextUtils.isEmpty(eventName)) {
            SMPLog.e(getName(), "eventName is empty or null");
            return;
        }
        if (readableMap == null) {
            SMPLog.e(getName(), "readableMap is null");
            return;
        }
        Map<String, String> params = toStringHashMap(readableMap);
        if (params.isEmpty()) {
            SMPLog.e(getName(), "readableMap is empty");
            return;
        }
        statisticsInterface.setCustomEvent(activity, eventName, params);
    }

    @ReactMethod
    public void setNewPageName(ReadableMap readableMap) {
        if (PatchProxy.proxy(new Object[]{readableMap}, this, changeQuickRedirect, false, 9115, new Class[]{ReadableMap.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same as setPageInfo without extras; the recorded extras then become an empty map, not
        // null.
        setPageInfo(readableMap, null);
    }

    @ReactMethod
    public void setPageInfo(ReadableMap readableMap, ReadableMap extraReadableMap) {
        if (PatchProxy.proxy(new Object[]{readableMap, extraReadableMap}, this, changeQuickRedirect, false, 9116, new Class[]{ReadableMap.class, ReadableMap.class}, Void.TYPE).isSupported) {
            return;
        }
        if (absenceInterface()) return;
        Activity activity = getCurrentActivity();
        if (activity == null) return;
        if (readableMap == null) {
            SMPLog.e(getName(), "readableMap is null");
            return;
        }
        String newPageName = readableMap.getString("newPageName");
        // An empty name stops here and leaves the currently open page untouched.
        if (TextUtils.isEmpty(newPageName)) {
            SMPLog.e(getName(), "newPageName is null or empty");
            return;
        }
        // Closes the previous page first so every onResume is paired with an onPause, even when
        // the same name is set twice; setting A then B sends onResume(A), onPause(A), onResume(B).
        if (!TextUtils.isEmpty(mNewPageName)) {
            statisticsInterface.onPause(activity, mNewPageName, mExtMap);
            mNewPageName = "";
            mExtMap = null;
        }
        Map<String, String> extMap = toStringHashMap(extraReadableMap);
        statisticsInterface.onResume(activity, newPageName, extMap);
        // Recorded so the next setPageInfo or onHostPause can send the matching onPause with the
        // same extras.
        mNewPageName = newPageName;
        mExtMap = extMap;
    }

    @ReactMethod
    public void setSearchInfo(ReadableMap readableMap, ReadableMap extraReadableMap) {
        if (PatchProxy.proxy(new Object[]{readableMap, extraReadableMap}, this, changeQuickRedirect, false, 9117, new Class[]{ReadableMap.class, ReadableMap.class}, Void.TYPE).isSupported) {
            return;
        }
        if (absenceInterface()) return;
        Activity activity = getCurrentActivity();
        if (activity == null) return;
        if (readableMap == null) {
            SMPLog.e(getName(), "searchInfo is null");
            return;
        }

        // The extras map is freshly built, so adding snmpid leaves the caller's data untouched; an
        // snmpid key sent from JavaScript is overwritten with the current app id.
        Map<String, String> map = toStringHashMap(extraReadableMap);
        map.put("snmpid", SMPContext.getCurrentAppId(getReactApplicationContext()));
        // Unlike the other reporting methods, an empty search map is still forwarded; only null is
        // rejected.
        statisticsInterface.setSearchInfo(activity, toStringHashMap(readableMap), map);
    }

    @ReactMethod
    public void miniProgramError(ReadableMap readableMap) {
        if (PatchProxy.proxy(new Object[]{readableMap}, this, changeQuickRedirect, false, 9118, new Class[]{ReadableMap.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the exceptions interface is required here; the statistics interface may be absent.
        if (absenceExceptionsInterface()) return;
        Activity activity = getCurrentActivity();
        if (activity == null) return;
        if (readableMap == null) {
            SMPLog.e(getName(), "readableMap is null");
            return;
        }

        // An empty map is forwarded as is.
        Map<String, String> map = toStringHashMap(readableMap);
        exceptionsInterface.miniProgramError(activity, map);
    }

    /**
     * Returns a new mutable HashMap and never null; a null input gives an empty map. Values of any
     * type other than string are logged and skipped, so {a: "x", b: 1} yields {a=x}.
     */
    private Map<String, String> toStringHashMap(ReadableMap readableMap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{readableMap}, this, changeQuickRedirect, false, 9119, new Class[]{ReadableMap.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, String> params = new HashMap<>();
        if (readableMap != null) {
            ReadableMapKeySetIterator keySetIterator = readableMap.keySetIterator();
            while (keySetIterator.hasNextKey()) {
                String key = keySetIterator.nextKey();
                if (readableMap.getType(key) == ReadableType.String) {
                    params.put(key, readableMap.getString(key));
                    continue;
                }
                SMPLog.e(getName(), "key" + key + "is not String type");
            }
        }
        return params;
    }

    @Override
    public void onHostResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9120, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SMPLog.i(getName(), "onHostResume");
    }

    @Override
    public void onHostPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9121, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SMPLog.i(getName(), "onHostPause");
        Activity activity = getCurrentActivity();
        if (activity == null) return;
        // Closes the open page when the host pauses, so it is reported as left even if JavaScript
        // never sets another page; the cleared state keeps the next setPageInfo from sending a
        // second onPause for it.
        if (!TextUtils.isEmpty(mNewPageName)) {
            // Errors while looking up the version are logged and swallowed so onPause is still
            // sent.
            try {
                // The mini program version is attached as snmpv only when extras exist; with null
                // extras, onPause is sent without it.
                if (mExtMap != null) {
                    if (SMPLog.logEnabled) {
                        SMPLog.e("StatisticsModule", "current appid is = " + SMPVersion.getMPVersion(getReactApplicationContext(), SMPContext.getCurrentAppId(getReactApplicationContext())));
                    }
                    mExtMap.put("snmpv", SMPVersion.getMPVersion(getReactApplicationContext(), SMPContext.getCurrentAppId(getReactApplicationContext())));
                }
            } catch (Exception e) {
                SMPLog.e("StatisticsModule", e.getMessage());
            }
            statisticsInterface.onPause(activity, mNewPageName, mExtMap);
            mNewPageName = "";
            mExtMap = null;
        }
    }

    @Override
    public void onHostDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9122, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SMPLog.i(getName(), "onHostDestroy");
    }

    /**
     * Returns true after logging when no statistics interface was supplied; callers then return at
     * once without reporting anything.
     */
    private boolean absenceInterface() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9123, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (statisticsInterface == null) {
            SMPLog.e(getName(), "before invoke, by SMPManager, register interface first");
            return true;
        }
        return false;
    }

    /**
     * Returns true after logging when no exceptions interface was supplied; miniProgramError then
     * drops the report.
     */
    private boolean absenceExceptionsInterface() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9124, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (exceptionsInterface == null) {
            SMPLog.e(getName(), "before invoke, by SMPManager, register exceptions interface first");
            return true;
        }
        return false;
    }
}
