/*
 * Chooses one login backend at construction and forwards login calls to it. A true useServiceLogin
 * or a null UserService selects ServerLoginInterface with the given state callback. Only false
 * together with a non-null service selects UserServiceLoginInterface. The choice does not change
 * after construction.
 */
package com.mivaro.mobile.newlogin.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.newlogin.callback.LoginCallback;
import com.mivaro.mobile.newlogin.callback.LoginServiceCallBack;
import com.mivaro.mobile.newlogin.inter.ILoginInterface;
import com.mivaro.mobile.newlogin.module.LoginRequestModel;
import com.mivaro.service.ebuy.service.user.UserService;

public class LoginInterfaceSelector implements ILoginInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LoginServiceCallBack serviceCallback;
    private UserService userService;
    private ILoginInterface loginInterface;
    public LoginInterfaceSelector(boolean useServiceLogin, UserService service, LoginServiceCallBack callback) {
        this.serviceCallback = callback;
        this.userService = service;

        if(useServiceLogin || service == null) {
            this.loginInterface = new ServerLoginInterface(callback);
        } else {
            this.loginInterface = new UserServiceLoginInterface(service);
        }
    }
    @Override
    public void login( LoginRequestModel model,  LoginCallback callback) {
        if (PatchProxy.proxy(new Object[]{model, callback}, this, changeQuickRedirect, false, 10998,
                new Class[]{LoginRequestModel.class, LoginCallback.class}, void.class).isSupported) {
            return;
        }
        // Whether and when the callback runs is decided entirely by the chosen backend.
        loginInterface.login(model, callback);
    }
}
