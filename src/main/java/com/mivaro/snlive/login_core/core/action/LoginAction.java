/*
 * Empty generic interface that pairs a LoginParam subtype with a Callback subtype.
 */
package com.mivaro.snlive.login_core.core.action;

import com.mivaro.snlive.login_core.core.callback.Callback;
import com.mivaro.snlive.login_core.core.login.LoginParam;

public interface LoginAction<P extends LoginParam, C extends Callback> {


}
