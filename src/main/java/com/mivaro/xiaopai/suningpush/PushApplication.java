package com.mivaro.xiaopai.suningpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mivaro.xiaopai.suningpush.onekeylive.OneKeyLiveActivity;

/**
 * Process-wide settings of the push module and its entry.
 */
public class PushApplication {

    /**
     * How the anchor signed in: AppConstant.LOGIN_TYPE_ACCOUNT or LOGIN_TYPE_TOKEN.
     */
    public static int sLoginType;

    /**
     * Whether the module starts the Cloudytrace statistics.
     */
    public static boolean sNeedCloudyTrace;

    /**
     * Opens the module's entry, the one-key live screen.
     */
    public static void jump2Push(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, OneKeyLiveActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
