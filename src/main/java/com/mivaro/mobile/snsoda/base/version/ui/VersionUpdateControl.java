/*
 * Runs the app's version-update check and picks which update UI to show. startCheck and
 * startSilentCheck send a CheckUpdate request. On success the returned VersionInfo is saved. On
 * failure the cached copy is replayed or a check failure is reported, depending on localFallback.
 * dispatchUpdateResult treats a non-empty download URL as "update needed" and reports to the
 * listener or the DefaultUpdateNotifier, while showUpdateUi chooses a flow from the update mode
 * and update type. versionInfo must be loaded by a check or by showCachedUpdate before the
 * dispatch, dialog or Wi-Fi methods run, and finishUpdate closes the flow: it finishes the update
 * activity, clears the static upgradeInProgress flag, broadcasts and hides the loading view.
 */
package com.mivaro.mobile.snsoda.base.version.ui;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.util.NetUtils;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.version.request.CheckUpdate;
import com.mivaro.mobile.snsoda.base.version.request.CheckUpdateResult;
import com.mivaro.mobile.snsoda.base.version.request.VersionInfo;
import com.mivaro.mobile.snsoda.base.version.utils.DownloadUtils2;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.SuningTabActivity;
import com.mivaro.mobile.snsoda.common.DownloadNoticeHelper;
import com.mivaro.mobile.snsoda.mine.event.PushDialogEvent;
import com.mivaro.mobile.snsoda.snsoda.home.dialog.DialogState;
import com.mivaro.mobile.snsoda.snsoda.home.dialog.VersionUpgradeDialog;

/**
 * 版本升级UI 管理类
 */
public class VersionUpdateControl {

    /**
     * Passed to the PatchProxy.proxy guards in this class's methods; the anonymous request
     * listener declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Codes compared with VersionInfo fields: STATE_NORMAL and STATE_NOTIFY against the update
     * type, STATE_NONE, STATE_WIFI and STATE_FORCE against the update mode. STATE_NORMAL and
     * STATE_WIFI are both "1", and STATE_NOTIFY and STATE_FORCE are both "2", so the field being
     * read decides the meaning.
     */
    public static String STATE_NORMAL = "1", STATE_NOTIFY = "2", STATE_NONE = "0", STATE_WIFI = "1", STATE_FORCE = "2";
    /**
     * Static, so shared by every instance; startForceUpdate sets it true and showUpdateUi resets
     * it to false each time it reaches the in-activity branch.
     */
    public static boolean upgradeStarted = false;
    /**
     * Static flag exposed by isUpgradeInProgress; finishUpdateFlow clears it.
     */
    public static boolean upgradeInProgress = false;
    /**
     * The update UI state currently shown; each show path replaces it and destroy releases it.
     */
    public UpdateState updateTask;
    boolean silentMode = false;
    protected Context context;
    /**
     * Last version info from the server or the local cache; the dispatch, dialog and Wi-Fi methods
     * dereference it, so a check or showCachedUpdate must run first.
     */
    private VersionInfo versionInfo;
    private VersionInfoListener listener;
    /**
     * Receives results only when no listener is set; initNotifier creates a new one at the start
     * of each check.
     */
    private DefaultUpdateNotifier notifier;
    /**
     * The same id is used to post, refresh and cancel, so a new post replaces the earlier update
     * notification.
     */
    private int notificationId = 100;
    private NotificationManager notificationManager;
    /**
     * When true, shouldShowDialog returns true and isWifiAutoDownload returns false; it is also
     * forwarded to VersionUpdateActivity as is_Manual_Update.
     */
    private boolean manualUpdate = false;
    /**
     * Decides what a failed request does: true replays the cached VersionInfo, false reports a
     * check failure.
     */
    private boolean localFallback = false;

