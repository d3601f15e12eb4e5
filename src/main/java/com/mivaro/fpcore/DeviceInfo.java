/*
 * Collects Android device, network, telephony, storage and app attributes through static helpers
 * that return strings, arrays or numbers. Each method first calls PatchProxy.proxy with its own
 * index, and a supported result replaces the body. Most methods then check a PermissionChecker2
 * runtime permission or numeric flag, and return an empty, null or sentinel value when it is
 * refused. getDeviceIdPair combines readIdFromFile, writeIdFile and shared preferences to keep an
 * ID across calls. getMacAddress picks one of three MAC sources by API level and keeps the result
 * in a static field. getTotalMemory relies on findNumericField on older releases, and most
 * failures are swallowed and turned into defaults rather than thrown.
 */
package com.mivaro.fpcore;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.fpcore.permission.PermissionChecker2;
import com.mivaro.fpcore.collect.CommandRunner;
import com.mivaro.fpcore.collect.PackageInfoCache;
import com.mivaro.fpinterface.NativeBridge;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DeviceInfo {
    /**
     * Handed to every static method's PatchProxy.proxy call along with that method's own index,
     * 743 to 780 in this class, so each method can be served by the proxy independently.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getMacAddress fills this and returns it without a fresh lookup once it is non-empty. An
     * empty or null lookup result is tried again on the next call.
     */
    private static String cachedMacAddress = "";
    // Accepts entries named "cpu" followed only by digits.
    private static final FileFilter cpuDirFilter = new FileFilter() {
        // Instance-level proxy field for accept, separate from the static one the class methods
        // use.
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean accept(File file) {
            // Uses index 781 and passes this filter instance as the target, unlike the static
            // methods, which pass null.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 781, new Class[]{File.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
            String name = file.getName();
            if (!name.startsWith("cpu")) {
                return false;
            }
            // Checking starts after the three-letter prefix, so "cpu0" and "cpu12" pass and
            // "cpufreq" fails at 'f'. A bare "cpu" also passes, because the loop body never runs.
            for (int i = 3; i < name.length(); i++) {
                if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                    return false;
                }
            }
            return true;
        }
    };

    /**
     * Called by findNumericField with the buffer and the index of the last matched key character;
     * its int becomes that method's result.
     */
    public static native int a(byte[] buffer, int offset);

    public static native String b();

    /**
     * getInstalledAppsInfo calls this for each non-system package, and a true result makes it list
     * the package name instead of the label.
     */
    private static native boolean b(String packageName);

    public static native String d(Context context);

    public static native boolean e();

    public static native String h();

    public static native String i(Context context);

    public static native String m();

    public static native String n();

    public static native int o(Context context);

    public static native String p(Context context);

    private static native boolean p();

    public static native String t(Context context);

    public static native boolean u(Context context);

    /**
     * Used by getMacAddress below API 23. It needs flag 1 on top of the flag 2 that getMacAddress
     * already checks, and it keeps "" when there is no connection info or the service call throws.
     */
    private static String getWifiMacAddress(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 743, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else if (context == null) {
            return "";
        } else {
            if (!PermissionChecker2.isFlagAllowed(1)) {
                return "";
            }
            String mac = "";
            try {
                WifiInfo connectionInfo = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo();
                if (connectionInfo != null) {
                    mac = connectionInfo.getMacAddress();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mac;
        }
    }

    // Finds the line that starts with the key and lets native code read the value after it.
    public static int findNumericField(String key, FileInputStream fileInputStream) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, fileInputStream}, (Object) null, changeQuickRedirect, true, 744, new Class[]{String.class, FileInputStream.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Only a single read of at most 1024 bytes is scanned, so a key that starts past that
        // point is not found and 0 is returned.
        byte[] buffer = new byte[1024];
        int read;
        try {
            // read is -1 at end of stream, which skips the loop and yields 0.
            read = fileInputStream.read(buffer);
        } catch (IOException ignored) {
            return 0;
        }
        for (int i = 0; i < read; i++) {
            // A match may start at offset 0 or just after a newline byte (10). The candidate start
            // is then moved past that newline, which also advances the outer loop's index.
            if (buffer[i] == 10 || i == 0) {
                if (buffer[i] == 10) {
                    i++;
                }
                int pos = i;
                while (pos < read) {
                    // keyIndex counts characters matched so far. For the text "MemTotal: 2048" and
                    // key "MemTotal", positions 0 to 7 match and a is called with pos 7, the final
                    // 'l'.
                    int keyIndex = pos - i;
                    // The key must be non-empty, because charAt(0) throws on an empty key. A byte
                    // above 127 is negative and cannot equal an ASCII key character, and a partial
                    // match cut off by the end of the buffer just moves on.
                    if (buffer[pos] != key.charAt(keyIndex)) {
                        break;
                    }
                    if (keyIndex == key.length() - 1) {
                        return a(buffer, pos);
                    }
                    pos++;
                }
            }
        }
        return 0;
    }

    public static String getTimeZoneName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 745, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            // Uses the short style (0) without daylight saving, in the default locale. Both catch
            // blocks turn any failure into "".
            return TimeZone.getDefault().getDisplayName(false, 0);
        } catch (Exception ignored) {
            return "";
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * Returns user-app entries each followed by a comma, then "__" and the system-app count. A
     * limit of -2 also appends the system labels after that count. With limit 2, user labels A, B
     * and C, and five system apps, the result is "A,B,__5". Returns "-100" when flag 8 is refused.
     */
    public static String getInstalledAppsInfo(Context context, int limit) {
        int systemAppCount = 0;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(limit)}, (Object) null, changeQuickRedirect, true, 746, new Class[]{Context.class, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (!PermissionChecker2.isFlagAllowed(8)) {
            return "-100";
        }
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        try {
            Map<String, PackageInfo> installedPackageInfos = PackageInfoCache.getInstalledPackageInfos(context);
            int labelCount = 0;
            // Order follows the cached map's iteration and is not sorted here.
            for (Map.Entry<String, PackageInfo> entry : installedPackageInfos.entrySet()) {
                ApplicationInfo applicationInfo = entry.getValue().applicationInfo;
                // flag 1 marks a system application
                if ((applicationInfo.flags & 1) == 0) {
                    // Packages accepted by b appear as package names, skip the limit and are not
                    // counted in labelCount.
                    if (b(applicationInfo.packageName)) {
                        sb.append(applicationInfo.packageName);
                        sb.append(",");
                        continue;
                    }
                    // Any negative limit removes the cap on labels. A limit of 0 lists no user
                    // labels but still lists the package names accepted by b.
                    if (limit >= 0 && labelCount >= limit) {
                        continue;
                    }
                    sb.append(applicationInfo.loadLabel(context.getPackageManager()).toString());
                    sb.append(",");
                    labelCount++;
                } else {
                    // System-app labels are gathered only in the -2 mode; every other mode just
                    // counts them.
                    if (limit == -2) {
                        sb2.append(applicationInfo.loadLabel(context.getPackageManager()).toString());
                        sb2.append(",");
                    }
                    systemAppCount++;
                }
            }
        } catch (Exception ignored) {
            // On any failure the count reads -1, but entries already appended to sb are still
            // returned before "__-1".
            systemAppCount = -1;
        }
        sb.append("__");
        sb.append(systemAppCount);
        if (limit == -2) {
            sb.append(",");
            sb.append(sb2.toString());
        }
        return sb.toString();
    }

    /**
     * Takes the first interface whose name matches ignoring case and formats its hardware address
     * as upper-case hex pairs joined by colons. Returns "" when flag 2 is refused, nothing
     * matches, the address is null, or an exception occurs.
     */
    public static String getMacByInterface(String interfaceName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{interfaceName}, (Object) null, changeQuickRedirect, true, 747, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (!PermissionChecker2.isFlagAllowed(2)) {
            return "";
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.getName().equalsIgnoreCase(interfaceName)) {
                    continue;
                }
                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                if (hardwareAddress == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < hardwareAddress.length; i++) {
                    // Formatter adds 256 to a negative Byte under %X, so the byte 0xAB prints as
                    // "AB" rather than a sign-extended value. For example, 02 and AB give
                    // "02:AB:".
                    sb.append(String.format("%02X:", new Object[]{Byte.valueOf(hardwareAddress[i])}));
                }
                // Drops the trailing colon. An empty hardware address leaves "".
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * The file name comes from NativeBridge index 27, which readIdFromFile also uses. Bytes use
     * the platform default charset and replace any earlier content. Only IOException is caught, so
     * a null id is not handled here.
     */
    public static void writeIdFile(Context context, String id) {
        if (!PatchProxy.proxy(new Object[]{context, id}, (Object) null, changeQuickRedirect, true, 748, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            try {
                File file = new File(Environment.getExternalStorageDirectory(), NativeBridge.getString(27));
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(id.getBytes());
                fileOutputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns ten strings, or null when the ACCESS_WIFI_STATE permission or flag 1 is missing, or
     * when both connection and DHCP info are null.
     */
    public static String[] getWifiDetails(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 749, new Class[]{Context.class}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        if (!PermissionChecker2.hasPermission(context, "android.permission.ACCESS_WIFI_STATE") || !PermissionChecker2.isFlagAllowed(1)) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (connectionInfo == null && dhcpInfo == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        try {
            List<ScanResult> list = null;
            // Nearby SSIDs are gathered only with location permission. Without it, or if the scan
            // call throws, index 9 stays "".
            if (PermissionChecker2.hasLocationPermissions(context)) {
                list = wifiManager.getScanResults();
            }
            if (list != null) {
                for (ScanResult scanResult : list) {
                    stringBuffer.append(scanResult.SSID);
                    stringBuffer.append(",");
                }
            }
        } catch (Exception ignored) {
        }
        // Slots: 0 BSSID, 1 SSID, 2 always "", 3 gateway, 4 netmask, 5 DNS1, 6 DNS2, 7 DHCP
        // server, 8 own IP, 9 scanned SSIDs joined with commas. Each address is converted by
        // Common.intToIp.
        String[] strArr = new String[10];
        // Missing connection info blanks slots 0 to 2 and 8. Missing DHCP info blanks slots 2 to
        // 8. Only when both are present is the own IP in slot 8 filled.
        if (connectionInfo == null) {
            strArr[0] = "";
            strArr[1] = "";
            strArr[2] = "";
            strArr[3] = Common.intToIp(dhcpInfo.gateway);
            strArr[4] = Common.intToIp(dhcpInfo.netmask);
            strArr[5] = Common.intToIp(dhcpInfo.dns1);
            strArr[6] = Common.intToIp(dhcpInfo.dns2);
            strArr[7] = Common.intToIp(dhcpInfo.serverAddress);
            strArr[8] = "";
            strArr[9] = stringBuffer.toString();
        } else if (dhcpInfo == null) {
            strArr[0] = connectionInfo.getBSSID();
            strArr[1] = connectionInfo.getSSID();
            strArr[2] = "";
            strArr[3] = "";
            strArr[4] = "";
            strArr[5] = "";
            strArr[6] = "";
            strArr[7] = "";
            strArr[8] = "";
            strArr[9] = stringBuffer.toString();
        } else {
            strArr[0] = connectionInfo.getBSSID();
            strArr[1] = connectionInfo.getSSID();
            strArr[2] = "";
            strArr[3] = Common.intToIp(dhcpInfo.gateway);
            strArr[4] = Common.intToIp(dhcpInfo.netmask);
            strArr[5] = Common.intToIp(dhcpInfo.dns1);
            strArr[6] = Common.intToIp(dhcpInfo.dns2);
            strArr[7] = Common.intToIp(dhcpInfo.serverAddress);
            strArr[8] = Common.intToIp(connectionInfo.getIpAddress());
            strArr[9] = stringBuffer.toString();
        }
        return strArr;
    }

    public static String getTunnelAddresses(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 750, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuffer stringBuffer = new StringBuffer();
        if (!PermissionChecker2.hasPermission(context, "android.permission.INTERNET")) {
            return stringBuffer.toString();
        }
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                // Names are compared exactly, with case, and the two checks are independent, so
                // each interface is tested against both.
                if (networkInterface.getName().equals("ppp0")) {
                    stringBuffer.append("ppp0:");
                    Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress address = inetAddresses.nextElement();
                        if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                            stringBuffer.append(address.getHostAddress());
                            stringBuffer.append(",");
                        }
                    }
                    stringBuffer.append("#");
                }
                if (networkInterface.getName().equals("tun0")) {
                    stringBuffer.append("tun0:");
                    Enumeration<InetAddress> inetAddresses2 = networkInterface.getInetAddresses();
                    while (inetAddresses2.hasMoreElements()) {
                        InetAddress address2 = inetAddresses2.nextElement();
                        if (!address2.isLoopbackAddress() && !address2.isLinkLocalAddress()) {
                            stringBuffer.append(address2.getHostAddress());
                            stringBuffer.append(",");
                        }
                    }
                    stringBuffer.append("#");
                }
            }
        } catch (SocketException ignored) {
        }
        return stringBuffer.toString();
    }

    /**
     * Returns [raw ID from the external file, MD5 hex of an ID kept in private preferences]. The
     * preference file name and key come from NativeBridge indexes 28 and 29.
     */
    public static String[] getDeviceIdPair(Context context, String fallback) {
        String hashedId;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, fallback}, (Object) null, changeQuickRedirect, true, 751, new Class[]{Context.class, String.class}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        String fileId = "";
        try {
            String prefsName = NativeBridge.getString(28);
            String prefsKey = NativeBridge.getString(29);
            if (PermissionChecker2.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                // readIdFromFile may return null. Element 0 is then null, unless a new ID is
                // generated and written below.
                fileId = readIdFromFile(context);
            }
            hashedId = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(prefsKey, "");
            // A stored hash takes priority and is returned unchanged, so the file is neither
            // rewritten nor rehashed and the two elements can disagree.
            if (TextUtils.isEmpty(hashedId)) {
                if (TextUtils.isEmpty(fileId)) {
                    // With no stored hash and no file ID, h supplies a new ID. It is written to
                    // the file only with storage permission, and then element 0 shows it.
                    String newId = h();
                    if (PermissionChecker2.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        writeIdFile(context, newId);
                        fileId = newId;
                    }
                    hashedId = Common.encryptionMd5(newId.getBytes("UTF-8"));
                } else {
                    // An existing file ID is rehashed and stored, so clearing preferences alone
                    // still yields the same hash while the file survives.
                    hashedId = Common.encryptionMd5(fileId.getBytes("UTF-8"));
                }
                // commit writes synchronously, so the hash is on disk before this method returns.
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(prefsKey, hashedId).commit();
            }
        } catch (Exception ignored) {
            // On any exception the hash comes from fallback in the default charset and is not
            // stored. fallback must be non-null for this path, or the NullPointerException escapes
            // the method.
            hashedId = Common.encryptionMd5(fallback.getBytes());
        }
        return new String[]{fileId, hashedId};
    }

    public static int getScreenBrightness(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 752, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        try {
            // Returns the raw stored brightness value, or -1 when the setting is missing.
            return Settings.System.getInt(context.getContentResolver(), "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static String runShellCommand() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 753, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            // The command text comes from NativeBridge index 26.
            InputStream inputStream = Runtime.getRuntime().exec(NativeBridge.getString(26)).getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8192);
            String output = "";
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    return output;
                }
                // Lines are joined with no separator, so "a" and "b" become "ab". Reading ends
                // when the process closes its output; an IOException gives null.
                output = output + readLine;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getSystemFontsHash() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 754, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuffer stringBuffer = new StringBuffer();
        List<String> fontNames = new ArrayList<>();
        File file = new File("/system/fonts");
        file.exists();
        // Only regular files ending in lower-case ".ttf" are collected; the match is
        // case-sensitive.
        for (File fontFile : file.listFiles()) {
            if (fontFile.isFile()) {
                String name = fontFile.getName();
                if (name.endsWith(".ttf")) {
                    fontNames.add(name);
                }
            }
        }
        if (fontNames == null || fontNames.size() <= 0) {
            return null;
        }
        // Sorting makes the hash independent of directory listing order. The names are joined with
        // no separator before SHA-1, and the method returns null when none were found.
        Collections.sort(fontNames);
        for (int i = 0; i < fontNames.size(); i++) {
            stringBuffer.append(fontNames.get(i));
        }
        return Common.encryptSha1(stringBuffer.toString().getBytes());
    }

    public static int getCameraCount(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 755, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        try {
            // API 21 and later count camera IDs through CameraManager; older releases use the
            // legacy Camera count. Any exception yields 0.
            if (Build.VERSION.SDK_INT >= 21) {
                return ((CameraManager) context.getSystemService("camera")).getCameraIdList().length;
            }
            return Camera.getNumberOfCameras();
        } catch (Exception ignored) {
            return 0;
        }
    }

    public static long getAvailableMemory(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 756, new Class[]{Context.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(memoryInfo);
        // Bytes currently available, as reported by ActivityManager.
        return memoryInfo.availMem;
    }

    @TargetApi(14)
    public static String getBasebandVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 757, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Before API 14, Build.getRadioVersion is unavailable, so the static RADIO field is used.
        if (Build.VERSION.SDK_INT < 14) {
            return Build.RADIO;
        }
        return Build.getRadioVersion();
    }

    public static int[] getBatteryStatus(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 758, new Class[]{Context.class}, int[].class);
        if (proxyResult.isSupported) {
            return (int[]) proxyResult.result;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
            // Registering a null receiver for this sticky action returns the last battery
            // broadcast without keeping any registration.
            Intent batteryIntent = context.registerReceiver(null, intentFilter);
            if (batteryIntent == null) {
                return new int[]{-1, -1, -1};
            }
            // Returns [status, level, temperature]. A missing extra reads 0, and the platform
            // reports temperature in tenths of a degree Celsius. The result is all -1 when no
            // sticky intent exists and all -2 on an exception.
            return new int[]{batteryIntent.getIntExtra("status", 0), batteryIntent.getIntExtra("level", 0), batteryIntent.getIntExtra("temperature", 0)};
        } catch (Exception ignored) {
            return new int[]{-2, -2, -2};
        }
    }

    public static long[] getExternalStorageSizes() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 759, new Class[0], long[].class);
        if (proxyResult.isSupported) {
            return (long[]) proxyResult.result;
        }
        try {
            // Returns null unless external storage is in the "mounted" state.
            if (!"mounted".equals(Environment.getExternalStorageState())) {
                return null;
            }
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(externalStorageDirectory.getPath());
            // The sizes are widened to long before multiplying, so large volumes do not overflow
            // int. For example, 4096-byte blocks times 1,000,000 is 4,096,000,000 bytes, which
            // divided by 1024 gives 4,000,000 KiB.
            long blockSize = statFs.getBlockSize();
            long blockCount = statFs.getBlockCount();
            long availableBlocks = statFs.getAvailableBlocks();
            // Returns [total KiB, available KiB].
            return new long[]{(blockCount * blockSize) / 1024, (blockSize * availableBlocks) / 1024};
        } catch (Exception ignored) {
            return null;
        }
    }

    public static String getSignatureMd5(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 760, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            // Hashes only the first signature. An empty or null signature array, like any lookup
            // failure, ends in the catch and returns null.
            return Common.encryptionMd5(PackageInfoCache.getPackageInfo2(context, context.getPackageName()).signatures[0].toByteArray());
        } catch (Exception ignored) {
            return null;
        }
    }

    public static int getCpuCoreCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 761, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        } else if (Build.VERSION.SDK_INT <= 10) {
            return 1;
        } else {
            try {
                // Counts entries in the directory named by NativeBridge index 30 that pass
                // cpuDirFilter. A null listing throws and is turned into 0.
                return new File(NativeBridge.getString(30)).listFiles(cpuDirFilter).length;
            } catch (Exception ignored) {
                return 0;
            }
        }
    }

    public static String getImei(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 762, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            if (PermissionChecker2.hasPhoneStatePermission(context)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                // API 26 and later use getImei; older releases use getDeviceId. Returns null
                // without phone-state permission or on any exception.
                if (Build.VERSION.SDK_INT >= 26) {
                    return telephonyManager.getImei();
                }
                return telephonyManager.getDeviceId();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static long[] getRootStorageSizes() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 763, new Class[0], long[].class);
        if (proxyResult.isSupported) {
            return (long[]) proxyResult.result;
        }
        // The same KiB computation as getExternalStorageSizes, applied to the system root
        // directory. There is no try block here, so StatFs failures propagate to the caller.
        StatFs statFs = new StatFs(Environment.getRootDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getBlockCount();
        long availableBlocks = statFs.getAvailableBlocks();
        return new long[]{(blockCount * blockSize) / 1024, (blockSize * availableBlocks) / 1024};
    }

    public static String getDualImei(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 764, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            // Returns "" below API 23, without phone-state permission, or on any exception.
            if (Build.VERSION.SDK_INT < 23) {
                return "";
            }
            if (PermissionChecker2.hasPhoneStatePermission(context)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                StringBuilder sb = new StringBuilder();
                if (Build.VERSION.SDK_INT >= 26) {
                    String imei = telephonyManager.getImei(0);
                    if (!TextUtils.isEmpty(imei)) {
                        sb.append(imei);
                    }
                    // The underscore is always written, so the result is "A_B" with both slots,
                    // "A_" with only slot 0, and "_" with neither.
                    sb.append("_");
                    String imei2 = telephonyManager.getImei(1);
                    if (!TextUtils.isEmpty(imei2)) {
                        sb.append(imei2);
                    }
                } else {
                    String deviceId = telephonyManager.getDeviceId(0);
                    if (!TextUtils.isEmpty(deviceId)) {
                        sb.append(deviceId);
                    }
                    sb.append("_");
                    String deviceId2 = telephonyManager.getDeviceId(1);
                    if (!TextUtils.isEmpty(deviceId2)) {
                        sb.append(deviceId2);
                    }
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String[] readSystemFileInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 765, new Class[0], String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        // Slots are filled in order. An I/O failure returns early with the later slots still null.
        String[] strArr = new String[4];
        String firstLine;
        try {
            // Slot 0 is the first line of the file named by NativeBridge index 31; slot 1 is read
            // the same way from index 32.
            FileInputStream fileInputStream = new FileInputStream(NativeBridge.getString(31));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            firstLine = bufferedReader.readLine();
            bufferedReader.close();
            fileInputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return strArr;
        } catch (IOException e) {
            e.printStackTrace();
            return strArr;
        }
        strArr[0] = firstLine;
        String secondLine;
        try {
            FileInputStream fileInputStream2 = new FileInputStream(NativeBridge.getString(32));
            BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(fileInputStream2));
            secondLine = bufferedReader2.readLine();
            bufferedReader2.close();
            fileInputStream2.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return strArr;
        } catch (IOException e) {
            e.printStackTrace();
            return strArr;
        }
        strArr[1] = secondLine;
        try {
            FileInputStream fileInputStream3 = new FileInputStream(NativeBridge.getString(33));
            BufferedReader bufferedReader3 = new BufferedReader(new InputStreamReader(fileInputStream3));
            while (true) {
                String readLine = bufferedReader3.readLine();
                if (readLine == null) {
                    break;
                }
                // Slots 2 and 3 take the text after the first colon of lines starting with the
                // prefixes from indexes 34 and 35. A later matching line overwrites an earlier
                // one.
                if (readLine.startsWith(NativeBridge.getString(34))) {
                    // split keeps only the piece between the first and second colon, so "x : a:b"
                    // gives "a". A matching line with no colon throws an
                    // ArrayIndexOutOfBoundsException, which these catches do not handle.
                    strArr[2] = readLine.split(":")[1].trim();
                }
                if (readLine.startsWith(NativeBridge.getString(35))) {
                    strArr[3] = readLine.split(":")[1].trim();
                }
            }
            bufferedReader3.close();
            fileInputStream3.close();
            return strArr;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return strArr;
        } catch (IOException e) {
            e.printStackTrace();
            return strArr;
        }
    }

    public static String getImsi(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 766, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            if (!PermissionChecker2.hasPhoneStatePermission(context)) {
                return null;
            }
            // The subscriber ID is read only with phone-state permission; otherwise, or on any
            // exception, the result is null.
            return ((TelephonyManager) context.getSystemService("phone")).getSubscriberId();
        } catch (Exception ignored) {
            return null;
        }
    }

    public static String[] getAbis() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 767, new Class[0], String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        // On API 21 and later a non-empty SUPPORTED_ABIS list is returned as is. Otherwise the
        // result is CPU_ABI, plus CPU_ABI2 when that is non-empty.
        if (Build.VERSION.SDK_INT >= 21 && Build.SUPPORTED_ABIS.length > 0) {
            return Build.SUPPORTED_ABIS;
        }
        if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
            return new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
        return new String[]{Build.CPU_ABI};
    }

    @SuppressLint({"NewApi"})
    public static double[] getScreenSize(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 768, new Class[]{Context.class}, double[].class);
        if (proxyResult.isSupported) {
            return (double[]) proxyResult.result;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        Point point = new Point();
        // getRealSize measures the full display, including areas covered by system bars, in
        // pixels.
        windowManager.getDefaultDisplay().getRealSize(point);
        // diagonal size in inches
        double diagonal = Math.sqrt(Math.pow((double) (((float) point.x) / displayMetrics.xdpi), 2.0d) + Math.pow((double) (((float) point.y) / displayMetrics.ydpi), 2.0d));
        // Returns [width px, height px, diagonal]. For example, 1080×1920 at 420 dpi in both
        // directions gives 2.571 and 4.571 inches, and sqrt(6.61 + 20.90) ≈ 5.25.
        return new double[]{(double) point.x, (double) point.y, diagonal};
    }

    @TargetApi(16)
    public static long getTotalMemory(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 769, new Class[]{Context.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        // API 16 and later read totalMem from ActivityManager. Older releases search /proc/meminfo
        // for the MemTotal line via findNumericField.
        if (Build.VERSION.SDK_INT >= 16) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        }
        long totalMemory = 0;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream("/proc/meminfo");
            totalMemory = findNumericField("MemTotal", fileInputStream);
        } catch (FileNotFoundException ignored) {
            // A missing /proc/meminfo yields 0.
            return totalMemory;
        } catch (Throwable t) {
            // Any other throwable closes the stream before being rethrown, so it is not leaked.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
            throw t;
        }
        try {
            fileInputStream.close();
        } catch (IOException ignored) {
        }
        return totalMemory;
    }

    public static String getArpTable() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 770, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        try {
            // The header is dropped because it contains "IP". The check ignores case, so any other
            // line containing "ip" is dropped as well.
            BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/net/arp"));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                } else if (!readLine.toUpperCase(Locale.US).contains("IP") && !readLine.contains("00:00:00:00:00:00")) {
                    sb.append(readLine.trim().replaceAll("\\s+", " "));
                    sb.append(";");
                }
            }
            bufferedReader.close();
        } catch (Exception ignored) {
        }
        return sb.toString();
    }

    public static String readIdFromFile(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 771, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        BufferedReader bufferedReader;
        String readLine;
        try {
            File file = new File(Environment.getExternalStorageDirectory(), NativeBridge.getString(27));
            // Returns null when the file is absent.
            if (!file.exists()) {
                return null;
            }
            // A file over 128 bytes is deleted and treated as absent, so the next getDeviceIdPair
            // call generates and writes a fresh ID.
            if (file.length() > 128) {
                file.delete();
                return null;
            }
            bufferedReader = new BufferedReader(new FileReader(file));
            // Only the first line is returned; an empty file gives null. The text is read in the
            // default charset, matching how writeIdFile writes it.
            readLine = bufferedReader.readLine();
        } catch (IOException ignored) {
            return null;
        }
        try {
            bufferedReader.close();
        } catch (IOException ignored) {
        }
        return readLine;
    }

    // Looks for an executable "su" in known directories and in PATH.
    private static boolean hasSuBinary() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 772, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        try {
            // Directories from NativeBridge.getSearchPaths are checked first, then each PATH
            // entry. If PATH is unset, getenv returns null, split throws, and the result is false.
            String[] searchPaths = NativeBridge.getSearchPaths();
            List<String> paths = new ArrayList<>();
            List<String> envPaths = Arrays.asList(System.getenv("PATH").split(":"));
            paths.addAll(Arrays.asList(searchPaths));
            paths.addAll(envPaths);
            for (int i = 0; i < paths.size(); i++) {
                File file = new File(paths.get(i), "su");
                // The first pass needs the file to exist and be executable by this process.
                if (file.exists() && file.canExecute()) {
                    return true;
                }
            }
            List<String> commands = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                // The second pass lists every candidate directory with "ls -l" through
                // CommandRunner, and any non-empty output counts as found.
                commands.add("ls -l " + paths.get(i) + "/su");
            }
            if (!TextUtils.isEmpty(CommandRunner.run(commands).output)) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    public static String[] getCellAndSimInfo(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 776, new Class[]{Context.class}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        if (!PermissionChecker2.hasPhoneStatePermission(context)) {
            return null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        String subscriberId = telephonyManager.getSubscriberId();
        String carrierName = null;
        int mcc;
        int mnc;
        int cid;
        int lac;
        // The labelled block lets a successful cell read skip the zeroing below. A missing
        // subscriber ID, missing coarse-location permission, an unrecognised location type, an
        // operator string of four characters or fewer, or an exception all fall through to set the
        // four values to 0.
        cellInfo:
        {
            if (subscriberId != null) {
                // The carrier label comes from fixed prefix checks on the subscriber ID; anything
                // else reads "unknown", and it stays null when there is no subscriber ID.
                carrierName = !subscriberId.startsWith("46000") && !subscriberId.startsWith("46002")
                        ? subscriberId.startsWith("46001") ? "Chine Unicom"
                        : subscriberId.equals("46003") ? "China Telecom" : "unknown" : "China Mobile";
                if (PermissionChecker2.hasCoarseLocationPermission(context)) {
                    try {
                        CellLocation cellLocation = telephonyManager.getCellLocation();
                        if (cellLocation != null) {
                            if (cellLocation instanceof GsmCellLocation) {
                                GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                                String networkOperator = telephonyManager.getNetworkOperator();
                                if (networkOperator.length() > 4) {
                                    // The first three digits are the MCC and the rest the MNC,
                                    // parsed as ints. For example, "31026" gives 310 and 26, and a
                                    // leading zero in the MNC is lost.
                                    mcc = Integer.parseInt(networkOperator.substring(0, 3));
                                    mnc = Integer.parseInt(networkOperator.substring(3));
                                    cid = gsmCellLocation.getCid();
                                    lac = gsmCellLocation.getLac();
                                    break cellInfo;
                                }
                            } else if (cellLocation instanceof CdmaCellLocation) {
                                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
                                String networkOperator2 = telephonyManager.getNetworkOperator();
                                if (networkOperator2.length() > 4) {
                                    mcc = Integer.parseInt(networkOperator2.substring(0, 3));
                                    mnc = Integer.parseInt(networkOperator2.substring(3));
                                    // For CDMA, the base station ID stands in for the cell ID and
                                    // the network ID for the area code.
                                    cid = cdmaCellLocation.getBaseStationId();
                                    lac = cdmaCellLocation.getNetworkId();
                                    break cellInfo;
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            lac = 0;
            mnc = 0;
            mcc = 0;
            cid = 0;
        }
        // The phone number is read only when flag 32 is allowed; otherwise the slot is "".
        String lineNumber = PermissionChecker2.isFlagAllowed(32) ? telephonyManager.getLine1Number() : "";
        // The last three elements are built with "" +, so a null from the manager becomes the text
        // "null", while the other elements can hold a real null.
        return new String[]{telephonyManager.getDeviceId(), subscriberId, lineNumber, "" + telephonyManager.getPhoneType(), telephonyManager.getNetworkCountryIso(), carrierName, telephonyManager.getNetworkOperatorName(), "" + telephonyManager.getNetworkType(), telephonyManager.getVoiceMailNumber(), "" + mcc, "" + mnc, "" + cid, "" + lac, "" + telephonyManager.getSimOperator(), "" + telephonyManager.getSimSerialNumber(), "" + telephonyManager.getSimCountryIso()};
    }

    public static String getInstallTime(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 777, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            // Formats the base APK file's last-modified time in the default time zone. A missing
            // file gives time 0 rather than the fallback, for example "70/01/01 00:00:00" in UTC.
            // The fallback string appears only on an exception.
            return new SimpleDateFormat("yy/MM/dd HH:mm:ss").format(new Date(new File(context.getPackageCodePath()).lastModified()));
        } catch (Exception ignored) {
            return "00/00/00 00:00:00";
        }
    }

    public static String getAndroidId(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 778, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else if (!PermissionChecker2.isFlagAllowed(16)) {
            return "";
        } else {
            try {
                // The ID is read only when flag 16 is allowed; otherwise, or on any exception, the
                // result is "".
                return Settings.Secure.getString(context.getContentResolver(), "android_id");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    public static String getMacAddress(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 779, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Flag 2 is checked before the cache, so a refused flag returns "" even after a MAC has
        // been cached.
        if (!PermissionChecker2.isFlagAllowed(2)) {
            return "";
        }
        if (!TextUtils.isEmpty(cachedMacAddress)) {
            return cachedMacAddress;
        }
        try {
            // Below API 23 the MAC comes from WifiInfo. API 23 reads it through readWlanMac, and
            // API 24 and later through getMacByInterface for "wlan0". Any throwable leaves the
            // cache unchanged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                cachedMacAddress = getWifiMacAddress(context);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                cachedMacAddress = readWlanMac();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cachedMacAddress = getMacByInterface("wlan0");
            }
        } catch (Throwable ignored) {
        }
        return cachedMacAddress;
    }

    private static String readWlanMac() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 773, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String line = "";
        try {
            // Runs cat through the shell and returns only the first output line, trimmed. No
            // output, or an IOException, gives null.
            LineNumberReader lineNumberReader = new LineNumberReader(new InputStreamReader(Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address").getInputStream()));
            while (line != null) {
                line = lineNumberReader.readLine();
                if (line != null) {
                    return line.trim();
                }
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getRunningTaskPackages(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 774, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuffer stringBuffer = new StringBuffer();
        // Needs flag 8 and the GET_TASKS permission; otherwise the result is "".
        if (!PermissionChecker2.isFlagAllowed(8)) {
            return stringBuffer.toString();
        }
        if (!PermissionChecker2.hasPermission(context, "android.permission.GET_TASKS")) {
            return stringBuffer.toString();
        }
        // Lists each task's base-activity package followed by a comma, duplicates included. From
        // API 21 the platform may limit this list to the caller's own tasks.
        for (ActivityManager.RunningTaskInfo runningTaskInfo : ((ActivityManager) context.getSystemService("activity")).getRunningTasks(Integer.MAX_VALUE)) {
            stringBuffer.append(runningTaskInfo.baseActivity.getPackageName());
            stringBuffer.append(",");
        }
        return stringBuffer.toString();
    }

    public static String getSensorTypes(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 775, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Type -1 is Sensor.TYPE_ALL, so every sensor is listed by its integer type with a
        // trailing comma, duplicates kept, such as "1,4,2,". Returns null when the list is empty.
        List<Sensor> sensorList = ((SensorManager) context.getSystemService("sensor")).getSensorList(-1);
        if (sensorList == null || sensorList.size() <= 0) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (Sensor sensor : sensorList) {
            stringBuffer.append(sensor.getType());
            stringBuffer.append(",");
        }
        return stringBuffer.toString();
    }

    public static String getSerialNumber(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 780, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String serial = "";
        // Without flag 4 the lookup is skipped and the result is "unknown".
        if (PermissionChecker2.isFlagAllowed(4)) {
            try {
                // API 28 and later use getSerial when phone-state permission is held, and the
                // SERIAL field otherwise. API 24 and lower read the "ro.serialno" system property
                // through reflection. API 25 to 27 use the SERIAL field.
                if (Build.VERSION.SDK_INT >= 28) {
                    if (PermissionChecker2.hasPhoneStatePermission(context)) {
                        serial = Build.getSerial();
                    } else {
                        serial = Build.SERIAL;
                    }
                } else if (Build.VERSION.SDK_INT <= 24) {
                    Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                    // get is static, so the class object passed as the receiver is ignored by
                    // Method.invoke.
                    serial = (String) systemProperties.getMethod("get", String.class).invoke(systemProperties, "ro.serialno");
                } else {
                    serial = Build.SERIAL;
                }
            } catch (Throwable ignored) {
            }
        }
        // An empty or null serial, including after any swallowed throwable, becomes "unknown".
        return TextUtils.isEmpty(serial) ? "unknown" : serial;
    }
}
