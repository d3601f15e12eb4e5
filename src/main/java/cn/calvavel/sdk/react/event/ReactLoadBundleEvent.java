package cn.calvavel.sdk.react.event;

/**
 * react 加载bundle包 事件
 */

public class ReactLoadBundleEvent {
    /**
     * Carries no data; the event type alone is the signal.
     */
    public ReactLoadBundleEvent() {

    }
}
