/*
 * Empty root interface; LoginAction's callback type parameter is bounded by it.
 */
package com.mivaro.snlive.login_core.core.callback;

public interface Callback {
    /**
     * 用于定义登录的各个阶段的回调
     */
}
