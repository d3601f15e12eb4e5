package com.mivaro.service.ebuy.service.user;

/**
 * Told the outcome of a login the caller waited for: 1 logged in, any other value not.
 */
public interface LoginListener {
    void onLoginResult(int status);
}
