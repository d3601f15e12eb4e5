/*
 * Shows an app-update download's progress in a notification, driven by startService intents whose
 * notification_operation extra selects one of three actions. Operation 0 builds the notification
 * and posts it under id 0. Operation 1 forwards the extras bundle to the handler, which rewrites
 * the RemoteViews' progress, size and button text and posts it again. Operation 2 has the handler
 * cancel it. The notification field is the shared state: progress updates are skipped while it is
 * null, and cancelNotification resets it, so updates after a cancel do nothing until operation 0
 * runs again.
 */
package com.mivaro.mobile.snsoda.base.version.view;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.download.DownloadManagerHolder;
import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.snsoda.R;

import java.math.BigDecimal;

/**
 * 通知进度栏的service
 */
public class NotificationProgressService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set true by operation 0 and false by operation 2. Being static, it can be read without a
     * service instance.
     */
    public static boolean running;
    /**
     * The service itself; calls made through it, such as getString, rely on the base context,
     * which is attached before onCreate.
     */
    private Context context = this;

    /**
     * The notification last built; non-null means one is on screen. Both show methods overwrite it
     * and cancelNotification clears it.
     */
    private Notification notification;
    private NotificationManager notificationManager;

    private DownloadInfo downloadInfo;
    @TargetApi(26)
    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13549, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel mChannel = new NotificationChannel("UnionNotificationChannelID", "UnionNotificationChannelName", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableVibration(false);
            mChannel.setVibrationPattern(new long[]{0});
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Start-only service; binding returns no interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Uses the legacy onStart callback, which the default onStartCommand calls. A null intent or
     * one without extras is ignored. The DownloadInfo is stored before handleOperation so the show
     * methods can build the pause intent from it.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        if (PatchProxy.proxy(new Object[]{intent, new Integer(startId)}, this, changeQuickRedirect, false, 13550, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onStart(intent, startId);
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A missing operation extra reads as 0, which starts a new notification.
                int operation = extras.getInt("notification_operation");
                downloadInfo = intent.getParcelableExtra(DownloadManagerHolder.EXTRA_DOWNLOAD_INFO);
                handleOperation(operation, extras);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13551, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    /**
     * 判断操作类型，展示不同状态
     *
     * @param operation
     * @param bundle
     */
    public void handleOperation(int operation, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{new Integer(operation), bundle}, this, changeQuickRedirect, false, 13552, new Class[]{Integer.TYPE, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (operation) {
            // 显示开始下载
            case 0:
                running = true;

                // Both calls post under id 0, so the second replaces the first, and the
                // notification field ends up holding the one on the package-named channel.
                showNotification();
                showChannelNotification();
                break;

            // 显示下载中
            case 1:
                if (notification != null) {
                    // 如果正在显示中，才需要更新，否则不需要刷新
                    updateProgress(bundle);
                }
                break;

            // 取消下载或下载完成
            case 2: {
                running = false;
                // Cancelling through the handler queues it behind any progress message already
                // posted, so no earlier refresh can re-post the notification after it is removed.
                Message msg = handler.obtainMessage();
                msg.what = 2;
                handler.sendMessage(msg);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds an ongoing notification with the custom download layout, wires the operation button
     * to the download manager's pause intent and posts it as id 0. On API 26+ it uses the channel
     * from onCreate; below that, a zero vibration pattern is set instead.
     */
    @TargetApi(26)
    private void showNotification() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13553, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(this, "UnionNotificationChannelID");

            builder.setOnlyAlertOnce(true);
        } else {
            builder = new Notification.Builder(this);
            builder.setVibrate(new long[]{0L});
        }

        builder.setTicker(getString(R.string.app_name))// 第一次提示消息的时候显示在通知栏上
                .setSmallIcon(R.mipmap.icon_info);

        builder.setWhen(System.currentTimeMillis());
        notification = builder.build();
        // Assigning flags overwrites whatever the builder set, leaving FLAG_ONGOING_EVENT as the
        // only flag.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_download_notification);

        Intent pauseIntent = DownloadManagerHolder.getPauseIntent(context, downloadInfo);
        // Request code 0 with FLAG_UPDATE_CURRENT means each rebuild reuses one PendingIntent and
        // replaces its extras with the current download's.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, pauseIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.operation, pendingIntent);

        // Text colours are applied only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            views.setTextColor(R.id.fileName, Color.parseColor("#595959"));

            views.setTextColor(R.id.operation, Color.parseColor("#fa163d"));

        }

        notification.contentView = views;
        Intent intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        // Id 0 is shared by posting, progress refresh and cancel; all three must keep the same id
        // or the cancel would miss.
        notificationManager.notify(0, notification);
    }
    @TargetApi(26)
    private void showChannelNotification() {
        // Same layout and pause wiring as showNotification. On API 26+ it instead creates a
        // low-importance channel named after the package, with vibration and sound off, so
        // repeated progress posts do not alert.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13554, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = context.getPackageName();
            NotificationChannel channel = new NotificationChannel(channelId, "lumenapp", NotificationManager.IMPORTANCE_LOW);

            channel.enableVibration(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(this, channelId);
            builder.setOnlyAlertOnce(true);
        } else {
            builder = new Notification.Builder(this);
            builder.setVibrate(new long[]{0L});
        }

        builder.setTicker(getString(R.string.app_name))// 第一次提示消息的时候显示在通知栏上
                .setSmallIcon(R.mipmap.icon_info);

        builder.setWhen(System.currentTimeMillis());
        notification = builder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_download_notification);

        Intent pauseIntent = DownloadManagerHolder.getPauseIntent(context, downloadInfo);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.operation, pendingIntent);
        views.setOnClickPendingIntent(R.id.operation, pendingIntent);

        if (Build.VERSION.SDK_INT >= 21) {
            views.setTextColor(R.id.fileName, Color.parseColor("#595959"));

            views.setTextColor(R.id.operation, Color.parseColor("#fa163d"));

        }

        notification.contentView = views;
        Intent intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notificationManager.notify(0, notification);
    }
    /**
     * 取消通知
     */
    private void cancelNotification() {
        // Removes notification id 0 and clears the field, so operation 1 becomes a no-op until
        // operation 0 runs again.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13555, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        notificationManager.cancel(0);
        notification = null;
    }

    /**
     * 更新界面，展示下载进度，下载大小
     *
     * @param bundle
     */
    public void updateProgress(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 13556, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Posts the whole extras bundle as message 1. The handler does the RemoteViews work, so
        // updates are applied one at a time in arrival order.
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * 处理接受到的消息类型，更新UI
     */
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 13559,
                    new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }

            switch (msg.what) {
                case 1:
                    Bundle data = msg.getData();
                    int progress = data.getInt("download_progress");
                    // Progress is capped at 99, so the bar never shows complete; the finished
                    // state is signalled by the cancel instead.
                    if (progress >= 100) {
                        progress = 99;
                    }
                    long downloadsize = data.getInt("download_downloadsize");
                    int status = data.getInt("download_status");
                    long size = data.getLong("download_filesize");
                    // A downloaded size above the total is recomputed from the percentage.
                    // Example: size 50,000,000 and progress 40 give tmp 500,000 and downloadsize
                    // 20,000,000.
                    if (downloadsize > size) {
                        long tmp = size / 100;
                        downloadsize = progress * tmp;
                    }
                    // Checked again because a cancel may have run between posting this message and
                    // handling it.
                    if (notification == null) {
                        break;
                    }
                    // Mutates the stored RemoteViews in place, then posts id 0 again so the system
                    // redraws it.
                    RemoteViews views = notification.contentView;
                    views.setTextViewText(R.id.fileName, context.getString(R.string.download_finish) + progress + "%");

                    if (Build.VERSION.SDK_INT >= 21) {
                        views.setTextColor(R.id.fileName, Color.parseColor("#595959"));
                        views.setTextColor(R.id.operation, Color.parseColor("#fa163d"));

                    }

                    // A negative progress shows the size as 0; otherwise downloadsize is shown in
                    // megabytes, so 20,000,000 bytes shows as 19.07M.
                    String downloadRateStr = (progress < 0) ? 0 + "" : formatSize(downloadsize) + "";
                    views.setTextViewText(R.id.rate, downloadRateStr + "M" + "   ");
                    // The bar's maximum is fixed at 100, matching the percentage held in progress.
                    views.setProgressBar(R.id.progress, 100, progress, false);
                    views.setTextViewText(R.id.operation, getStatusText(status));
                    notificationManager.notify(0, notification);

                    break;
                case 2:
                    cancelNotification();
                    break;
            }
        }
    };

    /**
     * 格式化大小
     *
     * @param size
     * @return
     */
    private String formatSize(long size) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(size)}, this,
                changeQuickRedirect, false, 13557,
                new Class[]{Long.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Bytes become megabytes of 1,048,576 bytes, rounded half up to two places: 1,572,864
        // gives 1.50.
        double m = (double) size / (double) 1048576;

        BigDecimal b = new BigDecimal(m);
        return String.valueOf(b.setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * 获取状态的描述
     *
     * @param status
     * @return
     */
    private String getStatusText(int status) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(status)}, this,
                changeQuickRedirect, false, 13558,
                new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String statusText = "";
        // Only statuses 4 and 9 show the continue label. Every other value, including unlisted
        // ones via default, shows pause.
        switch (status) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
            case 8:
            case 11:
                statusText = context.getString(R.string.download_pause);
                break;
            case 4:
            case 9:
                statusText = context.getString(R.string.download_continue);
                break;
            default:
                statusText = context.getString(R.string.download_pause);
                break;
        }

        return statusText;
    }
}
