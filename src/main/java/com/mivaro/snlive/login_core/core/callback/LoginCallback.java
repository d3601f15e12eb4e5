/*
 * Empty subtype of Callback that adds no methods of its own.
 */
package com.mivaro.snlive.login_core.core.callback;

public interface LoginCallback extends Callback {
}
