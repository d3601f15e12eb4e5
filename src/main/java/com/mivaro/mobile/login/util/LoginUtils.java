package com.mivaro.mobile.login.util;

import com.mivaro.mobile.login.LoginManager;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;

/**
 * The logged-in member's ids for requests made outside a page: customer number, logon name and
 * the commission account (kept under the customer number). Empty when nobody is logged in.
 */
public class LoginUtils {

    public static String getCustNum() {
        UserService userService = LoginManager.getInstance().getUserService();
        return userService == null ? "" : userService.getCustNum();
    }

    public static String getUserId() {
        UserService userService = LoginManager.getInstance().getUserService();
        UserInfo userInfo = userService == null ? null : userService.getUserInfo();
        return userInfo == null || userInfo.userName == null ? "" : userInfo.userName;
    }

    public static String getAccountId() {
        return getCustNum();
    }
}
