package com.mivaro.mobile.snsoda.base.version.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.version.request.VersionInfo;
import com.mivaro.mobile.snsoda.base.version.utils.DownloadUtils2;
import com.mivaro.mobile.snsoda.snsoda.home.dialog.DialogState;
import com.mivaro.mobile.snsoda.snsoda.home.dialog.VersionUpgradeDialog;

/**
 * One way of offering the update (normal dialog, notification, forced dialog). The dialog tells
 * the home dialog queue when it shows and when it closes, and ends the update flow on close.
 */
public abstract class UpdateState {

    protected final Context context;
    protected final VersionUpdateControl control;
    protected VersionInfo versionInfo;
    private AlertDialog dialog;
    /**
     * True while an update dialog is on screen.
     */
    static boolean dialogShowing;

    public UpdateState(Context context, VersionUpdateControl control) {
        this.context = context;
        this.control = control;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public abstract void show();

    /**
     * Shows the update dialog: the new version and what it brings, "update now" and, when
     * laterAllowed, "later" (the dialog can then also be cancelled).
     */
    protected void showDialog(boolean laterAllowed) {
        String title = context.getString(R.string.act_update_find_newer);
        if (!TextUtils.isEmpty(versionInfo.getVersionName())) {
            title = title + " " + versionInfo.getVersionName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(versionInfo.getDescription())
                .setCancelable(laterAllowed)
                .setPositiveButton(R.string.act_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onUpdateClicked();
                    }
                });
        if (laterAllowed) {
            builder.setNegativeButton(R.string.act_update_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    onLaterClicked();
                }
            });
        }
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialog = null;
                dialogShowing = false;
                EventBus.getDefault().post(new VersionUpgradeDialog.UpgradeStateEvent(DialogState.CLOSED));
                control.finishUpdate();
            }
        });
        dialog.show();
        dialogShowing = true;
        EventBus.getDefault().post(new VersionUpgradeDialog.UpgradeStateEvent(DialogState.SHOWING));
    }


    protected void onUpdateClicked() {
        UpdateConfig.installDirectly = true;
        DownloadUtils2.download(context, versionInfo);
    }

    protected void onLaterClicked() {
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
