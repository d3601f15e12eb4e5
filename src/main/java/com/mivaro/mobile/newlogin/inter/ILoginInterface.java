/*
 * A login service contract: the caller passes a request model, and the outcome arrives through the
 * callback rather than as a return value.
 */
package com.mivaro.mobile.newlogin.inter;

import com.mivaro.mobile.newlogin.callback.LoginCallback;
import com.mivaro.mobile.newlogin.module.LoginRequestModel;

public interface ILoginInterface extends IBaseServiceInterface {

    void login(LoginRequestModel loginModel, LoginCallback loginCallback);

}
