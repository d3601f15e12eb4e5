/*
 * Static helpers that move the app between screens and flows: starting a camera live session after
 * a preload step, opening the platform choice page, logging in and out, sharing, and opening the
 * one-key push page. Several helpers check whether they run in the main process by comparing the
 * package name with the current process name. When they don't, they address the router with the
 * "router_host" domain; otherwise the domain is null. State is shared through globals such as
 * Constant.STREAMING_TYPE, PushApplication.sLoginType and the DataCache and DataManager
 * singletons.
 */
package com.mivaro.xiaopai.suningpush.navigate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selterel.coreviews.dialog.DialogUtils;
import com.selterel.livenet.cookie.PersistentCookieJar;
import com.selterel.livenet.http.HttpClientManager;
import com.selterel.streamproxy.LzStreamInit;
import com.selterel.streamproxy.config.Constant;
import com.selterel.streamproxy.config.StreamerType;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.stream.preLoad.IPreLoadManager;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.ProcessUtil;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;
import com.selterel.tga.data.DataCache;
import com.selterel.tga.data.DataManager;
import com.selterel.tga.util.ActivityMgr;
import com.bravolor.framework.openplatform.action.PlatformShareParms;
import com.mivaro.live.pusher.constant.PusherConstant;
import com.mivaro.live.pusher.manager.LzPreLoadManager;
import com.mivaro.xiaopai.suningpush.AppConstant;
import com.mivaro.xiaopai.suningpush.PushApplication;
import com.mivaro.xiaopai.suningpush.init.LzSdkApp;
import com.mivaro.xiaopai.suningpush.livepush.camera.CameraLiveActivity;
import com.mivaro.xiaopai.suningpush.onekeylive.OneKeyLiveActivity;
import com.mivaro.xiaopai.suningpush.service.OutBizService;
import com.mivaro.xiaopai.suningpush.service.factory.ServiceFactory;

import okhttp3.CookieJar;

/**
 * msg: 统一页面跳转
 */
public class Navigator {

    public static void goLive(Context context) {
        if (context == null) return;
        // The global streaming type is assigned first because the stream factory and the builder
        // below both read Constant.STREAMING_TYPE.
        Constant.STREAMING_TYPE = StreamerType.SUNING;
        StreamSource.Builder builder;
        LzStreamInit.getInstance().getIStreamFactory().setStreamerType(Constant.STREAMING_TYPE);
        builder = new StreamSource.Builder();
        builder.setLandSpace(false)
                .setZoomEnabled(true)
                .setStreamProfile(2)
                .setStreamerType(Constant.STREAMING_TYPE)
                .setWaterContent("666666")
                .setStreamUrl(PusherConstant.TEST_STREAM_URL);
        Intent intent = new Intent(context,
                CameraLiveActivity.class);
        // Preloading runs with a callback, and the activity only starts from inside it; the intent
        // built above is captured by the callback and gets its extras only on success.
        new LzPreLoadManager().preloadAll(context, builder, new IPreLoadManager.Callback() {
            @Override
            public void result(boolean result, StreamSource.Builder builder) {
                if (result) {
                    intent.putExtra("API", false);
                    // The builder handed back by the preload callback is stored, not the local
                    // one, so any changes made during preload reach CameraLiveActivity.
                    intent.putExtra("STREAM_DATA", builder);
                    intent.putExtra("ROOM_ID", "666666");
                    context.startActivity(intent);
                } else {
                    DialogUtils.showToastIfNotEmpty("开播失败");
                }
            }
        });
    }


    public static void showOrDismissHornDialog(Context context, boolean finish) {
        if (context == null) {
            return;
        }
        if (context instanceof CameraLiveActivity) {

        } else {

        }
    }

