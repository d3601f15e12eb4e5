package com.yxpush.lib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.yxpush.lib.bean.YxAppInfo;
import com.yxpush.lib.bean.YxMessage;
import com.yxpush.lib.bean.YxPushInfo;
import com.yxpush.lib.inter.YxGatherInfoReceiver;
import com.yxpush.lib.inter.YxPushReceiver;
import com.yxpush.lib.inter.YxPushSwitchResult;

import java.util.UUID;

/**
 * Stand-in for the yxpush SDK (not served). There is no push channel on this machine: the device
 * gets a token of its own channel (category 0, no vendor tokens), the switch and the bound user
 * are kept in preferences, and deliver/click hand a push to the app's registered receiver the way
 * the SDK's service does: a received push is shown as a notification while the switch is on; a
 * click goes to onNotificationClicked.
 */
public class YxPushManager {
    private static final String PREFS = "yxpush";
    private static final String CHANNEL = "yxpush";
    private static YxPushReceiver pushReceiver;

    public static void registerPushReceiver(YxPushReceiver receiver) {
        pushReceiver = receiver;
    }

    /** A push arrives: the receiver hears of it and, with the switch on, it is shown. */
    public static void deliver(Context context, YxMessage msg) {
        if (pushReceiver == null) {
            return;
        }
        pushReceiver.onMessageReceive(context, msg);
        if (!"1".equals(prefs(context).getString("switch", "1"))) {
            return;
        }
        Notification notification = pushReceiver.onNotification(context, msg);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        if (notification == null) {
            notification = new Notification.Builder(context, CHANNEL)
                    .setContentTitle(msg.getTitle())
                    .setContentText(msg.getContent())
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .build();
        }
        manager.notify(msg.getMsgId().hashCode(), notification);
    }

    /** The user taps the notification of a push. */
    public static void click(Context context, YxMessage msg) {
        if (pushReceiver != null) {
            pushReceiver.onNotificationClicked(context, msg);
        }
    }

    public static String getCurrentToken(Context context) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }

    /** 0: the SDK's own channel; this machine has no vendor channel. */
    public static int getDevicePushCategory(Context context) {
        return 0;
    }

    public static String getUmengDeviceToken() {
        return "";
    }

    public static String getHuaWeiDeviceToken(Context context) {
        return "";
    }

    public static String getMiDeviceToken(Context context) {
        return "";
    }

    public static String getMZDeviceToken(Context context) {
        return "";
    }

    public static String getOPPODeviceToken(Context context) {
        return "";
    }

    public static String getVivoDeviceToken(Context context) {
        return "";
    }

    /** "1" shows pushes, "0" keeps them quiet; anything else is refused. */
    public static void setPushSwitch(Context context, String value, YxPushSwitchResult result) {
        if (!"1".equals(value) && !"0".equals(value)) {
            result.onSwitchFailure("bad switch value " + value);
            return;
        }
        prefs(context).edit().putString("switch", value).apply();
        result.onSwitchSuccess(value);
    }

    public static void gatherUserInfo(Context context, YxAppInfo info, YxGatherInfoReceiver receiver) {
        if (TextUtils.isEmpty(info.getCustNo())) {
            receiver.onGatherInfoFailure("no user");
            return;
        }
        prefs(context).edit().putString("custNo", info.getCustNo()).apply();
        receiver.onGatherInfoSuccess(info.getCustNo());
    }

    /** The SDK reports shown/opened pushes to its own server; here they are logged. */
    public static void collectPushInfo(Context context, YxPushInfo info) {
        Log.i("YxPushManager", "push " + info.getMsgId() + " report " + info.getType());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
