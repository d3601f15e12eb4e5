package com.yxpush.lib.inter;

import android.app.Notification;
import android.content.Context;

import com.yxpush.lib.bean.YxMessage;

/**
 * Stand-in for the yxpush SDK (not served): the app's receiver of pushes.
 */
public interface YxPushReceiver {
    /** The notification to show for a push; null lets the SDK build its own. */
    Notification onNotification(Context context, YxMessage msg);

    void onNotificationClicked(Context context, YxMessage msg);

    void onMessageReceive(Context context, YxMessage msg);
}
