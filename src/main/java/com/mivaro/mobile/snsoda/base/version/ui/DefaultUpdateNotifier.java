package com.mivaro.mobile.snsoda.base.version.ui;

/**
 * The default handling of a version check's result when no listener is set: a found update
 * goes on to the update UI; no update or a failed check shows nothing.
 */
public class DefaultUpdateNotifier {

    public void onUpdateFound(VersionUpdateControl control) {
        control.showUpdateUi();
    }

    public void onNoUpdate(VersionUpdateControl control) {
    }

    public void onCheckFailed(VersionUpdateControl control) {
    }
}
