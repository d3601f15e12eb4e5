/*
 * Version-upgrade pop-up whose state is driven partly by EventBus. newInstance registers the
 * dialog and onRelease unregisters it. init() checks for a new version on the calling thread; when
 * there is none, it marks NOT_NEED_SHOW. Otherwise the state stays INIT_STARTED and run() keeps
 * polling until an UpgradeStateEvent supplies the next state. show() only logs.
 */
package com.mivaro.mobile.snsoda.snsoda.home.dialog;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.snsoda.base.version.utils.DownloadUtils2;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;

import java.lang.ref.WeakReference;

/**
 * 版本更新弹窗
 */
public class VersionUpgradeDialog extends BaseDialog {
    public static ChangeQuickRedirect quickRedirect5;

    public static VersionUpgradeDialog newInstance(SuningActivity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, quickRedirect5, true, 24243, new Class[]{SuningActivity.class}, VersionUpgradeDialog.class);
        if (proxy.isSupported) {
            return (VersionUpgradeDialog) proxy.result;
        }
        VersionUpgradeDialog dialog = new VersionUpgradeDialog();
        dialog.activityRef = new WeakReference<>(activity);
        // Registration here pairs with unregister in onRelease, which finish() calls.
        EventBus.getDefault().register(dialog);
        return dialog;
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect5, false, 24244, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.d("UpgradeDialog", "Version Upgrade: show dialog");
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect5, false, 24245, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A collected activity means no check can run, so the dialog is finished by run().
        if (activityRef.get() == null) {
            state = DialogState.NOT_NEED_SHOW;
            return;
        }
        Log.d("UpgradeDialog", "start check new version");
        state = DialogState.INIT_STARTED;
        // Synchronous call. While it runs, the state is already INIT_STARTED.
        final boolean show = DownloadUtils2.checkVersion(activityRef.get());
        // When a version is found, the state is left at INIT_STARTED for events to advance.
        if (!show) {
            Log.d("UpgradeDialog", "no new version");
            state = DialogState.NOT_NEED_SHOW;
        }
    }

    @Override
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect5, false, 24246, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops event delivery once the dialog is released.
        EventBus.getDefault().unregister(this);
    }

    public void onSuningEvent(UpgradeStateEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, quickRedirect5, false, 24247, new Class[]{UpgradeStateEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.d("UpgradeDialog", "upgrade state event: " + event.state);
        // The event's state replaces the current one, and run() acts on it in its next pass.
        state = event.state;
        // CLOSED releases the dialog at once, which also unregisters it from the bus.
        if (state == DialogState.CLOSED) {
            finish();
        }
    }

    /**
     * Event carrying the next DialogState for VersionUpgradeDialog.
     */
    public static class UpgradeStateEvent {
        DialogState state;

        public UpgradeStateEvent(DialogState state) {
            this.state = state;
        }
    }
}