    public static void gotoPlatform(Context context) {
        if (context == null) {
            // A null context falls back to the ActivityMgr context; if that is also null,
            // packageName becomes "", isMainProcess is false, and both routes use "router_host".
            context = ActivityMgr.getContext();
        }
        String packageName = context != null ? context.getPackageName() : "";
        boolean isMainProcess = packageName != null && packageName.equals(ProcessUtil.getProcessName(ProcessUtil.getMyProcessId()));

        //清除本地数据
        MdRouter.instance().route(new RouterRequest.Builder()
                .domain(isMainProcess ? null : "router_host")
                .provider("PlatformContract")
                .action("CleanChoiceAction")
                .build());
        //去开平选择页
        MdRouter.instance().route(context, new RouterRequest.Builder()
                .domain(isMainProcess ? null : "router_host")
                .provider("PlatformContract")
                .action("StartAction")
                .build());
        // Only an Activity context is finished, so a caller passing an application context stays
        // on screen.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 进去选择页
     */
    public static boolean gotoPlatformList(Context context, boolean isIntercept) {
        // Unlike the other helpers, this one falls back to the app context and never sets a
        // domain, so the router's default domain is used in every process.
        if (context == null) {
            context = LzSdkApp.getAppContext();
        }

        RouterResponse routerResponse = MdRouter.instance().route(context, new RouterRequest.Builder()
                .provider("PlatformContract")
                .action("StartAction")
                .data("is_intercept", String.valueOf(isIntercept))
                .build());
        // The method succeeds only when the response code is 8, the response carries data, and
        // "is_jump_success" is the string "true"; any other code, missing data or other value
        // gives false.
        if (routerResponse.getCode() == 8 && routerResponse.get() != null && routerResponse.get().getData() != null) {
            String is_jump_success = (String) routerResponse.get().getData().get("is_jump_success");
            return String.valueOf(true).equals(is_jump_success);
        }

        return false;
    }


    public static void goLogin(Context context) {
        if (context == null) {
            context = ActivityMgr.getContext();
        }

        String packageName = context != null ? context.getPackageName() : "";
        boolean isMainProcess = packageName != null && packageName.equals(ProcessUtil.getProcessName(ProcessUtil.getMyProcessId()));

        // The login route is sent before all activities are finished, so the login flow is
        // requested while the current context is still alive.
        MdRouter.instance().route(new RouterRequest.Builder().provider("AccountProvider")
                .domain(isMainProcess ? null : "router_host").action("h5_login").build());
        ActivityMgr.finishAllActivity(false);
    }

    public static void goLogout(Context context) {

        if (context == null) {
            context = ActivityMgr.getContext();
        }
        // Cookies are cleared only when the HTTP client uses a PersistentCookieJar; any other jar
        // keeps its cookies.
        CookieJar cookieJar = HttpClientManager.getInstance().getCookieJar();
        if (cookieJar instanceof PersistentCookieJar) {
            ((PersistentCookieJar) cookieJar).clearCookies();
        }
        // Local session data is wiped before the branch below, so both login types go on with no
        // anchor info, an empty platform choice, a false login status and no cached account.
        DataCache.instance().getDiskCache().clearData("KEY_ANCHOR_INFO");
        DataCache.instance().getDiskCache().put("user_choose_platform_info", "");
        DataCache.instance().getSpCache().put("suning_login_status", false);
        DataManager.instance().getAccountCache().clearAccount();

        // Account logins go back to the login route with no domain set; every other login type
        // removes the one-key live screen, jumps to the push entry and tells OutBizService, if the
        // factory returns one.
        if (PushApplication.sLoginType == AppConstant.LOGIN_TYPE_ACCOUNT) {
            LzSdkApp.getInstance().finishReactNativeActivity();
            MdRouter.instance().route(new RouterRequest.Builder().provider("AccountProvider")
                    .action("h5_login").build());
        } else {
            LzSdkApp.getInstance().finishReactNativeActivity();
            ActivityMgr.removeActivity(OneKeyLiveActivity.class);
            PushApplication.jump2Push(context);
            OutBizService outBizService = ServiceFactory.getInstance().createService(OutBizService.class);
            if (outBizService != null) {
                outBizService.goLogout();
            }
        }
    }


    public static void share(Context context, PlatformShareParms parms) {
        // A null context is allowed here and routes through "router_host"; parms must not be null,
        // because its toJson() is called.
        String packageName = context != null ? context.getPackageName() : "";
        boolean isMainProcess = packageName != null && packageName.equals(ProcessUtil.getProcessName(ProcessUtil.getMyProcessId()));
        MdRouter.instance().route(context, new RouterRequest.Builder()
                .provider("OpenPlatformProvider")
                .domain(isMainProcess ? null : "router_host")
                .action("share_action")
                .data("ShareParms", parms.toJson())
                .build());
    }

    /**
     * 直接跳转到推流页面
     */
    public static void direct2Push(Context context) {
        // context must not be null, because it both builds the intent and starts the activity.
        Intent intent = new Intent(context, OneKeyLiveActivity.class);
        context.startActivity(intent);
    }
}
