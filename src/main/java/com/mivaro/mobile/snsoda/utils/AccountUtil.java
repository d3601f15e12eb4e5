package com.mivaro.mobile.snsoda.utils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.SodaUserInfo;
import com.mivaro.service.ebuy.service.user.model.UserInfo;

/**
 * The logged-in account's details, fetched again from the server when the login state changes.
 */
public class AccountUtil {

    private static final String TAG = "AccountUtil";

    private static final AccountUtil instance = new AccountUtil();

    public static AccountUtil getInstance() {
        return instance;
    }

    /**
     * The account's head picture from its soda profile; null until the profile is loaded.
     */
    public String getCoverImageUrl() {
        SodaUserInfo info = SuningApplication.getInstance().getUserService().getSodaUserInfo();
        return info == null ? null : info.getHeadUrl();
    }

    /**
     * The logged-in member's number; empty when no one is logged in or the user info is not loaded.
     */
    public String getUserId() {
        return SuningApplication.getInstance().getUserService().getCustNum();
    }

    /**
     * The user service keeps no separate token: the member number that the loaded soda profile
     * was fetched for stands for it, so it is empty until the profile is loaded.
     */
    public String getUserToken() {
        SodaUserInfo info = SuningApplication.getInstance().getUserService().getSodaUserInfo();
        return info == null || info.custNum == null ? "" : info.custNum;
    }

    /**
     * Reloads the account's user info (the user service keeps it); nothing when no one is logged
     * in.
     */
    public static void refreshAccount() {
        UserService userService = SuningApplication.getInstance().getUserService();
        if (!userService.isLogin()) {
            return;
        }
        userService.queryUserInfo(true, new UserService.QueryUserInfoCallback() {
            @Override
            public void onQuerySuccess(UserInfo userInfo) {
                SuningLog.i(TAG, "account refreshed");
            }

            @Override
            public void onQueryFail(int errorType, String errorMessage) {
                SuningLog.e(TAG, "account refresh failed: " + errorMessage);
            }
        });
    }
}
