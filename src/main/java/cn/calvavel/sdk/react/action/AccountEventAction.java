/*
 * Relays account status changes to two listeners: it registers itself with the account status
 * provider through the router, and for each status code it posts a LoginEvent on the default
 * EventBus, sends a named event to the React Native side through PushReactLogic, or both.
 * Callbacks arrive only after init has registered this object as the listener. Login and user info
 * events carry the cached user account, serialized to JSON with the shared Gson.
 */
package cn.calvavel.sdk.react.action;

import cn.calvavel.sdk.react.PushReactLogic;
import cn.calvavel.sdk.react.dagger.scope.ApplicationScope;
import cn.calvavel.sdk.react.event.LoginEvent;

import com.selterel.tga.accountstatus.AccountStatusMonitor;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.constant.AccountStatusContract;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.data.cache.AccountCache;
import com.selterel.utils.android.Logger;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * 订阅账号状态改变
 */
@ApplicationScope
public class AccountEventAction implements AccountStatusMonitor {

    private AccountCache accountCache;

    @Inject
    public AccountEventAction(AccountCache accountCache) {
        this.accountCache = accountCache;
    }

    public void init() {
        Logger.error("init");
        // The router passes this instance to the provider under the "listener" key, and that is
        // how onStatusUpdate gets called.
        MdRouter.instance().route(new RouterRequest.Builder()
                .provider(AccountStatusContract.PROVIDE)
                .action("register")
                .data("type", "register")
                .obj("listener", this)
                .build());
    }

    /**
     * 登录成功时调用
     */
    void loginSuccessEvent() {
        // The payload is the cached account as it stands when the event is sent.
        PushReactLogic.
                getInstance().
                setEventToRN("loginEvent", PushReactLogic.
                        getInstance().
                        getGson().
                        toJson(accountCache.getUserAccount()));
    }

    /**
     * 退出登录时调用
     */
    void logoutEvent() {
        // Logout and register send an empty string as the payload.
        PushReactLogic.getInstance().setEventToRN("logoutEvent", "");
    }

    /**
     * 注册成功时调用
     */
    void registerSuccessEvent() {
        PushReactLogic.getInstance().setEventToRN("registerSuccessEvent", "");

    }

    /**
     * 修改用户信息时调用
     */
    void updateUserInfoEvent() {
        String userAccountStr = PushReactLogic.getInstance().getGson().toJson(accountCache.getUserAccount());
        Logger.debug("updateUserInfoEvent userAccountStr=" + userAccountStr);
        PushReactLogic.getInstance().setEventToRN("updateUserInfoEvent", userAccountStr);
    }

    @Override
    public void onStatusUpdate(int status) {
        // Status 1 is login, 2 logout, 4 register success and 5 user info update; any other value
        // is ignored.
        switch (status) {
            case 1:
                //登录成功
                LoginEvent loginEvent = new LoginEvent(accountCache.getUserAccount(), 0);
                EventBus.getDefault().post(loginEvent);
                loginSuccessEvent();
                break;
            case 2:
                //退出登录
                LoginEvent logoutEvent = new LoginEvent(1);
                EventBus.getDefault().post(logoutEvent);
                logoutEvent();
                break;
            case 5:
                updateUserInfoEvent();
                break;
            case 4:
                registerSuccessEvent();
                break;
        }
    }

}
