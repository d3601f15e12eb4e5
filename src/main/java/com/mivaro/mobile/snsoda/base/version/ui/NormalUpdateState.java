/*
 * Offers the update only through the control's notification. It then tells the home dialog queue,
 * through an event, that no upgrade dialog will show, and ends the update flow at once instead of
 * waiting for a dialog to close.
 */
package com.mivaro.mobile.snsoda.base.version.ui;

import android.content.Context;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.snsoda.snsoda.home.dialog.DialogState;
import com.mivaro.mobile.snsoda.snsoda.home.dialog.VersionUpgradeDialog;

/**
 * The "notify" update: no dialog, a notification that opens the update screen.
 */
public class NormalUpdateState extends UpdateState {

    public NormalUpdateState(Context context, VersionUpdateControl control) {
        super(context, control);
    }

    @Override
    public void show() {
        control.showUpdateNotification();
        // Sent before finishUpdate, in the same order as the dialog path sends CLOSED before
        // ending the flow.
        EventBus.getDefault().post(new VersionUpgradeDialog.UpgradeStateEvent(DialogState.NOT_NEED_SHOW));
        control.finishUpdate();
    }
}
