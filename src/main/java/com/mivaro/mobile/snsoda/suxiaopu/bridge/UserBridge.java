/*
 * Answers the shared module's user requests from the application's user service: login state,
 * starting a login, and the member's info. login replies 1 at once when isLogin is true. Otherwise
 * it starts the login screen from the first tracked activity of the app's base activity type and
 * passes that screen's result code back. getUserInfo returns a Bundle with the member's number and
 * nick name, or passes on the service's error.
 */
package com.mivaro.mobile.snsoda.suxiaopu.bridge;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snmodule.user.UserInterface;
import com.mivaro.mobile.mp.snmodule.user.callback.GetUserInfoCallback;
import com.mivaro.mobile.mp.snmodule.user.callback.LoginCallback;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityTracker;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;

import java.util.List;

/**
 * Login state and the member's info come from the application's user service. The token and
 * detect calls return null.
 */
public class UserBridge implements UserInterface {
    /**
     * PatchProxy hook checked by the methods and the login listener; when a check reports
     * isSupported, the method returns early or returns the proxy's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isLogin() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24929, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Asks the service on every call; nothing is cached here.
        return SuningApplication.getInstance().getUserService().isLogin();
    }

    @Override
    public void login(Activity activity, final LoginCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, 24930, new Class[]{Activity.class, LoginCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Calls this class's own isLogin, so the check also passes through its PatchProxy hook;
        // when already logged in, the callback gets the same code 1 that a login result of 1 sends
        // below.
        if (isLogin()) {
            callback.invoke(1);
        } else {
            List<Activity> activities = ActivityTracker.getInstance().activities;
            SuningActivity suningActivity = null;
            // If the list is null, empty, or holds no activity of that type, no login starts and
            // the callback is never called.
            if (activities != null && !activities.isEmpty()) {
                // first tracked activity that can start the login flow
                for (Activity act : activities) {
                    if (act instanceof SuningActivity) {
                        suningActivity = (SuningActivity) act;
                        break;
                    }
                }
            }
            if (suningActivity != null) {
                suningActivity.gotoLogin(new LoginListener() {
                    @Override
                    public void onLoginResult(int result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 24931, new Class[]{int.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Results 1 to 3 are passed on unchanged; any other code is dropped, and
                        // the callback never gets an answer.
                        switch (result) {
                            case 1:
                                callback.invoke(1);
                                break;

                            case 2:
                                callback.invoke(2);
                                break;

                            case 3:
                                callback.invoke(3);
                                break;

                            default:
                                break;
                        }
                    }
                });
            }
        }
    }


    @Override
    public String getDfpToken() {
        return null;
    }

    @Override
    public String getDeviceToken() {
        return null;
    }

    /**
     * Answers with the logged-in member's number (the user id key) and nick name, or the user
     * service's failure.
     */
    @Override
    public void getUserInfo(final GetUserInfoCallback getUserInfoCallback) {
        // Passes false as queryUserInfo's first argument; the answer comes only through the
        // anonymous callback.
        SuningApplication.getInstance().getUserService().queryUserInfo(false, new UserService.QueryUserInfoCallback() {
            @Override
            public void onQuerySuccess(UserInfo userInfo) {
                Bundle info = new Bundle();
                info.putString("custNum", userInfo.custNum);
                info.putString("nickName", userInfo.nickName);
                // The first argument "custNum" names the Bundle key that holds the id; both
                // entries are put even when their value is null.
                getUserInfoCallback.onQuerySuccess("custNum", info);
            }

            @Override
            public void onQueryFail(int errorType, String errorMessage) {
                // errorType and errorMessage are passed on unchanged.
                getUserInfoCallback.onQueryFail(errorType, errorMessage);
            }
        });
    }

    @Override
    public String getNewDetect(String s) {
        return null;
    }
}
