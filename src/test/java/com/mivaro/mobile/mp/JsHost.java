/*
 * Stands in for the React Native bridge in JVM tests: a ReactApplicationContext is built on the
 * Robolectric application and bound to a catalyst instance whose queues all resolve to one
 * main-looper queue. Calls that native modules make on JS modules are appended to jsCalls, and the
 * native modules a test puts into nativeModules are what the instance answers lookups with, so the
 * test and the code under test share both collections. A test creates the host, calls resume with
 * an activity before using modules that need a page, and then reads calls back with last.
 */
package com.mivaro.mobile.mp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JSIModule;
import com.facebook.react.bridge.JSIModuleHolder;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.NotThreadSafeBridgeIdleDebugListener;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.uimanager.DisplayMetricsHolder;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * The host's part for native-module tests (React Native's JS engine cannot run here): a
 * ReactApplicationContext whose catalyst instance records what the modules send to JS and finds
 * the modules registered with it.
 */
final class JsHost {

    /** Calls made on JS modules: "Module.method" and the arguments. */
    final List<Object[]> jsCalls = new ArrayList<>();
    /**
     * Keyed by the exact class the code under test asks for, for example UIManagerModule.class; a
     * module stored under a subclass or interface key is not found by another key.
     */
    final Map<Class<?>, NativeModule> nativeModules = new HashMap<>();
    final ReactApplicationContext context;

    JsHost() {
        // Built on the Robolectric application, so resources and system services come from the
        // test environment.
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Must run before views are created, so that code reading DisplayMetricsHolder finds
        // screen metrics instead of an uninitialised holder.
        DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(context);
        final MessageQueueThread mainQueue = new MainQueue();
        // Every method of the proxied configuration except destroy returns the same main queue, so
        // the UI, native-modules and JS queue getters all hand out one queue.
        final ReactQueueConfiguration queues = (ReactQueueConfiguration) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{ReactQueueConfiguration.class},
                (proxy, method, args) -> method.getName().equals("destroy") ? null : mainQueue);
        // Comes last because initializeWithInstance reads the instance's queue configuration,
        // which has to be complete by then.
        context.initializeWithInstance(new HostInstance(queues));
    }

    /** Every RN queue runs on the main looper. */
    private static final class MainQueue implements MessageQueueThread {

        /**
         * Posts go to the main looper, so they run only when a test idles it.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void runOnQueue(Runnable runnable) {
            // Robolectric runs the test body on the main looper's thread, so work queued from the
            // test runs at once; work queued from another thread waits for the next idle.
            if (isOnThread()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }

        @Override
        public <T> Future<T> callOnQueue(Callable<T> callable) {
            // The FutureTask is done on return when called on the main thread, and is completed
            // later by a looper idle otherwise.
            FutureTask<T> task = new FutureTask<>(callable);
            runOnQueue(task);
            return task;
        }

        @Override
        public boolean isOnThread() {
            // Compares loopers, not threads.
            return Looper.myLooper() == Looper.getMainLooper();
        }

        /**
         * Left empty because the one queue stands for every React Native thread, so no thread
         * check can fail.
         */
        @Override
        public void assertIsOnThread() {
        }

        @Override
        public void assertIsOnThread(String message) {
        }

        @Override
        public void quitSynchronous() {
        }
    }

    /** The catalyst instance on the host's side. */
    private final class HostInstance implements CatalystInstance {

        /**
         * The proxy built in JsHost's constructor; this instance only hands it out.
         */
        private final ReactQueueConfiguration queues;

        HostInstance(ReactQueueConfiguration queues) {
            this.queues = queues;
        }

        @Override
        public <T extends JavaScriptModule> T getJSModule(final Class<T> jsModule) {
            // Each call on the returned proxy is recorded as a pair of "SimpleName.method" and the
            // argument array; Java passes a null array for a method without arguments, and nothing
            // is sent anywhere.
            return jsModule.cast(Proxy.newProxyInstance(jsModule.getClassLoader(), new Class[]{jsModule}, (p, m, a) -> {
                jsCalls.add(new Object[]{jsModule.getSimpleName() + "." + m.getName(), a});
                return null;
            }));
        }

        @Override
        public <T extends NativeModule> boolean hasNativeModule(Class<T> nativeModuleInterface) {
            // An exact key match in nativeModules, the same rule getNativeModule uses.
            return nativeModules.containsKey(nativeModuleInterface);
        }

        @Override
        public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
            // Casting null gives null, so a class with no registered module yields null rather
            // than an exception.
            return nativeModuleInterface.cast(nativeModules.get(nativeModuleInterface));
        }

        @Override
        public ReactQueueConfiguration getReactQueueConfiguration() {
            // Returns the same proxy each time, so every caller sees the same main queue.
            return queues;
        }

        @Override
        public boolean isDestroyed() {
            // The instance never reports itself destroyed, and the bundle counts as already run,
            // though none is loaded.
            return false;
        }

        @Override
        public void runJSBundle() {
        }

        @Override
        public boolean hasRunJSBundle() {
            return true;
        }

        @Override
        public String getSourceURL() {
            return null;
        }

        @Override
        public void invokeCallback(int callbackID, NativeArray arguments) {
        }

        @Override
        public void callFunction(String module, String method, NativeArray arguments) {
        }

        @Override
        public void destroy() {
        }

        @Override
        public void initialize() {
        }

        @Override
        public <T extends JSIModule> T getJSIModule(Class<T> moduleClass) {
            return null;
        }

        @Override
        public Collection<NativeModule> getNativeModules() {
            // A live view of the map's values: modules added later show up in it too.
            return nativeModules.values();
        }

        @Override
        public void extendNativeModules(NativeModuleRegistry modules) {
        }

        @Override
        public void addBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) {
        }

        @Override
        public void removeBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) {
        }

        @Override
        public void registerSegment(int segmentId, String path) {
        }

        @Override
        public void setGlobalVariable(String propName, String jsonValue) {
        }

        @Override
        public JavaScriptContextHolder getJavaScriptContextHolder() {
            return null;
        }

        @Override
        public void addJSIModules(List<JSIModuleHolder> jsiModules) {
        }

        @Override
        public void handleMemoryPressure(int level) {
        }
    }

    /**
     * onHostResume makes the activity the context's current activity and tells lifecycle listeners
     * the host resumed; tests call it again with a new activity to move the page.
     */
    void resume(Activity activity) {
        context.onHostResume(activity);
    }

    /** The arguments of the last call of the given JS method, or null. */
    Object[] last(String call) {
        // Scans from the newest call back, so with calls A, B, A the arguments of the third are
        // returned. A null result can mean either that no such call was made or that it was made
        // with no arguments.
        for (int i = jsCalls.size() - 1; i >= 0; i--) {
            if (jsCalls.get(i)[0].equals(call)) {
                // The second slot holds the proxy's argument array; for
                // RCTEventEmitter.receiveEvent the tests read index 1 as the event name and index
                // 2 as the payload map.
                return (Object[]) jsCalls.get(i)[1];
            }
        }
        return null;
    }
}
