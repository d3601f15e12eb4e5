/*
 * Keeps A/B test configuration: it fetches test programmes over the network, caches them as JSON
 * strings in SuningSP preferences and answers lookups from that cache. init records the app id,
 * channel and version, then starts an InitClientAbTask when no default programme is cached, or a
 * QueryApvTask otherwise. Every task reports to the single resultListener, which clears the
 * requesting flag and routes by task type: QueryApvTask to handleV9Result, GetClientAbTestTask to
 * handleUserResult, InitClientAbTask to handleDefaultResult. App id, version and channel are
 * static, so init must run before any request sends them.
 */
package com.mivaro.mobile.abtest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.abtest.config.AbTestConfig;
import com.mivaro.mobile.abtest.task.QueryApvTask;
import com.mivaro.mobile.abtest.task.InitClientAbTask;
import com.mivaro.mobile.abtest.task.GetClientAbTestTask;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.SNApplication;

import org.json.JSONObject;

public class ABTestManager {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static ABTestManager instance;
    /**
     * Static so every request method can read them; they are null until init assigns them.
     */
    private static String appId;
    private static String appVersion;
    private static String channel;

    /**
     * Set by setUserInfo and sent only by requestV9Test; requestV9TestTagged sends city code and
     * customer number in these positions instead.
     */
    private String userId;
    private String userToken;

