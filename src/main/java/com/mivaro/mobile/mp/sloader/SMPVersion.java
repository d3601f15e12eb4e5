/*
 * Records per-program version data and cached bundle sizes in the private SharedPreferences file
 * SnmpVersion. Keys are built by appending a suffix to the caller's string. The program key alone
 * holds the program's version, the key plus -base holds the base version written with it, and a
 * url plus -bundleFileLength holds a stored length. Writers call commit, which writes to disk
 * before returning. Getters fall back to an empty string or zero when nothing was stored.
 */
package com.mivaro.mobile.mp.sloader;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SMPVersion {
    /**
     * These suffixes are appended to caller strings, so all three kinds of entry can share the
     * single SnmpVersion file.
     */
    private static final String BUNDLEFILELENGTH = "-bundleFileLength";
    private static final String MP_BASE_VERSION = "-base";
    private static final String SP_NAME_SNMPVERSION = "SnmpVersion";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Writes the version and a base version of 1.2.1 in one commit, so the two keys are updated
     * together. A null version is stored as an empty string, which getMPVersion cannot tell apart
     * from a key that was never written.
     */
    public static void saveVersionInfo(Context context, String versionInfo, String microApplicationVersion) {
        if (!PatchProxy.proxy(new Object[]{context, versionInfo, microApplicationVersion}, null, changeQuickRedirect, true, 8381, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME_SNMPVERSION, Context.MODE_PRIVATE).edit();
            sp.putString(versionInfo, microApplicationVersion == null ? "" : microApplicationVersion);
            sp.putString(versionInfo + MP_BASE_VERSION, "1.2.1");
            sp.commit();
        }
    }

    /**
     * Keyed by the url plus the -bundleFileLength suffix; a null url becomes the key
     * null-bundleFileLength through string concatenation.
     */
    public static void saveBundleFileLengthInfo(Context context, String url, long length) {
        if (!PatchProxy.proxy(new Object[]{context, url, new Long(length)}, null, changeQuickRedirect, true, 8382, new Class[]{Context.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME_SNMPVERSION, Context.MODE_PRIVATE).edit();
            sp.putLong(url + BUNDLEFILELENGTH, length);
            sp.commit();
        }
    }

    /**
     * Returns 0 when no length was saved for this url, the same value a saved zero length would
     * give.
     */
    public static long getLastBundleFileLength(Context context, String url) {
        Object[] args = {context, url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, 8383, new Class[]{Context.class, String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{context, url}, null, changeQuickRedirect, true, 8383, new Class[]{Context.class, String.class}, Long.TYPE)).longValue();
        }
        return context.getSharedPreferences(SP_NAME_SNMPVERSION, Context.MODE_PRIVATE).getLong(url + BUNDLEFILELENGTH, 0);
    }

    /**
     * Returns 1.2.1 once saveVersionInfo has run for this key, and an empty string before that.
     */
    public static String getMPBaseVersion(Context context, String versionInfo) {
        Object[] args = {context, versionInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, 8384, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, versionInfo}, null, changeQuickRedirect, true, 8384, new Class[]{Context.class, String.class}, String.class);
        }
        return context.getSharedPreferences(SP_NAME_SNMPVERSION, Context.MODE_PRIVATE).getString(versionInfo + MP_BASE_VERSION, "");
    }

    /**
     * Returns an empty string when nothing was saved under this key.
     */
    public static String getMPVersion(Context context, String versionInfo) {
        Object[] args = {context, versionInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, 8385, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, versionInfo}, null, changeQuickRedirect, true, 8385, new Class[]{Context.class, String.class}, String.class);
        }
        return context.getSharedPreferences(SP_NAME_SNMPVERSION, Context.MODE_PRIVATE).getString(versionInfo, "");
    }
}
