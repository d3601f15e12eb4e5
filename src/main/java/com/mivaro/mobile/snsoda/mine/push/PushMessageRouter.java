/*
 * Singleton that holds the push receiver and routes a tapped notification to a page. Action type 1
 * with action "001" opens the weex commissionRecords page, and action type 2 opens the URL carried
 * in the action. When AppUtils2.isColdStart() is true, the URL goes through InitialActivity in a
 * bundle and in the static EventTypes fields. Otherwise the page is opened directly and
 * AppUtils2.onPushPageOpened() is called. EventTypes.pushClickType is set on both branches.
 */
package com.mivaro.mobile.snsoda.mine.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.initial.InitialActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.AppUtils2;
import com.mivaro.mobile.snsoda.utils.EventTypes;
import com.mivaro.mobile.snsoda.weex.WeexLauncher;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;
import com.yxpush.lib.bean.YxMessage;
import com.yxpush.lib.inter.YxPushReceiver;

public class PushMessageRouter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance.
     */
    private static class InstanceHolder {
        public static final PushMessageRouter INSTANCE = new PushMessageRouter();
    }

    public static PushMessageRouter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Only notification clicks are handled; received messages are ignored.
     */
    public YxPushReceiver pushReceiver = new YxPushReceiver() {

        @Override
        public Notification onNotification(Context context, YxMessage msg) {
            return null;
        }

        @Override
        public void onNotificationClicked(Context context, YxMessage msg) {
            if (PatchProxy.proxy(new Object[]{context, msg}, this, changeQuickRedirect, false, 20011, new Class[]{Context.class, YxMessage.class}, Void.TYPE).isSupported) {
                return;
            }
            SuningLog.i("PushReceiver", "onNotificationClicked");
            handleClickedMessage(context, msg);
        }

        @Override
        public void onMessageReceive(Context context, YxMessage msg) {
        }
    };

    private void handleClickedMessage(Context context, YxMessage msg) {
        if (PatchProxy.proxy(new Object[]{context, msg}, this, changeQuickRedirect, false, 20010, new Class[]{Context.class, YxMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // The isColdStart result picks between routing through InitialActivity and opening the
        // page at once.
        boolean foreground = AppUtils2.isColdStart();
        switch (CommonUtil.parseIntSafe(msg.getActionType())) {
            case 1:
                // Type 1 acts only when the action is "001"; any other action does nothing.
                if (TextUtils.equals("001", msg.getAction())) {
                    String url = UrlConfig.sumfsUrl + "staticRes/weex/commissionRecords.index.js";
                    EventTypes.pushClickType = 1;
                    if (foreground) {
                        // Stored statically as well as in the bundle, so the value is available to
                        // code that reads EventTypes.
                        EventTypes.pushClickUrl = UrlConfig.sumfsUrl + "staticRes/weex/commissionRecords.index.js";
                        Bundle bundle = new Bundle();
                        bundle.putString("pushClickUrl", EventTypes.pushClickUrl);
                        bundle.putInt("pushClickType", 1);
                        new ActivityNavigator(context)
                                .openActivityWithBundle(bundle, InitialActivity.class);
                    } else {
                        Intent intent = new Intent();
                        // Starting an activity from a non-activity Context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        WeexLauncher.launch(context, intent, url);
                        AppUtils2.onPushPageOpened();
                    }
                }
                break;
            case 2:
                // An empty action returns without touching EventTypes or opening anything.
                if (TextUtils.isEmpty(msg.getAction())) {
                    return;
                }
                String url;
                // When actionParam parses to 0, the customer number is appended, so action "X"
                // becomes "X&custNum=" followed by the number. Any other value uses the action
                // unchanged.
                if (CommonUtil.parseIntSafe(msg.getActionParam()) == 0) {
                    url = msg.getAction() + "&custNum=" + SuningApplication.getInstance().getUserService().getCustNum();
                } else {
                    url = msg.getAction();
                }
                // Type 2 records click type 0, and type 1 records 1.
                EventTypes.pushClickType = 0;
                if (foreground) {
                    EventTypes.pushClickUrl = url;
                    Bundle bundle = new Bundle();
                    bundle.putString("pushClickUrl", url);
                    new ActivityNavigator(context)
                            .openActivityWithBundle(bundle, InitialActivity.class);
                } else {
                    // Without a cold start, the URL is passed straight to the page router.
                    PageRouterUtils.homeBtnForward(url);
                    AppUtils2.onPushPageOpened();
                }
                break;
            default:
                break;
        }
    }
}
