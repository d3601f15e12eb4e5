/*
 * Declares a callback type that has no methods, so implementers supply nothing.
 */
package com.mivaro.mobile.newlogin.callback;

public interface QueryUserInfoCallback {
}