    @TargetApi(26)
    public VersionUpdateControl(Context context) {
        this.context = context;
        // From API 26 on, notifications need a channel; it is created here with vibration off,
        // under the id that the notification builders below reuse.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("UnionNotificationChannelID", "UnionNotificationChannelName", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            getNotificationManager().createNotificationChannel(channel);
        }
    }

    public static boolean isUpgradeStarted() {
        return upgradeStarted;
    }

    public static boolean isDialogShowing() {
        return UpdateState.dialogShowing;
    }

    public static boolean isUpgradeInProgress() {
        return upgradeInProgress;
    }

    /**
     * 设置静默下载
     */
    public void setSilentMode(boolean mode) {
        this.silentMode = mode;
    }

    /**
     * 设置版本更新的监听
     */
    public void setListener(VersionInfoListener updateListener) {
        this.listener = updateListener;
    }

    /**
     * 设置是否是手动检查
     */
    public void setManualUpdate(boolean manual) {
        this.manualUpdate = manual;
    }

    private void initNotifier() {
        // When PatchProxy reports the call as supported, the body is skipped; the same guard opens
        // most methods below, and the boolean or object getters return the proxied result instead.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13439, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A new notifier is made at each start method; the dispatch methods use it when listener
        // is null, so they must not run before one of these start methods.
        notifier = new DefaultUpdateNotifier();
    }

    /**
     * 升级检查(请求失败时使用本地缓存的版本信息)
     */
    public void startCheck() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13440, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With fallback on, a failed request still dispatches the last saved version info, and the
        // not-need-show events may be posted.
        localFallback = true;
        initNotifier();
        checkVersion(true);
    }

    /**
     * 静默检测版本信息
     */
    public void startSilentCheck() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13441, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Silent check: a failure becomes dispatchNoUpdate, and because showNotification is false
        // no dialog events are posted.
        localFallback = false;
        initNotifier();
        checkVersion(false);
    }

    /**
     * 使用本地缓存的版本信息分发升级结果
     */
    public void showCachedUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13442, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        localFallback = true;
        initNotifier();
        // No network request here: the saved info is dispatched directly and notifyIfNeeded is not
        // called.
        versionInfo = DownloadUtils2.getVersionInfo();
        dispatchUpdateResult();
    }

    /**
     * 获取是否需要更新
     *
     * @param showNotification 是否通知弹窗状态
     */
    private synchronized void checkVersion(final boolean showNotification) {
        if (PatchProxy.proxy(new Object[]{new Byte(showNotification ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13443, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CheckUpdate checkUpdate = new CheckUpdate();
        checkUpdate.setLoadingType(0);
        checkUpdate.startRequest(new CheckUpdate.UpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CheckUpdateResult result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 13464, new Class[]{CheckUpdateResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                Log.d("VersionUpdateControl", "success");
                versionInfo = result.getVersionInfo();
                // Saving here is what later failures and showCachedUpdate read back through
                // DownloadUtils2.getVersionInfo.
                DownloadUtils2.saveVersionInfo(versionInfo);
                DownloadNoticeHelper.update(context, result.getExtraInfo());
                // Dispatch runs before notifyIfNeeded, so the listener or notifier sees the result
                // before any not-need-show event is posted.
                dispatchUpdateResult();
                notifyIfNeeded(showNotification);
            }

            @Override
            public void onFailure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13465, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Log.d("VersionUpdateControl", "fail");
                // Example: after startCheck, localFallback is true, so a failed request replays
                // the saved info as if the server had sent it; after startSilentCheck the failure
                // is reported instead.
                if (localFallback) {
                    versionInfo = DownloadUtils2.getVersionInfo();
                    dispatchUpdateResult();
                    notifyIfNeeded(showNotification);
                } else {
                    dispatchNoUpdate();
                    postNotNeedShowEvent(showNotification);
                }
                // Runs on both branches, after the result has been dispatched.
                DownloadNoticeHelper.onCheckFailed();
            }
        });
    }

    private void notifyIfNeeded(boolean showNotification) {
        if (PatchProxy.proxy(new Object[]{new Byte(showNotification ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13444, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (showNotification) {
            // A not-need-show event is posted when there is nothing to install (empty download
            // URL) or shouldShowDialog refuses; otherwise nothing is posted here.
            if (TextUtils.isEmpty(versionInfo.getDownloadUrl()) || !shouldShowDialog()) {
                postNotNeedShowEvent(true);
            }
        }
    }

    private void postNotNeedShowEvent(boolean showNotification) {
        if (PatchProxy.proxy(new Object[]{new Byte(showNotification ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13445, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i("VersionUpdateControl", "notify to show push dialog");
        // The log line above is written on every call, but both events are posted only when
        // showNotification is true.
        if (showNotification) {
            Log.d("upgrade", "notifytToShowDialog -> not need show");
            EventBus.getDefault().post(new VersionUpgradeDialog.UpgradeStateEvent(DialogState.NOT_NEED_SHOW));
            // Besides the upgrade dialog state, a PushDialogEvent with code 110 goes to the same
            // EventBus.
            EventBus.getDefault().post(new PushDialogEvent(110));
        }
    }

    private void dispatchUpdateResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13446, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // TextUtils.isEmpty treats null as empty, so a missing or empty download URL both mean no
        // update.
        final boolean needToUpdate = !TextUtils.isEmpty(versionInfo.getDownloadUrl());//判断是否需要更新
        // With a listener, finishUpdate runs right after the callback whether or not an update was
        // found.
        if (listener != null) {
            listener.onVersionChecked(this, needToUpdate);
            finishUpdate();
        } else {
            SuningLog.i("VersionUpdateControl", "current app need update:" + needToUpdate);
            if (!needToUpdate) {
                notifier.onNoUpdate(this);
                finishUpdate();
            } else {
                // Update found with no listener: the flow is left open, because no finishUpdate is
                // called on this branch.
                notifier.onUpdateFound(this);
            }
        }
    }

    private void dispatchNoUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13447, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // finishUpdate runs after either branch.
        if (listener != null) {
            listener.onCheckFailed(this);
        } else {
            notifier.onCheckFailed(this);
        }
        finishUpdate();
    }

    private boolean shouldShowDialog() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13448, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Example: a manual check returns true; an automatic check with update type "1" defers to
        // UpdateSettings.canShowDialog; any other type, such as "2", returns true.
        if (manualUpdate) {
            return true;
        }
        if (STATE_NORMAL.equals(versionInfo.getUpdateType())) {
            return UpdateSettings.canShowDialog();
        }
        return true;
    }

    public boolean isWifiAutoDownload() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13449, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (manualUpdate)
            return false;
        boolean isWifi = NetUtils.isWifi(context);
        boolean isNormalVersion = STATE_NORMAL.equals(versionInfo.getUpdateType());
        String state = versionInfo.getUpdateMode();
        // Example: mode "1", a Wi-Fi connection, type "1" and a non-manual check give true; mode
        // "2" or a non-Wi-Fi network gives false.
        return STATE_WIFI.equals(state) && isWifi && isNormalVersion;
    }

    /**
     * 判断是否是升级页面
     *
     * @return 是/否
     */
    public boolean isInUpdateActivity() {
        return context instanceof VersionUpdateActivity;
    }

    /**
     * 初始化默认Activity 进行升级流程
     */
    public void startUpdateActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13450, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent upgradeIntent = new Intent();
        // NEW_TASK is required by Android when startActivity is called from a non-Activity context
        // such as the application context.
        upgradeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Forwards the manual flag under the same key that the notification intents set to true.
        upgradeIntent.putExtra("is_Manual_Update", manualUpdate);
        upgradeIntent.setClass(context, VersionUpdateActivity.class);
        context.startActivity(upgradeIntent);
    }

    private void showNonGrayDialog(boolean fromDialog) {
        if (PatchProxy.proxy(new Object[]{new Byte(fromDialog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13451, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i("Mira", "--VersionUpdateControl---非灰度发布:mContext::" + context);
        // Replaces updateTask with an UpdateConfig carrying the manual flag and the current
        // version info before it is shown.
        updateTask = new UpdateConfig(context, this);
        ((UpdateConfig) updateTask).setManualUpdate(manualUpdate);
        updateTask.setVersionInfo(versionInfo);
        updateTask.show();
    }

    private void startForceUpdate() {//开启强制更新
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13452, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Settings are reset and upgradeStarted is set before the forced state is shown;
        // showUpdateUi cleared the flag just before calling this.
        UpdateSettings.reset();
        upgradeStarted = true;
        updateTask = new ForceUpdateState(context, this);
        updateTask.setVersionInfo(versionInfo);
        updateTask.show();
    }

    private void startNormalUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13453, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Replaces updateTask with a NormalUpdateState for the current version info.
        updateTask = new NormalUpdateState(context, this);
        updateTask.setVersionInfo(versionInfo);
        updateTask.show();
    }

    /**
     * 根据版本更新状态，执行对应的升级操作
     */
    public void showUpdateUi() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13454, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String state = versionInfo.getUpdateMode();
        // Mode "0" ends the flow at once and tells the home dialog queue not to wait for an
        // upgrade dialog.
        if (STATE_NONE.equals(state)) {
            Log.d("upgrade", "update -> not need show");
            EventBus.getDefault().post(new VersionUpgradeDialog.UpgradeStateEvent(DialogState.NOT_NEED_SHOW));
            finishUpdate();
            return;
        }
        // Wi-Fi auto-download opens the UpdateConfig dialog from any context, without the activity
        // check below.
        if (isWifiAutoDownload()) {
            showNonGrayDialog(false);
        } else {
            // Outside VersionUpdateActivity this instance launches the activity and finishes its
            // own flow, so the branches below run only when the context is that activity.
            if (!isInUpdateActivity()) {//判断是否是升级页面
                startUpdateActivity();//初始化activity 进行升级流程
                finishUpdate();
                return;
            }
            //应用内升级逻辑
            String type = versionInfo.getUpdateType();
            upgradeStarted = false;
            // The force test reads the mode while the next two read the type: mode "2" wins over
            // any type; otherwise type "2" gives the normal-state flow and type "1" gives the
            // dialog if shouldShowDialog allows it.
            if (STATE_FORCE.equals(state)) {
                startForceUpdate();//强制升级
            } else if (STATE_NOTIFY.equals(type)) {
                startNormalUpdate();
            } else if (STATE_NORMAL.equals(type)) {
                if (shouldShowDialog()) {
                    showNonGrayDialog(true);
                } else {
                    finishUpdate();
                }
            } else {
                // Any other update type ends the flow without UI.
                finishUpdate();
            }
        }
    }

    private NotificationManager getNotificationManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13455, new Class[0], NotificationManager.class);
        if (result.isSupported) {
            return (NotificationManager) result.result;
        }
        // The manager is fetched lazily and cached; on API 26+ the constructor already triggers
        // this through channel creation.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    @SuppressWarnings("deprecation")
    @TargetApi(26)
    public void showUpdateNotification() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13456, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent stateIntent = new Intent(context, VersionUpdateActivity.class);
        // Tapping opens VersionUpdateActivity as a manual update; CLEAR_TOP closes activities
        // above an existing instance instead of stacking a new one.
        stateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        stateIntent.putExtra("is_Manual_Update", true);
        // The request code is the app_name resource id, and FLAG_UPDATE_CURRENT refreshes the
        // extras of a matching PendingIntent, so both notification methods share one
        // PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(context, R.string.app_name, stateIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;
        Notification.Builder mBuilder;
        // On API 26+ the builder binds the channel created in the constructor; on older versions
        // the zero vibration pattern is set on the notification itself.
        if (Build.VERSION.SDK_INT >= 26) {
            mBuilder = new Notification.Builder(context, "UnionNotificationChannelID");
        } else {
            mBuilder = new Notification.Builder(context);
            mBuilder.setVibrate(new long[]{0});
        }
        mBuilder.setAutoCancel(true).setTicker(context.getString(R.string.act_update_find_newer))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.act_update_to_update)).setContentIntent(pi)
                .setSmallIcon(R.mipmap.icon_info).setWhen(System.currentTimeMillis());
        notification = mBuilder.build();

        // Posting under notificationId replaces any update notification already shown.
        getNotificationManager().notify(notificationId, notification);
    }

    @SuppressWarnings("deprecation")
    @TargetApi(26)
    public void refreshUpdateNotification() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13457, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Builds the same notification as showUpdateNotification, with a new timestamp, and posts
        // it under the same id so the shown one is replaced.
        Intent stateIntent = new Intent(context, VersionUpdateActivity.class);
        stateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        stateIntent.putExtra("is_Manual_Update", true);
        PendingIntent pi = PendingIntent.getActivity(context, R.string.app_name, stateIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;
        Notification.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= 26) {
            mBuilder = new Notification.Builder(context, "UnionNotificationChannelID");
        } else {
            mBuilder = new Notification.Builder(context);
            mBuilder.setVibrate(new long[]{0});
        }
        mBuilder.setAutoCancel(true).setTicker(context.getString(R.string.act_update_find_newer))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.act_update_to_update)).setContentIntent(pi)
                .setSmallIcon(R.mipmap.icon_info).setWhen(System.currentTimeMillis());
        notification = mBuilder.build();
        getNotificationManager().notify(notificationId, notification);
    }

    /**
     * 取消升级通知
     */
    public void cancelUpdateNotification() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13458, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes whichever notification was posted under the shared id.
        getNotificationManager().cancel(notificationId);
    }

    public void finishUpdateFlow(boolean finishActivity) {//版本更新结束
        if (PatchProxy.proxy(new Object[]{new Byte(finishActivity ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13459, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The activity is finished only when requested and when the context is the update
        // activity; other contexts stay open.
        if (finishActivity && context instanceof VersionUpdateActivity) {//判断是否是VersionUpdateActivity
            VersionUpdateActivity activity = (VersionUpdateActivity) context;
            activity.finish();
        }
        // An exception from the broadcast or from hiding the loading view is logged, and
        // upgradeInProgress has already been cleared by then.
        try {
            upgradeInProgress = false;
            sendVersionDialogBroadcast(false);
            hideLoadingView2();
        } catch (Exception e) {
            SuningLog.e("Exception", e.getMessage());
        }
    }

    public void finishUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13460, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Always asks finishUpdateFlow to close the update activity as well.
        finishUpdateFlow(true);
    }

    /**
     * 发送升级弹窗显示状态的广播
     *
     * @param isUpg 是否显示升级弹窗
     */
    public void sendVersionDialogBroadcast(boolean isUpg) {
        if (PatchProxy.proxy(new Object[]{new Byte(isUpg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13461, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The broadcast is sent only from a SuningTabActivity context; from any other context this
        // call has no effect.
        if (context instanceof SuningTabActivity) {
            Intent intent = new Intent("android.intent.action.VERSION_DIALOG_SHOW");
            intent.putExtra("isShowUpdlg", isUpg);
            context.sendBroadcast(intent);
        }
    }

    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13462, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SuningLog.e("Mira", "-VersionUpdateControl-destory--");
        // Only the current update state is released; notifications and the static flags keep their
        // values.
        if (updateTask != null) {
            updateTask.destroy();
        }
    }

    public void hideLoadingView2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13463, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // No effect unless the context is a SuningActivity.
        if (context instanceof SuningActivity) {//类型为SuningActivity
            ((SuningActivity) context).hideLoadingView();
        }
    }

}
