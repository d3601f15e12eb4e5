package com.mivaro.mobile.snsoda.base.version.ui;

/**
 * Takes a version check's result instead of the default update UI.
 */
public interface VersionInfoListener {

    void onCheckFailed(VersionUpdateControl control);

    boolean onVersionChecked(VersionUpdateControl control, Boolean hasNewVersion);
}
