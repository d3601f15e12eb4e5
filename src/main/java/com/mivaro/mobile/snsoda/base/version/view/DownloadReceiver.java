/*
 * Receives broadcasts that carry a DownloadInfo and routes each one by its notice action.
 * App-update downloads drive NotificationProgressService and, once status 5 arrives, an MD5 check
 * of the downloaded APK. Resource-download and preview actions pass finished downloads to
 * CacheDownloadManager.preload, and hot-plugin and invoice actions get a helper call or a toast.
 * onReceive stores its context in a field first, because checkFile's asynchronous callback,
 * startUpdate and the invoice toasts all read that field rather than a parameter. A passed check
 * either installs the APK directly or opens VersionUpdateActivity, depending on
 * UpdateConfig.installDirectly.
 */
package com.mivaro.mobile.snsoda.base.version.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.download.DownloadManagerHolder;
import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.version.ui.CheckFileAsyncTask;
import com.mivaro.mobile.snsoda.base.version.ui.DownloadStateHolder;
import com.mivaro.mobile.snsoda.base.version.ui.UpdateConfig;
import com.mivaro.mobile.snsoda.base.version.ui.UpdatePrefs;
import com.mivaro.mobile.snsoda.base.version.ui.VersionUpdateActivity;
import com.mivaro.mobile.snsoda.base.version.ui.VersionUpdateControl;
import com.mivaro.mobile.snsoda.base.version.utils.AppForegroundUtils;
import com.mivaro.mobile.snsoda.base.version.utils.DownloadUtils2;
import com.mivaro.mobile.snsoda.plugin.DownloadNoticeHelper;
import com.mivaro.mobile.vfast.CacheDownloadManager;

import java.io.File;

/**
 * 接收下载进程发出的广播，显示通知
 */
public class DownloadReceiver extends BroadcastReceiver {
    /**
     * Read by every PatchProxy check in this class; when a loaded patch reports isSupported for a
     * method, that method returns before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //应用更新的action
    public static String appUpdateAction = "ebuy_app_update_action";
    //热更新的action
    public static String hotPluginUpdateAction = "ebuy_hot_plugin_update_action";
    //电子发票下载
    public static String electronicInvoiceAction = "ebuy_electirc_invoice_pdf";
    /**
     * Context of the latest broadcast, assigned on each onReceive. The MD5 callback runs after
     * onReceive has returned, and it, startUpdate and the invoice toasts reach the context only
     * through this field.
     */
    private Context context;

