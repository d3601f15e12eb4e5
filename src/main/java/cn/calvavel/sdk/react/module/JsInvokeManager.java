/*
 * Declares the JavaScript-side module that native code calls to push named events and account JSON
 * into React Native.
 */
package cn.calvavel.sdk.react.module;

import com.facebook.react.bridge.JavaScriptModule;

public interface JsInvokeManager extends JavaScriptModule {
    /**
     * 原生向RN发送事件
     */
    void sendEvent(String type, String params);

    /**
     * 同步用户信息
     */
    void syncAccountInfo(String accountJson);

}
