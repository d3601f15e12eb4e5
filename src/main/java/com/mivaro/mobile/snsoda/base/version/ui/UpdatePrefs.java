package com.mivaro.mobile.snsoda.base.version.ui;

/**
 * Keys of the version update's stored preferences.
 */
public class UpdatePrefs {

    /**
     * MD5 of the update package being downloaded, checked once the download finishes.
     */
    public static final String APK_MD5_KEY = "update_apk_md5";
}
