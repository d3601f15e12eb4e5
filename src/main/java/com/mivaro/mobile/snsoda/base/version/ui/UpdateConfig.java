package com.mivaro.mobile.snsoda.base.version.ui;

import android.content.Context;

/**
 * The normal update: a dialog with "update now" and "later". "Later" keeps the dialog away for a
 * day (UpdateSettings) unless the user checks by hand.
 */
public class UpdateConfig extends UpdateState {

    /**
     * Set once the user asked for the update: the finished download is installed at once.
     */
    public static boolean installDirectly = false;

    private boolean manualUpdate;

    public UpdateConfig(Context context, VersionUpdateControl control) {
        super(context, control);
    }

    public void setManualUpdate(boolean manualUpdate) {
        this.manualUpdate = manualUpdate;
    }

    @Override
    public void show() {
        showDialog(true);
    }

    @Override
    protected void onLaterClicked() {
        if (!manualUpdate) {
            UpdateSettings.postpone();
        }
    }
}
