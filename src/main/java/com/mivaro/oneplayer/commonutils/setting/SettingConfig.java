/*
 * Keeps the player's server-driven settings fresh and hands out typed reads of them. loadSettings
 * always routes to the main thread. It asks a SettingBase for the config of each listed sid and
 * then for "default.oneplayer", but only if no fetch has happened within the minimum interval. It
 * then re-arms a delayed message 1 on a lazily created SettingHandler. onPlayStop and
 * removeLoopConfig cancel that pending message. The nested groups each read one key from a single
 * preferences file, whose name comes from defaultSid and a global suffix, and return a hard-coded
 * default when the key is absent or the read throws.
 */
package com.mivaro.oneplayer.commonutils.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.utils.PreferencesUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Holds only static state (the handler, the last fetch time, the sid and the decode mode) and is
 * never instantiated by the shown code, so every caller shares one settings loop per process.
 */
public class SettingConfig {
    /**
     * Robust patch redirect slot. Each nested class has its own. PatchProxy.proxy consults it at
     * the top of a method, and a result whose isSupported is true replaces the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first fetch only and then reused, so it keeps the Context passed on that
     * first call. Message code 1 on it is the pending loop tick that fetchAllDefaultConfig
     * schedules and removeLoopConfig cancels.
     */
    private static SettingHandler handler;
    /**
     * Wall-clock milliseconds of the last fetch that actually issued requests. 0 means no fetch
     * has happened yet, which makes the throttle in fetchAllDefaultConfig pass on the first call.
     */
    private static long lastSettingTime;
    /**
     * Picks which preferences file every getter reads, through Constant.getSettingPreferenceName.
     * Reassigning it redirects all later reads, and an empty value falls back to
     * "default.oneplayer".
     */
    public static String defaultSid = "default.oneplayer";
    /**
     * The decode mode of the player last built by a PlayerSDKBridge (PlayerConfig.getDecodeMode).
     */
    public static int decodeMode;

