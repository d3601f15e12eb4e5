package com.mivaro.mobile.snsoda.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.mobile.pageroute.BasePageRouter;

/**
 * Opens a page given by URL (push clicks, routes). The app holds no Weex page container of its
 * own, so the page opens in the app's web view under its URL, as the router opens web pages.
 */
public class WeexLauncher {

    /**
     * False when there is no URL or no router yet to open it; callers then fall back to home.
     */
    public static boolean launch(Context context, Intent intent, String url) {
        if (TextUtils.isEmpty(url) || BasePageRouter.getInstance() == null) {
            return false;
        }
        intent.putExtra("background", url);
        BasePageRouter.getInstance().startWebView(intent);
        return true;
    }

    /**
     * Hands a push's waiting intent over: it is started with the extras of intent (such as
     * isToHome). Nothing happens when no intent is waiting.
     */
    public static void dispatch(Context context, Intent intent, Intent pendingIntent) {
        if (pendingIntent == null) {
            return;
        }
        pendingIntent.putExtras(intent);
        if (!(context instanceof Activity)) {
            pendingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(pendingIntent);
    }
}