    /**
     * Reads the DownloadInfo parcelable and dispatches on its notice action. An intent without
     * that extra, or a null context, ends the call with no effect, and an action matching no
     * branch is ignored.
     */
    @TargetApi(26)
    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 13543, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Assigned before any branch so that work finishing later, such as the CheckFileAsyncTask
        // result, still has a context.
        this.context = context;
        DownloadInfo me = intent.getParcelableExtra(DownloadManagerHolder.EXTRA_DOWNLOAD_INFO);
        if (me == null || context == null) {
            return;
        }
        String noticeAction = me.getNoticeAction();
        SuningLog.i("Morgan", "---DownloadReceiver-noticeAction-:" + noticeAction);
        // App-update broadcasts for any other package are dropped. The notification service is
        // involved only when a background download is flagged or the info itself asks for a
        // notice.
        if (appUpdateAction.equals(noticeAction)) {
            String packageName = me.getPackageName();
            int status = me.getStatus();
            if (!context.getPackageName().equalsIgnoreCase(packageName)) {
                return;
            }
            // Notice mode: status 0 opens the notification (operation 0); status 5 closes it
            // (operation 2) and starts the MD5 check with isDownload true; status 10 does nothing;
            // any other status sends a progress refresh (operation 1).
            if (DownloadStateHolder.backgroundDownloading || me.isNoticeDownloading()) {
                if (status == 0) {
                    // 第一次显示下载的点击
                    Intent notificationService = new Intent(context, NotificationProgressService.class);
                    // Both forms are attached. The service hands the whole extras bundle to its
                    // progress handler, which reads download_* keys from it, and reads the
                    // DownloadInfo from the parcelable extra.
                    notificationService.putExtras(DownloadUtils2.toBundle(me));
                    notificationService.putExtra(DownloadManagerHolder.EXTRA_DOWNLOAD_INFO, me);
                    notificationService.putExtra("notification_operation", 0);
                    // startService can throw, for example when the app is not allowed to start a
                    // service at that moment. The exception is swallowed, so the receiver carries
                    // on and the notification step is simply lost.
                    try {
                        context.startService(notificationService);
                    } catch (Exception e) {
                    }
                } else if (5 == status || 10 == status) {
                    if (5 == status && context.getPackageName().equalsIgnoreCase(packageName)) {
                        Intent notificationService = new Intent(context, NotificationProgressService.class);
                        notificationService.putExtras(DownloadUtils2.toBundle(me));
                        notificationService.putExtra(DownloadManagerHolder.EXTRA_DOWNLOAD_INFO, me);
                        notificationService.putExtra("notification_operation", 2);
                        try {
                            context.startService(notificationService);
                        } catch (Exception e) {
                        }
                        // isDownload true means a failed check shows an error toast. The branch
                        // without a notice passes false, so a failure there stays silent.
                        checkFile(me, true);
                    }
                } else {
                    Intent notificationService = new Intent(context, NotificationProgressService.class);
                    notificationService.putExtras(DownloadUtils2.toBundle(me));
                    notificationService.putExtra(DownloadManagerHolder.EXTRA_DOWNLOAD_INFO, me);
                    notificationService.putExtra("notification_operation", 1);
                    try {
                        context.startService(notificationService);
                    } catch (Exception e) {
                    }
                }
            } else if (5 == status) {
                //此时下载完成，则去更新
                context.getPackageName().equalsIgnoreCase(packageName);
                checkFile(me, false);
            }

        } else if ("com.mivaro.mobile.ebuy.nativeres.download".equals(noticeAction)) {
            // Plain resource download: handleDownload preloads only on status 5 and passes no
            // handler, so no completion toast is shown.
            handleDownload(me, context, null);
        } else if ("com.mivaro.mobile.ebuy.nativeres.preview".equals(noticeAction)) {
            // Preview download: status 5 preloads with a handler that toasts success when the
            // preload posts what 100. Statuses 6, 7 and 9 toast a download error, and any other
            // status is ignored.
            if (me.getStatus() == 5) {
                handleDownload(me, context, new Handler() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handleMessage(Message msg) {
                        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 13547, new Class[]{Message.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (msg.what == 100) {
                            SuningToast.showMessage(context, R.string.static_resource_cache_preview_download_success);
                        }
                    }
                });
            } else if (me.getStatus() == 6 || me.getStatus() == 7 || me.getStatus() == 9) {
                SuningToast.showMessage(context, R.string.act_update_download_error);
            }
        } else if (hotPluginUpdateAction.equals(noticeAction)) {
            // Only status 5 reaches the plugin helper; every other hot-plugin status is ignored.
            if (5 == me.getStatus()) {
                DownloadNoticeHelper.handleHotPluginDownloaded(me);
            }
        } else if (electronicInvoiceAction.equals(noticeAction)) {
            // Each listed status maps to exactly one toast. Status 5 shows the success text
            // followed by directory and file name concatenated as given; 7, 6 and 9 each show a
            // different error string; other statuses show nothing.
            int status = me.getStatus();
            String errorMsg = "";
            if (5 == status) {
                String filedir = me.getFiledir();
                String fileName = me.getFileName();
                errorMsg = context.getString(R.string.download_electronic_invoice_success) + filedir + fileName;
                SuningToast.showMessage(DownloadReceiver.this.context, errorMsg);
            } else if (status == 7) {
                errorMsg = context.getString(R.string.net_request_error);
                SuningToast.showMessage(DownloadReceiver.this.context, errorMsg);
            } else if (status == 6) {
                errorMsg = context.getString(R.string.net_request_fail);
                SuningToast.showMessage(DownloadReceiver.this.context, errorMsg);
            } else if (status == 9) {
                errorMsg = context.getString(R.string.act_update_download_error);
                SuningToast.showMessage(DownloadReceiver.this.context, errorMsg);
            }
        }

    }

    /**
     * Hands a download with status 5 to CacheDownloadManager.preload together with the optional
     * handler and ignores other statuses. The handler may be null, as the plain download action
     * passes.
     */
    private void handleDownload(DownloadInfo me, Context context, Handler handler) {
        if (PatchProxy.proxy(new Object[]{me, context, handler}, this, changeQuickRedirect, false, 13544, new Class[]{DownloadInfo.class, Context.class, Handler.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (me.getStatus()) {
            case 5:
                //preload资源包
                CacheDownloadManager.getInstance(context).preload(me, context, handler);
                break;
            default:
                break;
        }
    }

    /**
     * Opens VersionUpdateActivity only when no update dialog is showing, the app is in the
     * foreground and isAppActive is true. isAppActive is cleared before launching; within this
     * class, onResult sets it true just before calling here.
     */
    private void startUpdate(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, DownloadReceiver.changeQuickRedirect, false, 13545, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        SuningLog.i("Morgan", "--DownloadReceiver--startUpdate-isAppOnForeground-" + AppForegroundUtils.isAppOnForeground(context));
        if(!VersionUpdateControl.isDialogShowing() && AppForegroundUtils.isAppOnForeground(context) && SuningApplication.initServices().isAppActive) {
            SuningApplication.initServices().isAppActive = false;
            Intent intent = new Intent();
            // The new-task flag is needed because the context comes from a receiver, not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, VersionUpdateActivity.class);
            context.startActivity(intent);

        }
    }
    /**
     * 检查文件md5
     *
     * @param me
     * @param isDownload 是否为下载完成状态
     */
    private void checkFile(final DownloadInfo me, final boolean isDownload) {
        if (PatchProxy.proxy(new Object[]{me, new Byte(isDownload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13546,
                new Class[]{DownloadInfo.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null info or an empty file name ends the check. Otherwise CheckFileAsyncTask receives
        // the MD5 stored under UpdatePrefs.APK_MD5_KEY (empty string if none is stored) and
        // reports a boolean through onResult.
        if (null != me) {
            if (TextUtils.isEmpty(me.getFileName())) {
                return;
            }
            String md5 = SuningSP.getInstance().getPreferencesVal(UpdatePrefs.APK_MD5_KEY, "");
            CheckFileAsyncTask checkFileAsync = new CheckFileAsyncTask(context, me, md5);
            checkFileAsync.setCheckFileResult(new CheckFileAsyncTask.CheckFileResult() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(boolean success) {
                    if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, 13548, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }

                    // On success, isAppActive is set so the guard in startUpdate can pass. With
                    // installDirectly, the APK at filedir/fileName is installed only if it exists;
                    // otherwise the update screen is offered. On failure, only the isDownload path
                    // shows a toast.
                    if (success) {
                        SuningApplication.initServices().isAppActive = true;
                        if (UpdateConfig.installDirectly && !TextUtils.isEmpty(me.getFileName())) {
                            File file = new File(me.getFiledir(), me.getFileName());
                            if (file.exists()) {
                                DownloadUtils2.installApk(DownloadReceiver.this.context, file);
                            }
                        } else {
                            DownloadReceiver.this.startUpdate(DownloadReceiver.this.context);
                        }
                    } else if (isDownload) {
                        SuningToast.showMessage(DownloadReceiver.this.context, R.string.act_update_download_error_apk);
                    }
                }
            });
            // The callback is registered before execute so it is in place when the task reports.
            // The integer argument is passed through as given.
            checkFileAsync.execute(new Integer[]{Integer.valueOf(10000)});
        }
    }

}
