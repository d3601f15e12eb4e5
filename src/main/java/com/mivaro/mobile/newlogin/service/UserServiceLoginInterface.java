/*
 * Wraps the UserService that LoginInterfaceSelector uses when a service is present and server
 * login is not requested.
 */
package com.mivaro.mobile.newlogin.service;

import com.mivaro.mobile.newlogin.callback.LoginCallback;
import com.mivaro.mobile.newlogin.inter.ILoginInterface;
import com.mivaro.mobile.newlogin.module.LoginRequestModel;
import com.mivaro.service.ebuy.service.user.UserService;

public class UserServiceLoginInterface implements ILoginInterface {
    private UserService userService;

    public UserServiceLoginInterface( UserService service) {
        this.userService = service;
    }
    public void login( LoginRequestModel model,  LoginCallback callback) {
    }
}