    /**
     * 获取所有默认的配置信息
     */
    public static void loadSettings(final Context context) {
        // When an installed patch claims this method, the patched code runs instead and nothing
        // below executes.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34993, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // fetchAllDefaultConfig reads and writes the static fields and constructs the handler.
        // Funnelling every call onto the main looper keeps that state on one thread. From a
        // background thread the fetch runs later and this method returns before it starts.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34997, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Runs on the main thread once the posted task is reached. The Context
                    // captured here is the one the background caller passed in.
                    SettingConfig.fetchAllDefaultConfig(context);
                }
            });
        } else {
            fetchAllDefaultConfig(context);
        }
    }

    /**
     * Only reached on the main thread, through loadSettings. It has two independent halves: a
     * throttled burst of config requests, then an unconditional reschedule of the loop tick.
     */
    private static void fetchAllDefaultConfig(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34994, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.debug("setting getAllDefaultConfig start-------------------->>>>>> time_get_setting:" + lastSettingTime + ",MiniInterval:" + ConfigLoop.getMinimumInterval(context));
        // Throttle. With the default minimum interval of 60000, a call at 1,050,000 after a fetch
        // stamped at 1,000,000 sees 50,000, which is not above 60,000. It skips the requests but
        // still falls through to reschedule the loop. The interval is read from preferences on
        // each call, so a newly fetched value takes effect on the next check.
        if (lastSettingTime == 0 || System.currentTimeMillis() - lastSettingTime > ConfigLoop.getMinimumInterval(context)) {
            ArrayList<String> sidList = GlobalConfig.getSidList();
            LogUtils.error("setting getAllDefaultConfig" + (sidList == null ? "" : sidList.toString()));
            // One SettingBase issues every request in this burst, one requestConfig call per sid.
            SettingBase settingBase = new SettingBase();
            // A null or empty sid list skips straight to the default sid request below. Duplicate
            // sids in the list are each requested, with no de-duplication.
            if (sidList != null && sidList.size() > 0) {
                Iterator<String> it = sidList.iterator();
                while (it.hasNext()) {
                    String next = it.next();
                    // Null or empty sids are only logged and skipped.
                    if (TextUtils.isEmpty(next)) {
                        LogUtils.error("setting getAllDefaultConfig sid == null:" + next);
                    } else if (next.equals("default.oneplayer")) {
                        LogUtils.error("setting getAllDefaultConfig sid ==default.oneplayer");
                    } else {
                        settingBase.requestConfig(context, next);
                    }
                }
            }
            // Always issued, after every listed sid, even when the list is null or empty.
            settingBase.requestConfig(context, "default.oneplayer");
            // Stamped after the requests have been issued. The throttle window above is measured
            // from this moment.
            lastSettingTime = System.currentTimeMillis();
        }
        // Lazy creation on the main thread. Later calls reuse this instance and ignore their own
        // Context for it.
        if (handler == null) {
            LogUtils.error("setting getAllDefaultConfig SettingConfig new settingHandler");
            handler = new SettingHandler(context);
        }
        // Clearing any pending tick first means at most one message 1 is queued. Because this
        // method runs on the main thread, removeLoopConfig removes it synchronously, before the
        // new send.
        removeLoopConfig();
        // Jittered on every call, so each reschedule gets a fresh delay near the configured
        // polling interval.
        long pollingInterval = ConfigLoop.getPollingInterval(context);
        LogUtils.debug("setting getAllDefaultConfig sendEmptyMessageDelayed:" + pollingInterval);
        // This runs even when the throttle skipped the requests, so every call pushes the next
        // tick out by a full fresh interval from now.
        handler.sendEmptyMessageDelayed(1, pollingInterval);
    }

    /**
     * After a play error the settings are fetched again.
     */
    public static void onPlayError(Context context) {
        // Goes through the same throttle as any other load. An error shortly after a fetch only
        // re-arms the loop timer and does not re-request configs.
        loadSettings(context);
    }

    /**
     * When a play stops the repeating settings loop stops too (once it has started).
     */
    public static void onPlayStop() {
        // The guard matters because the main-thread branch of removeLoopConfig dereferences
        // handler directly. Before the first fetch there is nothing to cancel anyway.
        if (handler != null) {
            removeLoopConfig();
        }
    }

    /**
     * Cancels the pending loop tick, message 1. Called off the main thread, it only posts the
     * removal, so a tick may still fire before the posted task runs.
     */
    public static void removeLoopConfig() {
        // A patched implementation, when supported, fully replaces the removal below.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34995, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34998, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The handler field is read when the posted task runs, not when it was posted,
                    // so it sees whatever instance exists at that point.
                    if (SettingConfig.handler.hasMessages(1)) {
                        LogUtils.debug("setting getAllDefaultConfig removeLoopConfig  removeMessages");
                        SettingConfig.handler.removeMessages(1);
                    }
                }
            });
        } else if (handler.hasMessages(1)) {
            LogUtils.debug("setting getAllDefaultConfig removeLoopConfig  removeMessages");
            handler.removeMessages(1);
        }
    }

    /**
     * Ad-related settings. Each getter reads one key from the shared settings preferences file and
     * returns the fixed default written beside it when the key is missing or the read throws.
     */
    public static class AdInfo {
        static String adMultiStreamKey = "setting_ad_multi_stream";
        static String adEnabledKey = "setting_adenabled";
        static String adLoadTimeoutKey = "setting_adloadtimeout";
        static String stuckLongestTimeKey = "setting_stucklongesttime";
        static String maxStuckTimesKey = "setting_maxStuckTimes";
        static String maxSinglePieceAdditionalPlayTimeKey = "setting_maxSinglePieceAdditionalPlayTime";
        static String xkxRequestTimeoutKey = "setting_xkxrequesttimeout";
        static String maxPreloadCacheSizeKey = "setting_maxpreloadcachesize";
        static String preloadTimeIntervalAfterLaunchKey = "setting_preloadtimeintervalafterlaunch";
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Returns a per-stream-type number stored as a JSON string, keyed by the stream type
         * written as a decimal string, with 360 as the fallback.
         */
        public static int getAdMultiStreamValue(Context context, int streamtype) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(streamtype)}, null, changeQuickRedirect, true, 34999, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            // Kept whenever the preference is empty, the key is absent, or parsing fails part way.
            int value = 360;
            try {
                String preference = PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), adMultiStreamKey, "");
                if (!TextUtils.isEmpty(preference)) {
                    JSONObject object = new JSONObject(preference);
                    // Two stored layouts are accepted. For {"admultistream":{"2":480}}, stream
                    // type 2 yields 480 and type 4 yields 360. For a flat {"2":720}, type 2 yields
                    // 720. If the nested object exists, top-level keys are never consulted.
                    if (object.has("admultistream")) {
                        JSONObject multiStream = object.getJSONObject("admultistream");
                        String key = Integer.toString(streamtype);
                        if (multiStream.has(key)) {
                            value = multiStream.getInt(key);
                        }
                    } else {
                        String key = Integer.toString(streamtype);
                        if (object.has(key)) {
                            value = object.getInt(key);
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Any JSON error, such as malformed text or a non-integer entry, is swallowed above,
            // and value still holds whatever was set before the failure, here 360.
            return value;
        }

        /**
         * Defaults to true both when the key is absent and when reading throws.
         */
        public static boolean isAdEnabled(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35000, new Class[]{Context.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            try {
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), adEnabledKey, true);
            } catch (Exception e) {
                return true;
            }
        }

        /**
         * Default 6000 on absence or failure.
         */
        public static int getAdLoadTimeout(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35001, new Class[]{Context.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            try {
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), adLoadTimeoutKey, 6000);
            } catch (Exception e) {
                return 6000;
            }
        }

        /**
         * Default 5000 on absence or failure.
         */
        public static int getStuckLongestTime(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35002, new Class[]{Context.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            try {
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), stuckLongestTimeKey, 5000);
            } catch (Exception e) {
                return 5000;
            }
        }

        /**
         * Default 3 on absence or failure.
         */
        public static int getMaxStuckTimes(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35003, new Class[]{Context.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            try {
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), maxStuckTimesKey, 3);
            } catch (Exception e) {
                return 3;
            }
        }

        /**
         * Default 5000 on absence or failure.
         */
        public static int getMaxSinglePieceAdditionalPlayTime(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35004, new Class[]{Context.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            try {
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), maxSinglePieceAdditionalPlayTimeKey, 5000);
            } catch (Exception e) {
                return 5000;
            }
        }

        /**
         * Default 100 on absence or failure.
         */
        public static int getMaxPreloadCacheSize(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35006, new Class[]{Context.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            try {
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), maxPreloadCacheSizeKey, 100);
            } catch (Exception e) {
                return 100;
            }
        }

        /**
         * Default 30000 on absence or failure.
         */
        public static int getPreloadTimeIntervalAfterLaunch(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35007, new Class[]{Context.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            try {
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), preloadTimeIntervalAfterLaunchKey, 30000);
            } catch (Exception e) {
                return 30000;
            }
        }
    }

    /**
     * Shared defaults for the getters in the other groups, plus the builder of the preferences
     * file name they all read from.
     */
    public static class Constant {
        static boolean enabledByDefault = true;
        /**
         * Default for Static.getHeartbeatInterval.
         */
        static long defaultHeartbeatInterval = 15000L;
        static int defaultVideoHeaderSize = 800;
        static int defaultHeaderFolderMaxSize = 25600;
        static int defaultFullMp4FolderMaxSize = 51200;
        static int defaultHeaderMaxDuration = 3000;
        /**
         * Base of the loop delay before jitter. The delay is passed to sendEmptyMessageDelayed, so
         * it is in milliseconds.
         */
        static long defaultPollingInterval = 300000L;
        /**
         * Fallback throttle window in milliseconds, compared against System.currentTimeMillis
         * differences in fetchAllDefaultConfig.
         */
        static long defaultMinimumInterval = 60000L;
        static long defaultStartPlayTimeout = 20000L;
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Every getter calls this on each read, so changes to defaultSid or the global suffix
         * apply immediately. The name is a fixed prefix, then the sid, then GlobalConfig's suffix.
         * With defaultSid "default.oneplayer" it starts
         * "one_player_setting_configdefault.oneplayer", followed by the suffix.
         */
        static String getSettingPreferenceName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35011, new Class[0], String.class);
            return result.isSupported ? (String) result.result : "one_player_setting_config" + (TextUtils.isEmpty(SettingConfig.defaultSid) ? "default.oneplayer" : SettingConfig.defaultSid) + GlobalConfig.getSettingNameSuffix();
        }
    }

    /**
     * Playback-flow settings, read from the same preferences file with fallbacks on absence or
     * failure.
     */
    public static class PlayProcess {
        static String parallelPlayAdReqKey = "setting_parallelizedplayadreq";
        static String parallelAdTimeoutAfterPlayKey = "setting_parallelizedadtimeoutafterplay";
        static String enableCarrierSdkKey = "setting_enablecarriersdk";
        public static ChangeQuickRedirect changeQuickRedirect;

        public static boolean isParallelPlayAdReq(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35028, new Class[]{Context.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            try {
                // Default false.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), parallelPlayAdReqKey, false);
            } catch (Exception e) {
                return false;
            }
        }

        public static int getParallelAdTimeoutAfterPlay(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35029, new Class[]{Context.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            try {
                // Default 2500.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), parallelAdTimeoutAfterPlayKey, 2500);
            } catch (Exception e) {
                return 2500;
            }
        }
    }

    /**
     * Settings for downloaded video headers and their folder. These getters return long, while the
     * stored defaults are Constant ints widened on return.
     */
    public static class Download {
        static String videoHeaderSizeKey = "setting_videoheadersize";
        static String videoHeaderFolderMaxSizeKey = "setting_videoheaderfoldermaxsize";
        static String fullMp4FolderMaxSizeKey = "setting_videofullmp4foldermaxsize";
        static String videoHeaderMaxDurationKey = "setting_videoheadermaxduration";
        static String preloadEnableTopControlKey = "setting_videopreloadenabletopcontrol";
        public static ChangeQuickRedirect changeQuickRedirect;

        public static long getVideoHeaderSize(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35012, new Class[]{Context.class}, Long.TYPE);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
            try {
                // Falls back to Constant.defaultVideoHeaderSize, 800.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), videoHeaderSizeKey, Constant.defaultVideoHeaderSize);
            } catch (Exception e) {
                return Constant.defaultVideoHeaderSize;
            }
        }

        public static long getVideoHeaderFolderMaxSize(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35013, new Class[]{Context.class}, Long.TYPE);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
            try {
                // Falls back to Constant.defaultHeaderFolderMaxSize, 25600.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), videoHeaderFolderMaxSizeKey, Constant.defaultHeaderFolderMaxSize);
            } catch (Exception e) {
                return Constant.defaultHeaderFolderMaxSize;
            }
        }

        public static long getVideoHeaderMaxDuration(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35015, new Class[]{Context.class}, Long.TYPE);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
            try {
                // Falls back to Constant.defaultHeaderMaxDuration, 3000.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), videoHeaderMaxDurationKey, Constant.defaultHeaderMaxDuration);
            } catch (Exception e) {
                return Constant.defaultHeaderMaxDuration;
            }
        }

        public static boolean isPreloadEnableTopControl(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35016, new Class[]{Context.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            try {
                // Returns true when the key is absent. The exception path returns false.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), preloadEnableTopControlKey, true);
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Timing inputs for the settings loop, used by fetchAllDefaultConfig both for its throttle and
     * for the reschedule delay.
     */
    static class ConfigLoop {
        static String pollingIntervalKey = "setting_configureRequestPollingInterval";
        static String minimumIntervalKey = "setting_configureRequestMinimumInterval";
        static String startPlayTimeoutKey = "setting_configureRequestStartPlayTimeout";
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Adds jitter to the configured interval. random is an int from 0 to 9, so values 6 to 9
         * (4 in 10) give a positive offset and values 0 to 5 (6 in 10) give a negative one.
         */
        static long getPollingInterval(Context context) {
            long preference;
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35008, new Class[]{Context.class}, Long.TYPE);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
            // random offset of up to one minute, added or subtracted
            int random = (int) (10.0d * Math.random());
            // The offset magnitude is a fresh random value in [0, 59999]. With the default 300000
            // the result lands between 240001 and 359999. A stored interval below 60000 could come
            // out as zero or negative.
            int offset = random > 5 ? (int) (60.0d * Math.random() * 1000.0d) : 0 - ((int) (60.0d * Math.random() * 1000.0d));
            try {
                preference = PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), pollingIntervalKey, Constant.defaultPollingInterval);
            } catch (Exception e) {
                preference = Constant.defaultPollingInterval;
            }
            // The jitter is applied to the stored value and to the fallback alike.
            return preference + offset;
        }

        /**
         * Read on every fetch, and twice per call there: once for the log line and once for the
         * comparison.
         */
        static long getMinimumInterval(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35009, new Class[]{Context.class}, Long.TYPE);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
            try {
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), minimumIntervalKey, Constant.defaultMinimumInterval);
            } catch (Exception e) {
                return Constant.defaultMinimumInterval;
            }
        }
    }

    /**
     * Player engine and buffering settings. Each getter returns its fixed default when the key is
     * missing or the read throws.
     */
    public static class PlayerInfo {
        static String useOneplayerKey = "setting_useoneplayer";
        static String baseplayerTypeKey = "setting_baseplayertype";
        static String videoDecodeTypeKey = "setting_videodecodetype";
        static String vodBufferDurationMaxKey = "setting_vodbufferdurationmax";
        static String vodBufferDurationStartPlayKey = "setting_vodbufferdurationstartplay";
        static String liveBufferDurationMaxKey = "setting_livebufferdurationmax";
        static String liveBufferDurationStartPlayKey = "setting_livebufferdurationstartplay";
        static String videoLoadTimeoutKey = "setting_videoloadtimeout";
        static String forceSeamlessBitstreamChangeKey = "setting_forceseamlessbitstreamchange";
        static String seamlessBitstreamChangeTimeoutKey = "setting_seamlessbitstreamchangetimeout";
        static String useSeamlessBitstreamChangeKey = "setting_useseamlessbitstreamchange";
        static String watermarkEnabledKey = "watermarkenabled";
        static String videoStuckTimeoutKey = "setting_videostucktimeout";
        static String apiModeEnabledKey = "setting_apimodeenabled";
        static String forceHttpUrlKey = "setting_forcehttpurl";
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Whether a stream URL may use the kernel's stream cache mode.
         */
        public static boolean isStreamCacheEnabled(Context context) {
            // Unlike the other getters, this one and getFlowCacheRate have no patch check, so a
            // patch cannot redirect them. Default false.
            try {
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), "setting_streamcacheenabled", false);
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * The flow (network) cache rate the buffer statistics report.
         */
        public static int getFlowCacheRate(Context context) {
            try {
                // Default 0.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), "setting_flowcacherate", 0);
            } catch (Exception e) {
                return 0;
            }
        }

        public static boolean isApiModeEnabled(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35032, new Class[]{Context.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            try {
                // Default false.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), apiModeEnabledKey, false);
            } catch (Exception e) {
                return false;
            }
        }

        public static boolean isWatermarkEnabled(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35033, new Class[]{Context.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            try {
                // Reads the key "watermarkenabled" exactly as declared above. Default true.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), watermarkEnabledKey, true);
            } catch (Exception e) {
                return true;
            }
        }

        public static int getBaseplayerType(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35034, new Class[]{Context.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            try {
                // Default 0. The meaning of each type number is decided by the caller.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), baseplayerTypeKey, 0);
            } catch (Exception e) {
                return 0;
            }
        }

        public static int getVideoDecodeType(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35035, new Class[]{Context.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            try {
                // Default 1.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), videoDecodeTypeKey, 1);
            } catch (Exception e) {
                return 1;
            }
        }

        public static int getVodBufferDurationMax(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35036, new Class[]{Context.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            try {
                // Default 20000.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), vodBufferDurationMaxKey, 20000);
            } catch (Exception e) {
                return 20000;
            }
        }

        public static int getVodBufferDurationStartPlay(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35037, new Class[]{Context.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            try {
                // Default 3000.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), vodBufferDurationStartPlayKey, 3000);
            } catch (Exception e) {
                return 3000;
            }
        }

        public static int getLiveBufferDurationMax(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35038, new Class[]{Context.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            try {
                // Default 3100.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), liveBufferDurationMaxKey, 3100);
            } catch (Exception e) {
                return 3100;
            }
        }

        public static int getLiveBufferDurationStartPlay(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35039, new Class[]{Context.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            try {
                // Default 3000.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), liveBufferDurationStartPlayKey, 3000);
            } catch (Exception e) {
                return 3000;
            }
        }

        public static int getVideoLoadTimeout(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35040, new Class[]{Context.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            try {
                // Default 60000.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), videoLoadTimeoutKey, 60000);
            } catch (Exception e) {
                return 60000;
            }
        }

        public static boolean isUseSeamlessBitstreamChange(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35043, new Class[]{Context.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            try {
                // Default false.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), useSeamlessBitstreamChangeKey, false);
            } catch (Exception e) {
                return false;
            }
        }

        public static long getVideoStuckTimeout(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35044, new Class[]{Context.class}, Long.TYPE);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
            try {
                // Long-typed, default 180000L.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), videoStuckTimeoutKey, 180000L);
            } catch (Exception e) {
                return 180000L;
            }
        }

        public static boolean isForceHttpUrl(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35045, new Class[]{Context.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            try {
                // Default true.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), forceHttpUrlKey, true);
            } catch (Exception e) {
                return true;
            }
        }
    }

    /**
     * Play-request settings such as timeouts, retries, host lists and stream permissions, all read
     * from the shared preferences file.
     */
    public static class PlayInfo {
        static String playReqTimeoutKey = "setting_playreqtimeout";
        static String useNewPlayKey = "setting_usenewplay";
        static String oldPlayHostsKey = "setting_oldplayhosts";
        static String newPlayHostsKey = "setting_newplayhosts";
        static String playRetryTotalTimeoutKey = "setting_playretrytotaltimeout";
        static String defaultBitstreamKey = "setting_defaultbitstream";
        static String allowFtKey = "setting_allowft";
        static String allowRtmpKey = "setting_allowrtmp";
        static String httpsPlayKey = "setting_httpsplay";
        static String playReqRetryTimesKey = "setting_playreqretrytimes";
        public static ChangeQuickRedirect changeQuickRedirect;

        public static int getPlayReqTimeout(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35018, new Class[]{Context.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            try {
                // Default 5000.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), playReqTimeoutKey, 5000);
            } catch (Exception e) {
                return 5000;
            }
        }

        public static boolean isUseNewPlay(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35019, new Class[]{Context.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            try {
                // Default true.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), useNewPlayKey, true);
            } catch (Exception e) {
                return true;
            }
        }

        public static String getOldPlayHosts(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35020, new Class[]{Context.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            try {
                // The stored value and the default are both a JSON array string of host names,
                // returned unparsed for the caller to decode. The value read is logged at error
                // level on every call.
                String preference = PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), oldPlayHostsKey, "[\"play.api.player.example\", \"play.api.webcdn.player.example\"]");
                LogUtils.error("setting getOldPlayHosts host:" + preference);
                return preference;
            } catch (Exception e) {
                // Logs the exception and returns the same two-host default as the normal path.
                LogUtils.error("setting getOldPlayHosts Exception:" + e);
                return "[\"play.api.player.example\", \"play.api.webcdn.player.example\"]";
            }
        }

        public static String getNewPlayHosts(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35021, new Class[]{Context.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            try {
                // An empty string means no new hosts are configured. Callers must handle "" rather
                // than null.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), newPlayHostsKey, "");
            } catch (Exception e) {
                return "";
            }
        }

        public static int getDefaultBitstream(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35023, new Class[]{Context.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            try {
                // Default 2.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), defaultBitstreamKey, 2);
            } catch (Exception e) {
                return 2;
            }
        }

        public static boolean isAllowRtmp(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35024, new Class[]{Context.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            try {
                // Default true.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), allowRtmpKey, true);
            } catch (Exception e) {
                return true;
            }
        }

        public static String getAllowFtList(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35025, new Class[]{Context.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            try {
                // Returned as a raw comma-separated string, default "0,1,2,3,4". Splitting and
                // parsing is left to the caller.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), allowFtKey, "0,1,2,3,4");
            } catch (Exception e) {
                return "0,1,2,3,4";
            }
        }

        public static boolean isHttpsPlay(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35026, new Class[]{Context.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            try {
                // Default false.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), httpsPlayKey, false);
            } catch (Exception e) {
                return false;
            }
        }

        public static int getPlayReqRetryTimes(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35027, new Class[]{Context.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            try {
                // Default 2.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), playReqRetryTimesKey, 2);
            } catch (Exception e) {
                return 2;
            }
        }
    }

    /**
     * Holds the heartbeat interval setting.
     */
    public static class Static {
        static String heartbeatIntervalKey = "setting_heartbeatinterval";
        public static ChangeQuickRedirect changeQuickRedirect;

        public static long getHeartbeatInterval(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 35046, new Class[]{Context.class}, Long.TYPE);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
            try {
                // Falls back to Constant.defaultHeartbeatInterval, 15000L, both when the key is
                // absent and when the read throws.
                return PreferencesUtils.getPreference(context, Constant.getSettingPreferenceName(), heartbeatIntervalKey, Constant.defaultHeartbeatInterval);
            } catch (Exception e) {
                return Constant.defaultHeartbeatInterval;
            }
        }
    }
}
