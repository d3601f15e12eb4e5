/*
 * Shared names used to build the bundle and native library paths and the preference keys.
 * BUNDLE_ZIP_NAME and BUNDLE_VERSION_NAME start empty and are assigned by
 * ReactNativeManager.setConfig, so setConfig must run before any path is built from them.
 */
package cn.calvavel.sdk.react.loader;

import java.util.Arrays;
import java.util.List;

public class LoaderConstant {

    /** react 缓存文件夹路径 **/
    public static final String REAL_PATH = "react";
    /** bundle zip包名 (当前的版本) **/
    public static String BUNDLE_ZIP_NAME = "";
    /** bundle 版本名 **/
    public static String BUNDLE_VERSION_NAME = "";
    /** 基础bundle名 **/
    public static String BASE_ZIP_NAME = "base.zip";
    /** 业务bundle名 **/
    public static String SERVICE_ZIP_NAME = "service.zip";
    /** 更新包名 **/
    public static String UPDATE_PACKAGE = "update";
    /** 临时包名 **/
    public static String TEMP_PACKAGE = "temp";
    /** 工作包名 **/
    public static String WORK_PACKAGE = "work";
    /**
     * The asset zip is copied to this file name inside the version folder, and it is unpacked from
     * that copy.
     */
    public static String REACT_COPYED_ZIPNAME = "React.zip";

    /** 成功解压 **/
    public static final String FLAG_SUCCESS_UNZIP_FILE = "flag_unzip_success.json";

    public static String KEY_CURRENT_ZIP_TIME = "rn_current_zip_time";
    public static final String KEY_HOUDINI = "rn_cpu_houdini";
    // so包缓存路径
    public static final String RN_X86_PATH = "rso";
    // x86 版本
    public static final String X86_SO_VERSION = "RN_500";
    // rn so包的压缩包
    public static final String REACT_X86_ZIP = "RN_X86.zip";
    public static final String REACT_PACKAGE_SO = "x86";
    // rn so包的个数验证
    public static final int REACT_X86_SO_COUNT = 10;


    /**
     * loadSo loads these library base names in this order. For x86 files it adds the lib prefix
     * and the .so suffix.
     */
    public static final List<String> SO_SOURCES = Arrays.asList(
            "gnustl_shared",
            "icu_common",
            "jsc",
            "glog",
            "glog_init",
            "folly_json",
            "fb",
            "yoga",
            "reactnativejni");

    public static boolean canAssetsBundleChanged = false;

    /**
     * Preference key holding the version last unpacked. If it differs from BUNDLE_VERSION_NAME,
     * the whole react folder is removed and unpacked again.
     */
    public static String KEY_CURRENT_USED_VERSION = "rn_current_used_version";
    public static final String REACT_FILE_NAME = "index.android.bundle";

}
