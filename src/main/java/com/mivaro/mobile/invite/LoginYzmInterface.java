package com.mivaro.mobile.invite;

/**
 * Single-method callback that passes an entered code string to its implementer.
 */
public interface LoginYzmInterface {

    void onCodeInput(String code);
}
