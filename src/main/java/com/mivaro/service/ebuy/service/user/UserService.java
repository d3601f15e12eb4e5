/*
 * Holds the login flag, mirrored under one key in SuningSP so it survives restarts, together with
 * the member info and SoDa profile fetched from the server and cached in memory.
 * onApplicationCreate restores the flag and registers with the default event bus, and
 * onApplicationDestroy unregisters. afterLogin and logoutByWeb change the flag, clear both cached
 * profiles and post a UserEvent. logout reaches logoutByWeb only after the server confirms. The
 * two query methods answer from the cache or start a network task whose listener fills the cache
 * before calling back; a failed query leaves the previous cache in place.
 */
package com.mivaro.service.ebuy.service.user;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.event.EventBus;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.user.model.SodaUserInfo;
import com.mivaro.service.ebuy.service.user.model.UserInfo;
import com.mivaro.service.ebuy.service.user.task.LogoutTask;
import com.mivaro.service.ebuy.service.user.task.SodaUserInfoTask;
import com.mivaro.service.ebuy.service.user.task.UserInfoTask;

/**
 * The login state and the logged-in member's information. Every change of the state is posted
 * on the event bus as a UserEvent.
 */
public class UserService extends SuningService {

    private static final String KEY_LOGIN = "user_service_login_state";
    private static final String KEY_LOGON_ACCOUNT = "logonAccount";

    public interface QueryUserInfoCallback {
        void onQuerySuccess(UserInfo userInfo);

        void onQueryFail(int errorType, String errorMessage);
    }

    public interface QuerySodaUserInfoCallback {
        void onQuerySodaSuccess(SodaUserInfo userInfo);

        void onQuerySodaFail(int errorType, String errorMessage);
    }

    public interface LogoutCallback {
        void onLogoutResult(boolean result);
    }

    private boolean login;
    private UserInfo userInfo;
    private SodaUserInfo sodaUserInfo;
    /**
     * Starts as MessageEvent(0), so getLatestMessage has a value before the first event arrives.
     */
    private MessageEvent latestMessage = new MessageEvent(0);

    @Override
    public void onApplicationCreate(SNApplication application) {
        // Restores the flag saved by afterLogin, logoutByWeb or saveAccountLoginCookie; it is
        // false when nothing was saved.
        login = SuningSP.getInstance().getPreferencesVal(KEY_LOGIN, false);
        // Registers this service with the default bus, which onApplicationDestroy undoes.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onApplicationDestroy(SNApplication application) {
        EventBus.getDefault().unregister(this);
    }

    public boolean isLogin() {
        return login;
    }

    /**
     * Sets the state without telling anyone; afterLogin and logoutByWeb post the change.
     */
    public void setLoginState(boolean login) {
        this.login = login;
    }

    /**
     * Called when a login finished: the state becomes logged in and subscribers get a
     * TYPE_LOGIN (or TYPE_AUTO_LOGIN) event. The member info is fetched afresh.
     */
    public void afterLogin(boolean autoLogin) {
        login = true;
        // Saved at once, so a process restart still finds the member logged in.
        SuningSP.getInstance().putPreferencesVal(KEY_LOGIN, true);
        // Clearing both cached profiles means the next queries fetch the new member's data rather
        // than returning a previous member's.
        userInfo = null;
        sodaUserInfo = null;
        // Posted before the info query starts, so subscribers hear of the login while getUserInfo
        // is still null.
        EventBusProvider.postEvent(new UserEvent(autoLogin ? UserEvent.TYPE_AUTO_LOGIN : UserEvent.TYPE_LOGIN));
        // refresh is true and there is no callback, so the result only fills userInfo and the
        // saved logon account.
        queryUserInfo(true, null);
    }

