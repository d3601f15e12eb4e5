/*
 * Runs independent checks, each returning true on the first indicator found. It looks at installed
 * packages, this process's memory map, the current stack trace, files under listed paths, and a
 * static Map reached by reflection. Comparison strings come only by index from
 * NativeBridge.getString and from Detect.getDeviceFeatures, and some per-item decisions go to
 * native a, b(String) and c. Index 3 is shared by the maps filter, the library test and the
 * file-name keyword. Index 7 names both a stack-frame class and the class read in collectHookInfo.
 * Every method goes through PatchProxy before its own body.
 */
package com.mivaro.fpcore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.fpcore.collect.PackageInfoCache;
import com.mivaro.fpinterface.Detect;
import com.mivaro.fpinterface.NativeBridge;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HookDetector {

    /**
     * Redirect handle used by every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 检测包名
     */
    public static boolean checkInstalledPackages(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 812, new Class[]{Context.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            // Each cached entry's applicationInfo.packageName is tested against strings 4 and 0,
            // then against native b(String). An empty map gives false.
            Map<String, PackageInfo> installedPackages = PackageInfoCache.getInstalledPackageInfos(context);
            Iterator<Map.Entry<String, PackageInfo>> localIterator = installedPackages.entrySet().iterator();
            while (localIterator.hasNext()) {
                Map.Entry<String, PackageInfo> localEntry = (Map.Entry) localIterator.next();
                ApplicationInfo appInfo = localEntry.getValue().applicationInfo;
                if (appInfo.packageName.equals(NativeBridge.getString(4))) {
                    return true;
                }
                if (appInfo.packageName.equals(NativeBridge.getString(0))) {
                    return true;
                }
                if (b(appInfo.packageName)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 检测maps
     */
    public static boolean checkProcMaps() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 811, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            try {
                Set<String> libraries = new HashSet<>();
                // The path is built from this process's own pid, so only its own mappings are
                // read.
                String mapsFilename = "/proc/" + android.os.Process.myPid() + "/maps";
                BufferedReader reader = new BufferedReader(new FileReader(mapsFilename));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Native a sees every raw line before the filter below, so it can flag a line
                    // even when no library path is collected from it.
                    if (a(line)) {
                        return true;
                    }
                    // Lines kept here are cut down to the text after their last space, the path
                    // column. For example, "7f00-7f10 r-xp 00000000 fd:01 123 /path/to/file"
                    // becomes "/path/to/file". The set holds each path once.
                    if (line.endsWith(NativeBridge.getString(12)) || line.endsWith(NativeBridge.getString(13)) || line.contains(NativeBridge.getString(3))) {
                        int n = line.lastIndexOf(" ") + 1;
                        line = line.substring(n);
                        libraries.add(line);
                    }
                }
                reader.close();

                // Second pass: a collected path containing string 0, 1, 2 or 3 gives true. An
                // empty set or a read error gives false.
                for (String library : libraries) {
                    if (library.contains(NativeBridge.getString(0))) {
                        return true;
                    }
                    if (library.contains(NativeBridge.getString(1))) {
                        return true;
                    }
                    if (library.contains(NativeBridge.getString(2))) {
                        return true;
                    }
                    if (library.contains(NativeBridge.getString(3))) {
                        return true;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * maps中的行是否可疑
     */
    private static native boolean a(String str);

    /**
     * 通过线程堆栈区检测
     */
    public static boolean checkStackTrace() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 813, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            try {
                // Throwing and catching at once gives the current thread's call frames through
                // getStackTrace, without using Thread APIs.
                throw new Exception("");
            } catch (Exception e) {
                StackTraceElement[] elements = e.getStackTrace();
                int matchCount = 0;
                StackTraceElement[] traceArray = elements;
                int j = elements.length;
                for (int i = 0; i < j; i++) {
                    StackTraceElement traceElement = traceArray[i];
                    if (traceElement.getClassName().equals(NativeBridge.getString(5))) {
                        // Frames of class string 5 give true only when a second one is found. A
                        // single frame of that class is tolerated.
                        matchCount++;
                        if (matchCount == 2) {
                            return true;
                        }
                    }
                    // Unlike string 5, these three tests need both class and method to match:
                    // class 6 with method 14, and class 7 with method 15 or 16.
                    if ((traceElement.getClassName().equals(NativeBridge.getString(6))) && (traceElement.getMethodName().equals(NativeBridge.getString(14)))) {
                        return true;
                    }
                    if ((traceElement.getClassName().equals(NativeBridge.getString(7))) && (traceElement.getMethodName().equals(NativeBridge.getString(15)))) {
                        return true;
                    }
                    if ((traceElement.getClassName().equals(NativeBridge.getString(7))) && (traceElement.getMethodName().equals(NativeBridge.getString(16)))) {
                        return true;
                    }
                    // Any other class name is passed to native c, frame by frame, in stack order.
                    if (c(traceElement.getClassName())) {
                        return true;
                    }
                }
            }
            return false;
        }

    }

    public static native boolean b(Context context);

    /**
     * 包名是否可疑
     */
    private static native boolean b(String str);

    /**
     * 类名是否有异常
     */
    private static native boolean c(String str);

    /**
     * 检测可疑文件
     */
    public static boolean checkSuspiciousFiles() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 815, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            // The paths come from Detect.getDeviceFeatures(4). A regular-file path is judged by
            // its own name, and a directory only by the names of its direct regular-file children,
            // with no recursion. A null list or any exception gives false.
            String[] possiblePaths = Detect.getDeviceFeatures(4);
            String keyword = NativeBridge.getString(3);
            try {
                File srcFile = null;
                for (String possiblePath : possiblePaths) {
                    srcFile = new File(possiblePath);
                    if ((srcFile != null) && (srcFile.exists())) {
                        if (!srcFile.isDirectory()) {
                            if (srcFile.getName().contains(keyword)) {
                                return true;
                            }
                        } else {
                            File[] files = srcFile.listFiles();
                            // listFiles returns null for a directory that cannot be listed, and
                            // such a path is skipped.
                            if (files == null) {
                                continue;
                            }
                            for (File file : files) {
                                if ((file.isFile()) && (file.getName().contains(keyword))) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;
            } catch (Exception e) {
            }
            return false;
        }

    }

    /**
     * 统计可疑成员信息，返回信息长度
     */
    public static String collectHookInfo() {
        // Returns the length of the collected text as a decimal string, not the text itself. For
        // example, one entry "void X.m()," gives "11". If the class cannot be loaded or the field
        // is missing, it returns "0".
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 814, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            StringBuffer info = new StringBuffer();

            String ownerClassName = null;
            String fieldName = null;
            String valueClassName = null;
            String accessorName = null;
            String loaderKeyword = null;
            Method accessor = null;
            Class valueClass = null;

            Exception e;
            try {
                ownerClassName = NativeBridge.getString(7);
                fieldName = NativeBridge.getString(8);
                // The class named by string 7 is loaded through the system class loader, and its
                // declared field string 8 is read. getDeclaredField also finds non-public fields,
                // which is why setAccessible comes before get.
                Field start = ClassLoader.getSystemClassLoader().loadClass(ownerClassName).getDeclaredField(fieldName);
                start.setAccessible(true);
                // get(null) reads the field as static. Its value is cast to a Map from Member to
                // Object, and a value of another type throws inside the try.
                @SuppressWarnings("unchecked") Map<Member, Object> originalMethods = (Map) start.get(null);

                valueClassName = NativeBridge.getString(9);
                accessorName = NativeBridge.getString(10);
                loaderKeyword = NativeBridge.getString(11);
                valueClass = ClassLoader.getSystemClassLoader().loadClass(valueClassName);
                // The no-argument method string 10 of class string 9 is used to pull an Object
                // array out of every map value of that class. Values of other types are skipped.
                accessor = valueClass.getDeclaredMethod(accessorName);

                Iterator<?> start2 = originalMethods.entrySet().iterator();
                outer:
                while (start2.hasNext()) {
                    @SuppressWarnings("unchecked") Map.Entry<Member, Object> entry = (Map.Entry<Member, Object>) start2.next();
                    Member originalMethod = entry.getKey();
                    Object unHooks = entry.getValue();
                    if (valueClass.isInstance(unHooks)) {
                        Object[] unHookArray = (Object[]) accessor.invoke(unHooks);
                        int j = unHookArray.length;
                        int i = 0;
                        while (i < j) {
                            Object unHookTemp = unHookArray[i];
                            try {
                                // A bootstrap-loaded element has a null class loader, so toString
                                // throws there. Like any exception in this block, that ends the
                                // whole scan through break outer and keeps the text gathered so
                                // far.
                                String className = unHookTemp.getClass().getName();
                                String methodPackage = unHookTemp.getClass().getClassLoader().toString();
                                // An element counts when its class name does not start with the
                                // owner class name and its loader's text lacks string 11. The key
                                // member is added once for each such element, so one member can
                                // appear several times.
                                if ((!className.startsWith(ownerClassName)) && (!methodPackage.contains(loaderKeyword))) {
                                    info.append(originalMethod.toString());
                                    info.append(",");
                                }
                                i++;
                            } catch (Exception e1) {
                                e = e1;
                                break outer;
                            }
                        }
                    }
                }
            } catch (Exception e2) {
                e = e2;
            }
            return String.valueOf(info.toString().length());
        }

    }

}
