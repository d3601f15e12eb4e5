/*
 * Connects the YunXin module to the host app: login and logout, push-click routing, error
 * reporting, the background check and refreshing the third-party token. One instance from
 * getInstance keeps the application context from init, the user id from setUserId and a refresh
 * counter. login, route, getAppIsBackground and a token fetch all use mContext, which stays null
 * until init runs. thirdTokenInvalid passes the stored user id to getTalkToen, which runs a
 * TokenTask. On a successful String result it stores the token in YunXinConfig, resets the counter
 * and calls YunXinUtils.login.
 */
package com.mivaro.mobile.yunxin.depend.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.statistics.BPSTools;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.initial.InitialActivity;
import com.mivaro.mobile.snsoda.base.version.utils.AppForegroundUtils;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.report.task.TokenTask;
import com.mivaro.mobile.snsoda.utils.AppUtils2;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.weex.WeexLauncher;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsData;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.Map;

public class YunXinDepend {

    public static final String TAG = "YunXinDepend";
    /**
     * Hook read by each PatchProxy.proxy call in this class; when a call reports isSupported, the
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static YunXinDepend instance;
    /**
     * Holds context.getApplicationContext() from init, so the singleton keeps no Activity alive.
     */
    private Context mContext;
    /**
     * Counts the token refreshes requested through thirdTokenInvalid. A successful token fetch
     * resets it.
     */
    private int mRefreshTime = 0;
    /**
     * Read by thirdTokenInvalid; while it is null or empty, getTalkToen sends no request.
     */
    private String userId;

    private YunXinDepend() {
    }