    private Context appContext;
    private String TAG = "ABTestHelper";
    /**
     * Set when a request starts and cleared by resultListener on every reply of any type; only
     * requestDefaultTest checks it before starting.
     */
    private boolean requesting;
    public static ABTestManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2496, new Class[0], ABTestManager.class);
        if (proxyResult.isSupported) {
            return (ABTestManager) proxyResult.result;
        }
        if (instance == null) {
            instance = new ABTestManager();
        }
        return instance;
    }

    /**
     * Sends the stored user id and token with the static app info; the reply reaches
     * handleUserResult through resultListener.
     */
    private void requestV9Test(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2497, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GetClientAbTestTask getClientAbTestTask = new GetClientAbTestTask();
        getClientAbTestTask.setParams(ABTestManager.appId, ABTestManager.appVersion, ABTestManager.channel, userId,userToken);
        getClientAbTestTask.setOnResultListener(resultListener);
        getClientAbTestTask.execute();
    }

    public void init(Context context, String appId, String channel, String channelId) throws Exception {
        if (PatchProxy.proxy(new Object[]{context, appId, channel, channelId}, this, patchRedirect, false, 2498, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // appId is required because every request sends it; channel and channelId may be null.
        if (context == null || appId == null) {
            throw new Exception("context or appId is null");
        }
        // Stores the application context rather than the caller's, so this long-lived singleton
        // does not hold on to an activity.
        appContext = context.getApplicationContext();
        AbTestConfig.setChannelId(channelId);
        ABTestManager.appId = appId;
        ABTestManager.channel = channel;
        // The version must be resolved before either request below, since both send it.
        appVersion = getAppVersion(appContext);
        if (!hasDefaultTest()) {
            requestUserTest();
        }else {
            requestDefaultTest();
        }
    }

    /**
     * Only stores the values; they are sent on the next requestV9Test.
     */
    public void setUserInfo(String userId, String userToken) {
        this.userId = userId;
        this.userToken = userToken;
    }

    public static String getAppVersion(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 2499, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Looks up this app's own package; the result is the string -1 when its package info
        // cannot be read.
        return getVersionName(context, context.getPackageName());
    }

    private static String getVersionName(Context context, String pkgName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, pkgName}, null, patchRedirect, true, 2500, new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A null or empty package name returns -1 without asking the PackageManager.
        if (pkgName == null || "".equals(pkgName)) {
            return "-1";
        }
        PackageInfo found = getPackageInfo3(context, pkgName);
        if (found != null) {
            return found.versionName;
        }
        return "-1";
    }

    private static PackageInfo getPackageInfo3(Context context, String pkgName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, pkgName}, null, patchRedirect, true, 2501, new Class[]{Context.class, String.class}, PackageInfo.class);
        if (proxyResult.isSupported) {
            return (PackageInfo) proxyResult.result;
        }
        PackageInfo packageInfo = null;
        // Any lookup failure, such as an unknown package name, is logged and null is returned,
        // which getVersionName turns into -1.
        try {
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(pkgName, 0);
        } catch (Exception e) {
            SuningLog.e("APKUtils", e);
        }
        return packageInfo;
    }

    private void requestDefaultTest() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2502, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Drops the call while the flag is set, so repeated getTestProgramme lookups do not stack
        // up queries while one is pending.
        if (requesting) {
            return;
        }
        requesting = true;
        requestDefaultProgramme();
    }

    private void requestDefaultProgramme() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2503, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        QueryApvTask task = new QueryApvTask();
        task.setAppInfo(appId, appVersion);
        task.setOnResultListener(resultListener);
        task.execute();
    }

    /**
     * Handles InitClientAbTask replies. On success the JSON is cached as the default programme and
     * a QueryApvTask follows. On a failure whose String data matches the code check, the current
     * time is saved and nothing follows; any other failure also leads to a QueryApvTask. A null
     * result changes nothing.
     */
    private void handleDefaultResult(SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 2504, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (result != null) {
            if (result.isSuccess()) {
                JSONObject jsonObject = (JSONObject) result.getData();
                if (jsonObject != null) {
                    SuningSP.getInstance().putPreferencesVal("sp_key_ab_default_test_programe", jsonObject.toString());
                }
                // resultListener cleared requesting before this handler ran, so this follow-up
                // query is not dropped by the guard.
                requestDefaultTest();
            } else {
                if (result.getData() != null && result.getData() instanceof String) {
                    String strCode = String.valueOf(result.getData());
                    if ("4".endsWith(strCode)) {
                        long now = System.currentTimeMillis();
                        SuningSP.getInstance().putPreferencesVal("sp_key_update_user_test_programme_time", now);
                        return;
                    }
                }
                requestDefaultTest();
            }
        }
    }

    /**
     * Shared by every task this class starts. It clears requesting before dispatching so that a
     * handler may start the next request; replies from any other task type only clear the flag.
     */
    private SuningNetTask.OnResultListener resultListener = new SuningNetTask.OnResultListener() {
        public static ChangeQuickRedirect patchRedirect;


        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 2515, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            requesting = false;
            if (task instanceof QueryApvTask) {
                handleV9Result(result);
            } else if (task instanceof GetClientAbTestTask) {
                handleUserResult(result);
            } else if (task instanceof InitClientAbTask) {
                handleDefaultResult(result);
            }
        }
    };

    /**
     * Handles GetClientAbTestTask replies. Success stamps the update time and caches the JSON as
     * the user programme. Failure empties the cached v9 tag, so the next handleV9Result sees an
     * empty old tag and asks again.
     */
    private void handleUserResult(SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 2505, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (result != null) {
            if (result.isSuccess()) {
                JSONObject jsonObject = (JSONObject) result.getData();
                // The timestamp is saved even when the returned data is null.
                long now = System.currentTimeMillis();
                SuningSP.getInstance().putPreferencesVal("sp_key_update_user_test_programme_time", now);
                if (jsonObject != null) {
                    SuningSP.getInstance().putPreferencesVal("sp_key_ab_user_test_programe", jsonObject.toString());
                }
            } else {
                SuningSP.getInstance().putPreferencesVal("sp_key_ab_test_v9", "");
            }

        }
    }
    /**
     * Sets requesting without checking it first, unlike requestDefaultTest, so this request always
     * starts.
     */
    private void requestUserTest() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2506, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        requesting = true;
        InitClientAbTask initClientAbTask = new InitClientAbTask();
        initClientAbTask.setAppInfo(appId, appVersion);
        initClientAbTask.setOnResultListener(resultListener);
        initClientAbTask.execute();
    }

    /**
     * Handles QueryApvTask replies by comparing the returned tag with the one cached from the
     * previous reply.
     */
    private void handleV9Result(SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 2507, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (result != null){
            if (result.isSuccess()) {
                String tagTest = (String) result.getData();
                String oldTagTest = SuningSP.getInstance().getPreferencesVal("sp_key_ab_test_v9","");
                // Requests the user programme when no tag was cached or the tag changed; since &&
                // binds tighter than ||, this reads as empty, or non-empty and different. For
                // example, an old tag "a" and a new tag "b" trigger requestV9Test, while "a" and
                // "a" do not.
                if (TextUtils.isEmpty(oldTagTest) || !TextUtils.isEmpty(oldTagTest) && !oldTagTest.equals(tagTest)) {
                    requesting = true;
                    requestV9Test();
                } else {
                    requesting = false;
                }
                // The new tag is cached only after the request has started; if that request then
                // fails, handleUserResult empties it again.
                SuningSP.getInstance().putPreferencesVal("sp_key_ab_test_v9", tagTest);
            }
        }
    }

    /**
     * Returns a device identifier, trying in order the telephony device id, the value cached by an
     * earlier call and the Wi-Fi MAC address. It returns an empty string when there is no context,
     * no telephony service or nothing was found.
     */
    public String getImei() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2508, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (appContext == null) {
            return "";
        }
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                // A fresh id is cached so that later calls can fall back to it when getDeviceId
                // returns empty.
                SuningSP.getInstance().putPreferencesVal("sp_key_ebuy_imei", imei);
            } else {
                imei = SuningSP.getInstance().getPreferencesVal("sp_key_ebuy_imei", "");
            }
            if (TextUtils.isEmpty(imei)) {
                WifiManager wifi = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifi.getConnectionInfo();
                if (wifiInfo != null) {
                    imei = wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException from getDeviceId, falls back to the
            // cached id or an empty string.
            return SuningSP.getInstance().getPreferencesVal("sp_key_ebuy_imei", "");
        }
        return imei == null ? "" : imei;
    }

    /**
     * True once handleDefaultResult has cached a non-empty default programme.
     */
    private boolean hasDefaultTest() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2510, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        String defValue = SuningSP.getInstance().getPreferencesVal("sp_key_ab_default_test_programe", "");
        return !TextUtils.isEmpty(defValue);
    }

    /**
     * Reads a programme from the cache. The user programme wins whenever it is non-empty, and the
     * default is parsed only when no user programme is cached, so a miss in the user JSON never
     * falls back to the default. It returns an empty string when nothing matches or parsing fails.
     */
    public String getTestProgramme(String keyMode, String newVersion) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyMode, newVersion}, this, patchRedirect, false, 2511, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String userTest = SuningSP.getInstance().getPreferencesVal("sp_key_ab_user_test_programe", "");
        String defaultTest = SuningSP.getInstance().getPreferencesVal("sp_key_ab_default_test_programe", "");
        // Each lookup also starts a background QueryApvTask, subject to the requesting guard; this
        // call's answer comes only from the values already read above.
        requestDefaultTest();
        if (!TextUtils.isEmpty(userTest)) {
            try {
                // For a cached {"m":{"2":{...}}}, keyMode m with newVersion 2 returns the inner
                // object's JSON, while an empty newVersion returns the whole m object.
                JSONObject jsonObject = new JSONObject(userTest);
                JSONObject modeObj = jsonObject.optJSONObject(keyMode);
                if (!TextUtils.isEmpty(newVersion)) {
                    if (modeObj != null) {
                        JSONObject versionObj = modeObj.optJSONObject(newVersion);
                        if (versionObj != null) {
                            return versionObj.toString();
                        }
                    }
                } else {
                    if (modeObj != null) {
                        return modeObj.toString();
                    }
                }
            } catch (Exception e) {
                SuningLog.e(TAG, e);
            }
        } else if (!TextUtils.isEmpty(defaultTest)) {
            try {
                JSONObject jsonObject = new JSONObject(defaultTest);
                JSONObject modeObj = jsonObject.optJSONObject(keyMode);
                if (!TextUtils.isEmpty(newVersion)) {
                    if (modeObj != null) {
                        JSONObject versionObj = modeObj.optJSONObject(newVersion);
                        if (versionObj != null) {
                            return versionObj.toString();
                        }
                    }
                } else {
                    if (modeObj != null) {
                        return modeObj.toString();
                    }
                }
            } catch (Exception e) {
                SuningLog.e(TAG, e);
            }
        }
        return "";
    }

    /**
     * Forces a user-programme request tagged true, without comparing cached tags first.
     */
    public void refreshUserTest() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2513, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        requestV9TestTagged(true);
    }

    private void requestV9TestTagged(boolean tagged){
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(tagged ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2514, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String userId = "";
        String cityCode = "";
        // City code and customer number are read only when the stored context is an SNApplication;
        // otherwise both are sent as empty strings.
        if (appContext instanceof SNApplication) {
            cityCode = ((SNApplication) appContext).getLocationService().getCityPDCode();
            userId = ((SNApplication) appContext).getUserService().getCustNum();
        }
        GetClientAbTestTask getClientAbTestTask = new GetClientAbTestTask();
        getClientAbTestTask.setParams(ABTestManager.appId, ABTestManager.appVersion, ABTestManager.channel, cityCode, userId);
        getClientAbTestTask.setOnResultListener(resultListener);
        getClientAbTestTask.setTag(tagged);
        getClientAbTestTask.execute();
    }

}
