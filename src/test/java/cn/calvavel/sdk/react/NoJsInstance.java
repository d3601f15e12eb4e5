/*
 * Supplies a CatalystInstance that does nothing, so a ReactApplicationContext can be initialized
 * in tests without a JavaScript engine. Lookups answer null, false or an empty collection, and
 * commands return without effect. The one exception is the queue configuration, which is a proxy
 * whose every method returns null.
 */
package cn.calvavel.sdk.react;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JSIModule;
import com.facebook.react.bridge.JSIModuleHolder;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.NotThreadSafeBridgeIdleDebugListener;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The host's part for view-manager tests: a catalyst instance with no JS engine behind it (React
 * Native's JS engine cannot run here).
 */
final class NoJsInstance implements CatalystInstance {

    @Override public void runJSBundle() { }
    /**
     * Reports the bundle as never run. runJSBundle above does nothing, so this answer never
     * changes.
     */
    @Override public boolean hasRunJSBundle() { return false; }
    @Override public String getSourceURL() { return null; }
    @Override public void invokeCallback(int callbackID, NativeArray arguments) { }
    @Override public void callFunction(String module, String method, NativeArray arguments) { }
    @Override public void destroy() { }
    /**
     * isDestroyed stays false even after destroy has been called, so the context goes on treating
     * the instance as live.
     */
    @Override public boolean isDestroyed() { return false; }
    @Override public void initialize() { }
    /** Queues with no threads behind them. */
    private final ReactQueueConfiguration queues = (ReactQueueConfiguration) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[]{ReactQueueConfiguration.class}, (proxy, method, args) -> null);

    /**
     * Returns the same proxy on every call. Any queue or thread a caller asks it for comes back
     * null.
     */
    @Override public ReactQueueConfiguration getReactQueueConfiguration() { return queues; }
    @Override public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) { return null; }
    @Override public <T extends NativeModule> boolean hasNativeModule(Class<T> nativeModuleInterface) { return false; }
    /**
     * Native module lookups answer null, and hasNativeModule answers false. Tests must therefore
     * build each module directly on the context rather than fetch it from the instance.
     */
    @Override public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) { return null; }
    @Override public <T extends JSIModule> T getJSIModule(Class<T> moduleClass) { return null; }
    /**
     * An empty list rather than null, so callers that loop over the native modules just see none.
     */
    @Override public Collection<NativeModule> getNativeModules() { return Collections.emptyList(); }
    @Override public void extendNativeModules(NativeModuleRegistry modules) { }
    @Override public void addBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) { }
    @Override public void removeBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) { }
    @Override public void registerSegment(int segmentId, String path) { }
    @Override public void setGlobalVariable(String propName, String jsonValue) { }
    /**
     * No JavaScript context holder exists, so anything that needs direct access to the JS runtime
     * gets null.
     */
    @Override public JavaScriptContextHolder getJavaScriptContextHolder() { return null; }
    @Override public void addJSIModules(List<JSIModuleHolder> jsiModules) { }
    @Override public void handleMemoryPressure(int level) { }
}
