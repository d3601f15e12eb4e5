/*
 * Empty Callback subtype that declares nothing beyond its parent.
 */
package com.mivaro.snlive.login_core.core.callback;

public interface LogoutCallback extends Callback {
}
