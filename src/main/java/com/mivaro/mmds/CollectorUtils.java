/*
 * Holds the collector's static session state: the key parts set from the server's answer, the
 * collect flags, the send switch, timing values, and device facts read straight from Android.
 * getSignKey and getTimeKey join the key parts into the keys that encode and encrypt use, so the
 * setters must run before data is encrypted, or the defaults apply. getUuid is the only method
 * that sets appContext, so getVersionCode depends on it having run once. The fields are plain
 * statics with no locking.
 */
package com.mivaro.mmds;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Device facts and the session state of the risk collector: the key parts handed out with the
 * server's token (code, mid, tail, suffix), the collect flags (seed), and the coding of the data
 * sent (XOR with the session key, Base64, CRC32 check).
 */
public class CollectorUtils {
    /**
     * Set only by getUuid; while it is null, getVersionCode ends in its catch and returns 0.
     */
    private static Context appContext;
    private static String baseUrl = "";
    private static String deviceId = "";
    private static String code = "1";
    private static String mid = "";
    private static String tail = "";
    private static String suffix = "";
    /**
     * Bit mask parsed from the seed; bit 1 gates collecting in isCollectEnabled.
     */
    private static int flags;
    /**
     * Starts on, so collecting depends only on the flags until setSending(false).
     */
    private static boolean sending = true;
    private static long timeOffset;
    private static long tokenTime;
    private static long sessionStart;
    private static int interval;
    private static String collectNum = "";

    public static String getUuid(Context context) {
        // Stores the application context for getVersionCode as a side effect.
        appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences("mmds", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        // The first call stores a random UUID; later calls return the same one until the app's
        // data is cleared.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing id comes back as an empty string.
        return id == null ? "" : id;
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    public static String getDeviceTag() {
        // Uses the id stored by setDeviceId, not getDeviceId, so before that call the id part is
        // empty.
        return Build.BRAND + "_" + Build.DEVICE + "_" + deviceId;
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width then height in pixels, as the display metrics report them for the current
        // configuration.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * The signed-in user as the app stores it under "userId" in the "mmds" preferences.
     */
    public static String getUserId(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("mmds", Context.MODE_PRIVATE).getString("userId", "");
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static int getVersionCode() {
        try {
            // Reads through appContext, so it needs getUuid first; any failure gives 0.
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The device fingerprint token the fp SDK keeps under "dfpToken" in the "mmds" preferences.
     */
    public static String getDfpToken(Context context) {
        return context.getSharedPreferences("mmds", Context.MODE_PRIVATE).getString("dfpToken", "");
    }

    public static int getSimState(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // No telephony service reads as an unknown SIM state.
        return manager == null ? TelephonyManager.SIM_STATE_UNKNOWN : manager.getSimState();
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active or no connected network gives "none"; otherwise the type name, such as "WIFI"
        // or "MOBILE".
        return info == null || !info.isConnected() ? "none" : info.getTypeName();
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static void setCode(String value) {
        code = value;
    }

    public static void setMid(String value) {
        mid = value;
    }

    public static void setTail(String value) {
        tail = value;
    }

    public static void setSuffix(String value) {
        suffix = value;
    }

    /**
     * The collect flags, given as two hex digits.
     */
    public static void setSeed(String seed) {
        try {
            // For example "1f" gives 31, turning on bits 1, 2, 4, 8 and 16; a null or malformed
            // seed clears every flag.
            flags = Integer.parseInt(seed, 16);
        } catch (NumberFormatException e) {
            flags = 0;
        }
    }

    public static boolean isFlagEnabled(int flag) {
        // True when any bit of flag is set, so a mask of several bits passes if one of them is on.
        return (flags & flag) != 0;
    }

    public static void setSending(boolean value) {
        sending = value;
    }

    public static boolean isCollectEnabled() {
        return sending && isFlagEnabled(1);
    }

    public static void setCollectNum(String value) {
        collectNum = value;
    }

    public static void setInterval(int value) {
        interval = value;
    }

    public static void setSessionStart(long value) {
        sessionStart = value;
    }

    public static void setTokenTime(long value) {
        tokenTime = value;
    }

    /**
     * Minutes unit of the token refresh (see Collector).
     */
    public static String getTokenPeriod() {
        // Falls back to "1" when no positive interval has been set.
        return interval > 0 ? String.valueOf(interval) : "1";
    }

    public static long getTimeOffset() {
        return timeOffset;
    }

    public static void setTimeOffset(long value) {
        timeOffset = value;
    }

    public static String getSignKey() {
        // Joined in this order: code "1", mid "ab", tail "c" and suffix "d" give "1abcd".
        return code + mid + tail + suffix;
    }

    public static String getTimeKey() {
        // Leaves out code and tail: mid "ab" and suffix "d" give "abd".
        return mid + suffix;
    }

    /**
     * The text XORed with the key (repeated); an empty key leaves it as it is.
     */
    public static String encode(String text, String key) {
        if (key == null || key.isEmpty()) {
            return text;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each char is XORed with the key char at the same index modulo the key length, so
            // with key "ab" chars 0, 2 and 4 use 'a' and chars 1 and 3 use 'b'. Applying it again
            // with the same key restores the text.
            chars[i] = (char) (chars[i] ^ key.charAt(i % key.length()));
        }
        return new String(chars);
    }

    public static String encrypt(String text, String key) {
        try {
            // The encoded chars are written as UTF-8 bytes, then Base64 without line breaks; any
            // failure, a null text included, gives an empty string.
            return Base64.encodeToString(encode(text, key).getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String buildTimeToken(long time, String key) {
        // The time goes in as decimal text: 12345 is encoded as "12345".
        return encrypt(String.valueOf(time), key);
    }

    /**
     * CRC32 of the bytes, 8 hex digits.
     */
    public static String checksum(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        // Padded lowercase hex, so a CRC of 0xABC gives "00000abc".
        return String.format("%08x", crc.getValue());
    }
}
