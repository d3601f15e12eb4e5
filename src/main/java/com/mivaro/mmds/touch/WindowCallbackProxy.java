/*
 * Serves as the handler of a dynamic proxy for a window callback. Each call first lets the
 * listener see touch dispatches and focus changes under the proxy's key. The call then runs on the
 * wrapped callback with the same arguments, and its return value or thrown exception passes back
 * unchanged.
 */
package com.mivaro.mmds.touch;

import android.view.MotionEvent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stands in for a window's callback: shows its touches and focus changes to the listener, then
 * hands every call to the original callback.
 */
public class WindowCallbackProxy implements InvocationHandler {
    private final Object callback;
    private final TouchListener listener;
    private final String key;

    public WindowCallbackProxy(Object callback, TouchListener listener, String key) {
        this.callback = callback;
        this.listener = listener;
        this.key = key;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            // The instanceof test also skips the listener when the first argument is null or not a
            // MotionEvent.
            if ("dispatchTouchEvent".equals(method.getName()) && args[0] instanceof MotionEvent) {
                listener.onTouchEvent(key, (MotionEvent) args[0]);
            } else if ("onWindowFocusChanged".equals(method.getName())) {
                listener.onVisibilityChanged(key, (Boolean) args[0]);
            }
        } catch (Exception e) {
        }
        // Listener failures are swallowed above, including a null focus flag that fails to unbox
        // or a call with no arguments, so the original callback is still invoked.
        try {
            return method.invoke(callback, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers get the callback's own exception.
            throw e.getCause();
        }
    }
}
