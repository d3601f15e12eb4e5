/*
 * Provides one process-wide LoginManager and lazily builds the ILoginInterface that login calls go
 * through. getInstance creates the singleton on first use. getLoginInterface then builds a
 * LoginInterfaceSelector whose backend is fixed by shouldUseLocalLogin, which reads the inherited
 * beforeInfo at that moment. The interface is cached, so later changes to beforeInfo do not switch
 * the backend.
 */
package com.mivaro.mobile.newlogin.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.newlogin.callback.LoginServiceCallBack;
import com.mivaro.mobile.newlogin.inter.ILoginInterface;
import com.mivaro.mobile.newlogin.service.LoginInterfaceSelector;
import com.mivaro.service.ebuy.service.user.UserService;

public class LoginManager extends BaseLoginState {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected static LoginManager instance = null;
    private UserService userService;
    protected ILoginInterface loginInterface;

    public static LoginManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11014, new Class[0], LoginManager.class);
        // If an installed patch handles the call, its result replaces the singleton lookup.
        if (result.isSupported) {
            return (LoginManager) result.result;
        }
        // Double-checked creation: the outer check avoids locking once the instance exists, and
        // the inner check stops two threads that both saw null from each creating a manager.
        if (null == instance) {
            synchronized (Object.class) {
                if (null == instance) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }
    public ILoginInterface getLoginInterface() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11019, new Class[0],
                ILoginInterface.class);
        if (result.isSupported) {
            return (ILoginInterface) result.result;
        }
        if (loginInterface == null) {
            synchronized (Object.class) {
                if (loginInterface == null) {
                    // shouldUseLocalLogin() is passed as the selector's useServiceLogin flag, so a
                    // true value picks the server-backed interface. The state callback given here
                    // ignores every change.
                    loginInterface = new LoginInterfaceSelector(shouldUseLocalLogin(), userService, new LoginServiceCallBack() {
                        @Override
                        public void onStateChanged(boolean isUsingOriginServer) {
                        }
                    });
                }
            }
        }
        return loginInterface;
    }

    private boolean shouldUseLocalLogin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11022, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True when there is no BeforeInfo or it reports not open; only an open BeforeInfo yields
        // false.
        return beforeInfo == null || !beforeInfo.isOpen();
    }

    /**
     * Returns the same singleton as getInstance.
     */
    public static LoginManager getSharedInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11017, new Class[0], LoginManager.class);
        if (result.isSupported) {
            return (LoginManager) result.result;
        }
        return getInstance();
    }
}
