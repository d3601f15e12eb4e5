package com.mivaro.mobile;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.base.SuningActivity;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.UserService;

/**
 * The base of screens that need the user: the login state, the login page (page id 1052, with the
 * account and the address to open after login when given), the device info service and the back
 * key hook that a subclass answers true to keep the screen open.
 */
public abstract class SuningNetworkActivity extends SuningActivity {

    /**
     * Page id of the login page in the app's page router.
     */
    private static final int PAGE_LOGIN = 1052;

    public DeviceInfoService getDeviceInfoService() {
        return (DeviceInfoService) getSuningService("device_info");
    }

    public boolean isLogin() {
        UserService userService = getUserService();
        return userService != null && userService.isLogin();
    }

    /**
     * Called on the back key and on the header's back button; true keeps the screen open.
     */
    public boolean onBackKeyPressed() {
        return false;
    }

    public void gotoLogin() {
        gotoLogin(null);
    }

    public void gotoLogin(LoginListener listener) {
        gotoLogin(listener, null, null);
    }

    /**
     * Opens the login page when logged out; when logged in the listener hears 1 (logged in) at once.
     */
    public void gotoLogin(LoginListener listener, String account, String targetUrl) {
        if (isLogin()) {
            if (listener != null) {
                listener.onLoginResult(1);
            }
            return;
        }
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(account)) {
            bundle.putString("loginId", account);
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            bundle.putString("targetUrl", targetUrl);
        }
        BasePageRouter.getInstance().route(0, PAGE_LOGIN, "", bundle);
    }
}
