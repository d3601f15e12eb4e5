/*
 * Base React Native module that other bridge modules extend, giving them two kinds of helpers.
 * sendEventToJs pushes named events to JavaScript. The directory helpers combine the user id and
 * the current app id with an SMP file or cache root, so each user and app gets its own folder. A
 * folder is created on first request, and every directory and file helper returns null when the
 * root is empty or the folder cannot be made, so callers must check for null.
 */
package com.mivaro.mobile.mp.snmodule;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.filesystem.SMPPath;
import com.mivaro.mobile.mp.snmodule.user.UserInfoProvider;

import java.io.File;

/**
 * The annotation and getName both read the same constant, so the name JavaScript sees stays
 * consistent.
 */
@ReactModule(name = SModuleConstants.MODULE_NAME_SBASEMODULE)
public class SBaseModule extends ReactContextBaseJavaModule {

    public SBaseModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return SModuleConstants.MODULE_NAME_SBASEMODULE;
    }

    public void sendEventToJs(String eventName, Object params) {
        // Events go through the RCTDeviceEventEmitter JS module, so JavaScript receives them as
        // device events under eventName, with params as given.
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    public String getUserId() {
        return UserInfoProvider.getUserId();
    }

    public String getAppId() {
        return SMPContext.getCurrentAppId(getReactApplicationContext());
    }

    /**
     * 当前用户、当前应用的文件目录
     */
    public File getUserAppFileDir() {
        return getFilesDir(getReactApplicationContext(), getUserId(), getAppId());
    }

    /**
     * 文件目录下的指定文件
     */
    public File getUserAppFile(String fileName) {
        return getFile(getReactApplicationContext(), getUserId(), getAppId(), fileName);
    }

    /**
     * 当前用户、当前应用的缓存目录
     */
    public File getUserAppCacheFileDir() {
        return getCacheDir(getReactApplicationContext(), getUserId(), getAppId());
    }

    /**
     * 缓存目录下的指定文件
     */
    public File getUserAppCacheFile(String fileName) {
        return getCacheFile(getReactApplicationContext(), getUserId(), getAppId(), fileName);
    }

    private File getCacheDir(Context context, String userId, String appId) {
        String cachePath = SMPPath.getSMPCachePath(context);
        if (!TextUtils.isEmpty(cachePath)) {
            // The root string is joined to the user id with no separator added, so root "/r/",
            // user "u1" and app "a1" give the folder "/r/u1/a1".
            File file = new File(cachePath + userId + File.separator + appId);
            // The exists check comes first because mkdirs returns false for a folder that is
            // already there, which would otherwise yield null.
            if (file.exists() || file.mkdirs()) {
                return file;
            }
        }

        return null;
    }

    private File getCacheFile(Context context, String userId, String appId, String fileName) {
        File file = getCacheDir(context, userId, appId);
        if (file != null) {
            // Only the File object is built here; the named file itself is not created on disk.
            return new File(file, fileName);
        }

        return null;
    }

    private File getFilesDir(Context context, String userId, String appId) {
        // Same layout as getCacheDir but rooted at the SMP file path; the local cachePath holds
        // that file root.
        String cachePath = SMPPath.getSMPFilePath(context);
        if (!TextUtils.isEmpty(cachePath)) {
            File file = new File(cachePath + userId + File.separator + appId);
            if (file.exists() || file.mkdirs()) {
                return file;
            }
        }

        return null;
    }

    private File getFile(Context context, String userId, String appId, String fileName) {
        File file = getFilesDir(context, userId, appId);
        if (file != null) {
            return new File(file, fileName);
        }

        return null;
    }

}