    /**
     * Ends the local session (the web session already ended) and posts TYPE_LOGOUT.
     */
    public void logoutByWeb() {
        login = false;
        userInfo = null;
        sodaUserInfo = null;
        SuningSP.getInstance().putPreferencesVal(KEY_LOGIN, false);
        EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_LOGOUT));
    }

    /**
     * Logs out at the server; on success the local session ends as in logoutByWeb.
     */
    public void logout(final LogoutCallback callback) {
        LogoutTask task = new LogoutTask();
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null result counts as failure, and the local state then stays logged in.
                boolean success = result != null && result.isSuccess();
                if (success) {
                    logoutByWeb();
                }
                if (callback != null) {
                    callback.onLogoutResult(success);
                }
            }
        });
        task.execute();
    }

    public String getCustNum() {
        // Returns an empty string, not null, when no info is held or the info has no customer
        // number.
        return userInfo != null && userInfo.custNum != null ? userInfo.custNum : "";
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public SodaUserInfo getSodaUserInfo() {
        return sodaUserInfo;
    }

    /**
     * The account last used to log on, for pre-filling the login page.
     */
    public String getLogonAccount() {
        return SuningSP.getInstance().getPreferencesVal(KEY_LOGON_ACCOUNT, "");
    }

    public MessageEvent getLatestMessage() {
        return latestMessage;
    }

    /**
     * Keeps the login across restarts of the process (called when the app goes to the
     * background).
     */
    public void saveAccountLoginCookie() {
        SuningSP.getInstance().putPreferencesVal(KEY_LOGIN, login);
    }

    /**
     * Answers from memory unless refresh is asked or nothing is held. Not logged in fails with
     * errorType 1.
     */
    public void queryUserInfo(boolean refresh, final QueryUserInfoCallback callback) {
        // errorType 1 means not logged in, and no request is made; errorType 2 below means the
        // request failed.
        if (!login) {
            if (callback != null) {
                callback.onQueryFail(1, "not login");
            }
            return;
        }
        // With refresh false and a cached value, the callback runs synchronously on the caller's
        // thread before this method returns.
        if (!refresh && userInfo != null) {
            if (callback != null) {
                callback.onQuerySuccess(userInfo);
            }
            return;
        }
        UserInfoTask task = new UserInfoTask();
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // The data must be a UserInfo; a success carrying anything else is handled as a
                // failure.
                if (result != null && result.isSuccess() && result.getData() instanceof UserInfo) {
                    userInfo = (UserInfo) result.getData();
                    // mobileNum wins whenever it is non-null, even when empty; userName is used
                    // only when mobileNum is null.
                    String account = userInfo.mobileNum != null ? userInfo.mobileNum : userInfo.userName;
                    if (account != null) {
                        SuningSP.getInstance().putPreferencesVal(KEY_LOGON_ACCOUNT, account);
                    }
                    if (callback != null) {
                        callback.onQuerySuccess(userInfo);
                    }
                } else if (callback != null) {
                    // The failure message is the result's data when that data is a String, and a
                    // fixed text otherwise.
                    callback.onQueryFail(2, result != null && result.getData() instanceof String
                            ? (String) result.getData() : "query user info failed");
                }
            }
        });
        task.execute();
    }

    public void querySodaUserInfo(boolean refresh, final QuerySodaUserInfoCallback callback) {
        if (!login) {
            if (callback != null) {
                callback.onQuerySodaFail(1, "not login");
            }
            return;
        }
        if (!refresh && sodaUserInfo != null) {
            if (callback != null) {
                callback.onQuerySodaSuccess(sodaUserInfo);
            }
            return;
        }
        SodaUserInfoTask task = new SodaUserInfoTask();
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Works like queryUserInfo, except that no logon account is saved.
                if (result != null && result.isSuccess() && result.getData() instanceof SodaUserInfo) {
                    sodaUserInfo = (SodaUserInfo) result.getData();
                    if (callback != null) {
                        callback.onQuerySodaSuccess(sodaUserInfo);
                    }
                } else if (callback != null) {
                    // Unlike queryUserInfo, the failure message here is always this fixed text.
                    callback.onQuerySodaFail(2, "query soda user info failed");
                }
            }
        });
        task.execute();
    }

    /**
     * Keeps the last unread-message notice for pages opened later.
     */
    public void onSuningEvent(MessageEvent event) {
        // Only the newest event is kept; each new one replaces the last.
        latestMessage = event;
    }
}
