/*
 * Keeps per-app remote debugging state in two private preference files keyed by app id: one holds
 * a debug flag and the other a debug host. The host is only stored and returned while that app's
 * flag is true. setRemoteJSDebugEnabled and setDebugHost copy the flag and host into the app's
 * default preferences under "remote_js_debug" and "debug_http_host". getInstance must be called
 * with a context before first use, because the constructor reads the static context when the
 * holder class is first loaded.
 */
package com.mivaro.mobile.mp.sloader.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 描述： 控制小程序是否处于远程调试状态，并保存远程调试地址
 */
public class DebugManager {

    private static final String SP_NAME_SNMP_DEBUG_INFO = "SnmpsDebugInfo";
    private static final String SP_NAME_SNMP_DEBUG_HOST = "SnmpsDebugHost";

    /**
     * Reassigned on every getInstance call. The constructor uses whatever value it holds at first
     * access, while the default-preference writes use the latest one.
     */
    private static Context context;

    private SharedPreferences spIsDebug;
    private SharedPreferences.Editor editorIsDebug;

    private SharedPreferences spDebugHost;
    private SharedPreferences.Editor editorDebugHost;

    private DebugManager() {
        // Each editor is created once and reused for every write; commit writes synchronously.
        spIsDebug = context.getSharedPreferences(SP_NAME_SNMP_DEBUG_INFO, Context.MODE_PRIVATE);
        editorIsDebug = spIsDebug.edit();
        spDebugHost = context.getSharedPreferences(SP_NAME_SNMP_DEBUG_HOST, Context.MODE_PRIVATE);
        editorDebugHost = spDebugHost.edit();
    }

    public static final DebugManager getInstance(Context ct) {
        context = ct;
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        /**
         * Built by class loading the first time getInstance reads INSTANCE, so the context has
         * already been assigned by then.
         */
        private static final DebugManager INSTANCE = new DebugManager();
    }

    /**
     * 是否是远程调试环境
     */
    public boolean isCertainSnmpDebug(String mAppId) {
        return spIsDebug.getBoolean(mAppId, false);
    }

    public void setCertainSnmpDebug(String mAppId, boolean isDebug) {
        editorIsDebug.putBoolean(mAppId, isDebug);
        editorIsDebug.commit();
    }

    /**
     * 设置远程调试地址（仅在远程调试环境下生效）
     */
    public void setCertainSnmpDebugHost(String mAppId, String debugHost) {
        // A host set while the flag is false is dropped without notice, so
        // setCertainSnmpDebug(appId, true) has to come first.
        if (isCertainSnmpDebug(mAppId)) {
            editorDebugHost.putString(mAppId, debugHost);
            editorDebugHost.commit();
        }
    }

    /**
     * 获取远程调试地址，非远程调试环境返回空字符串
     */
    public String getCertainSnmpDebugHost(String mAppId) {
        String snmpDebugHost = "";
        // A stored host stays in its file after the flag is turned off but is hidden here; turning
        // the flag back on exposes it again.
        if (isCertainSnmpDebug(mAppId)) {
            snmpDebugHost = spDebugHost.getString(mAppId, "");
        }
        return snmpDebugHost;
    }

    /**
     * 连接检查失败时的事件
     */
    public void debugConnectError(String mAppId) {
        isCertainSnmpDebug(mAppId);
    }

    /**
     * 远程调试Flag
     */
    public void setRemoteJSDebugEnabled(String mAppId) {
        if (isCertainSnmpDebug(mAppId)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("remote_js_debug", true).apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("remote_js_debug", false).apply();
        }
    }

    /**
     * debug_http_host
     */
    public void setDebugHost(String mAppId) {
        if (isCertainSnmpDebug(mAppId)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("debug_http_host", getCertainSnmpDebugHost(mAppId)).apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("debug_http_host", "").apply();
        }
    }


}
