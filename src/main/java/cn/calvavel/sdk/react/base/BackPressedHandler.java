/*
 * Callback a component uses to take over the activity's back key; returning true consumes the
 * press.
 */
package cn.calvavel.sdk.react.base;

/**
 * activity返回键监听事件
 */

public interface BackPressedHandler {
    boolean onBackPressed();
}
