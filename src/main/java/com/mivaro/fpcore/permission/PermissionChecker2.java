/*
 * Holds a static bit mask of collection flags, starting at 163, and a collection mode, and offers
 * permission checks built on Context.checkCallingOrSelfPermission. Collectors call isFlagAllowed
 * with one bit and proceed only when that bit is clear in the mask. In SERVER_ONLY mode
 * updateFlags replaces the whole mask; in CLIENT_SERVER mode it sets or clears only the given
 * bits, so the mode in force when updateFlags runs decides its effect. Methods that call
 * PatchProxy return the patched result whenever the hook supports the call.
 */
package com.mivaro.fpcore.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 权限按 flags 管理
 */
public class PermissionChecker2 {

    /**
     * 163 is 128 + 32 + 2 + 1, so bits 1, 2, 32 and 128 start out set and isFlagAllowed returns
     * false for each of them.
     */
    private static int flags = 163;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as CLIENT_SERVER, so updateFlags merges bits until setMode(1) is called.
     */
    private static CollectPolicy.CollectMode mode = CollectPolicy.CollectMode.CLIENT_SERVER;

    public static int getFlags() {
        return flags;
    }

    public static void setMode(int m) {
        if (PatchProxy.proxy(new Object[]{new Integer(m)}, null, changeQuickRedirect, true, 784, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mode = CollectPolicy.CollectMode.fromCode(m);
    }

    public static void updateFlags(int f, boolean allow) {
        if (PatchProxy.proxy(new Object[]{new Integer(f), new Byte(allow ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 785, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mode == CollectPolicy.CollectMode.SERVER_ONLY) {
            // server only, override the flags
            flags = f;
        } else {
            // Example with flags 163: updateFlags(128, false) clears bit 128, giving 35, and
            // updateFlags(4, true) sets bit 4, giving 167.
            applyFlags(f, allow);
        }
    }

    public static boolean hasPhoneStatePermission(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 786, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasPermission(Context context, String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permission}, null, changeQuickRedirect, true, 787, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        // Passes when either this app or the caller of an incoming binder call holds the
        // permission.
        return context.checkCallingOrSelfPermission(
                permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasAllPermissions(Context context, String[] permissions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permissions}, null, changeQuickRedirect, true, 788, new Class[]{Context.class, String[].class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Stops at the first missing permission; an empty array gives true, and a null array
        // throws.
        for (int i = 0; i < permissions.length; i++) {
            if (!hasPermission(context, permissions[i])) {
                return false;
            }
        }
        return true;
    }

    public static void setFlags(int f) {
        // Replaces the mask directly, whatever the mode.
        flags = f;
    }

    private static void applyFlags(int f, boolean allow) {
        if (allow) {
            flags = flags | f;
        } else {
            // flags & f picks the bits of f that are set, and XOR clears exactly those, the same
            // as flags & ~f; for example, 163 with f = 3 gives 160.
            flags = flags ^ (flags & f);
        }
    }

    public static boolean hasCoarseLocationPermission(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 789, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    // a set bit in flags turns the matching collection off
    public static boolean isFlagAllowed(int f) {
        // f = 0 always passes; an f with several bits passes only when none of them is set.
        return (f & flags) <= 0;
    }

    public static boolean hasFineLocationPermission(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 790, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasLocationPermissions(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 791, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String[] ps = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        // Requires both coarse and fine permission, unlike hasAnyLocationPermission, which the
        // location collector uses.
        return hasAllPermissions(context, ps);
    }

    public static boolean hasAnyLocationPermission(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 792, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Coarse is checked first; either permission alone is enough.
        if (hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return true;
        }
        if (hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return true;
        }
        return false;
    }
}