    public static synchronized YunXinDepend getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28303, new Class[0], YunXinDepend.class);
        if (proxy.isSupported) {
            return (YunXinDepend) proxy.result;
        }
        if (instance == null) {
            instance = new YunXinDepend();
        }
        return instance;
    }

    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 28304, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null context throws here, and mContext stays unset.
        this.mContext = context.getApplicationContext();
    }

    public void setClickEvent(String clickCode) {
    }

    public void setCustomEvent(String eventName, String keys, String values) {
    }

    public void login() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28305, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Opens the host app's login screen through an ActivityNavigator built on the stored
        // context.
        new ActivityNavigator(mContext).goToLogin();
    }

    public void logout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28306, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The logout result passed to the callback is not acted on.
        SuningApplication.getInstance().getUserService().logout(new UserService.LogoutCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLogoutResult(boolean result) {

            }
        });
    }

    /**
     * 失败次数在3之内的，重新再获取token
     */
    public void thirdTokenInvalid() {
        // Stops after three refreshes in a row that have not ended in a successful token fetch.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28307, new Class[0], Void.TYPE).isSupported || mRefreshTime >= 3) {
            return;
        }
        // The counter rises before the fetch. At 2 this call makes it 3 and still fetches, and
        // later calls return early until a success resets it to 0. A call that getTalkToen skips
        // for an empty user id still uses up one of the three tries.
        mRefreshTime++;
        getTalkToen(userId);
    }

    public void route(int requestCode, String adTypeCode, String adId, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), adTypeCode, adId, bundle}, this, changeQuickRedirect, false, 28308, new Class[]{Integer.TYPE, String.class, String.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i(TAG, "online push click:" + adTypeCode);
        // Type "001" opens a Weex page under UrlConfig.sumfsUrl. "productUrl" with a non-empty
        // adId routes to adId. Anything else falls back to the adId in bundle, and a null bundle
        // does nothing.
        if (!TextUtils.isEmpty(adTypeCode) && adTypeCode.equals("001")) {
            // Built by plain concatenation, so UrlConfig.sumfsUrl must supply any separator before
            // the fixed path.
            String weexUrl = UrlConfig.sumfsUrl + "staticRes/weex/commissionRecords.index.js";
            // On a cold start the URL goes to InitialActivity as "pushClickUrl" with
            // "pushClickType" 1, so normal start-up runs first. A warm start opens the Weex page
            // directly and then calls AppUtils2.onPushPageOpened.
            if (AppUtils2.isColdStart()) {
                Bundle extras = new Bundle();
                extras.putString("pushClickUrl", weexUrl);
                extras.putInt("pushClickType", 1);
                new ActivityNavigator(mContext).openActivityWithBundle(extras, InitialActivity.class);
            } else {
                Intent intent = new Intent();
                // Android requires the new-task flag when starting an activity from a non-Activity
                // context, such as the application context kept by init.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                WeexLauncher.launch(mContext, intent, weexUrl);
                AppUtils2.onPushPageOpened();
            }
        } else if (!TextUtils.isEmpty(adTypeCode) && adTypeCode.equals("productUrl") && !TextUtils.isEmpty(adId)) {
            // Only reached when adId is non-empty; an empty adId falls through to the bundle
            // branch.
            PageRouterUtils.homeBtnForward(adId);
        } else if (bundle != null) {
            PageRouterUtils.homeBtnForward(bundle.getString("adId"));
        }
    }

    /** Opens the address in the host app's web page, as a "productUrl" push does. */
    public void goWebView(String url) {
        // A null or empty url is ignored.
        if (!TextUtils.isEmpty(url)) {
            PageRouterUtils.homeBtnForward(url);
        }
    }

    public void statisticsErrorLog(Context context, String module, String interfaceName, String errorCode, String detail) {
        if (PatchProxy.proxy(new Object[]{context, module, interfaceName, errorCode, detail}, this, changeQuickRedirect, false, 28309, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The five-argument form reports through BPSTools.fail with its last flag false. The
        // six-argument form below goes to ErrorReporter with a null last argument and does not
        // pass its context on.
        BPSTools.fail(context, module, interfaceName, errorCode, detail, false);
    }

    public void statisticsErrorLog(Context context, String module, String url, String errorCode, String errorMsg, String detail) {
        if (PatchProxy.proxy(new Object[]{context, module, url, errorCode, errorMsg, detail}, this, changeQuickRedirect, false, 28310, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ErrorReporter.report(module, url, errorCode, errorMsg, detail, null);
    }

    public void setPageHidePoint(Context context, StatisticsData statisticsData) {
    }

    public void setPageHidePoint(Context context, String str) {
    }

    public boolean getAppIsBackground() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28311, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Delegates to AppForegroundUtils with the stored application context.
        return AppForegroundUtils.isAppInBackground(mContext);
    }

    public void setExtToken(String token) {
    }

    public boolean yunxinNewPushMessage(Map<String, ?> map) {
        return false;
    }

    public void setUserId(String userId) {
        if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 28312, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "setUserId:" + userId);
        // Changing the user id leaves mRefreshTime unchanged, so an earlier count carries over to
        // the new user.
        this.userId = userId;
    }

    /**
     * 获取token
     */
    private void getTalkToen(final String userId) {
        // An empty user id returns here with no request and no change to the counter.
        if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 28313, new Class[]{String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(userId)) {
            return;
        }
        TokenTask tokenTask = new TokenTask();
        tokenTask.setCustNum(userId);
        tokenTask.setLoadingType(0);
        tokenTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                if (PatchProxy.proxy(new Object[]{suningNetTask, suningNetResult}, this, changeQuickRedirect, false, 28314, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failed result is ignored and mRefreshTime is not reset, so thirdTokenInvalid
                // can retry until three tries are used up.
                if (suningNetResult.isSuccess()) {
                    // Success with missing or non-String data is also ignored, leaving the old
                    // token in place.
                    if (suningNetResult.getData() == null || !(suningNetResult.getData() instanceof String)) {
                        return;
                    }
                    String token = (String) suningNetResult.getData();
                    YunXinConfig.getInstance().setThirdToken(token);
                    // Reset so that later invalidations get three fresh tries.
                    mRefreshTime = 0;
                    // Runs after setThirdToken, so the new token is already stored in YunXinConfig
                    // when login starts.
                    YunXinUtils.login(mContext);
                }
            }
        });
        tokenTask.execute();
    }

    public String getUserId() {
        return this.userId;
    }

}
