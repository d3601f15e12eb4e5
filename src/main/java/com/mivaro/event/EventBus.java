/*
 * Keeps subscribers in a copy-on-write list, so each delivery iterates a snapshot and handlers may
 * register or unregister while it runs. Each subscriber class's onSuningEvent methods are cached
 * by class. Registration scans the class up front. Delivery visits subscribers in registration
 * order, and a handler that throws is logged without stopping the others.
 */
package com.mivaro.event;

import android.os.Handler;
import android.os.Looper;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus. A registered subscriber receives each posted event in every public
 * onSuningEvent method whose one parameter type the event is an instance of. Events are delivered
 * on the main thread: at once when posted there, else queued to it.
 */
public class EventBus {
    private static final String METHOD_NAME = "onSuningEvent";
    /**
     * volatile lets the double-checked creation in getDefault publish a fully built instance to
     * other threads.
     */
    private static volatile EventBus defaultInstance;

    private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();
    private final Map<Class<?>, List<Method>> methodCache = new ConcurrentHashMap<Class<?>, List<Method>>();

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    public void register(Object subscriber) {
        // Duplicates are found by equals, so registering twice still delivers each event only
        // once.
        if (subscriber == null || isRegistered(subscriber)) {
            return;
        }
        // Warms the method cache so the first delivery does not pay for the reflection.
        subscriberMethods(subscriber.getClass());
        subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        // When posted from the main thread, the handlers run before post returns; from any other
        // thread, post returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        for (Object subscriber : subscribers) {
            for (Method method : subscriberMethods(subscriber.getClass())) {
                // One event can match several methods of one subscriber; for example, overloads
                // taking Object and String both receive a String event.
                if (method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (InvocationTargetException e) {
                        // The handler's own exception is unwrapped for the log.
                        SuningLog.e(this, "onSuningEvent of " + subscriber.getClass().getName() + " failed", e.getCause());
                    } catch (IllegalAccessException e) {
                        SuningLog.e(this, e);
                    }
                }
            }
        }
    }

    private List<Method> subscriberMethods(Class<?> clazz) {
        List<Method> methods = methodCache.get(clazz);
        if (methods == null) {
            methods = new ArrayList<Method>();
            // getMethods lists public methods only, inherited ones included. Bridge methods are
            // skipped so that a generic override is not called twice.
            for (Method method : clazz.getMethods()) {
                if (METHOD_NAME.equals(method.getName()) && method.getParameterTypes().length == 1 && !method.isBridge()) {
                    // Needed for public methods declared in non-public classes, which invoke would
                    // otherwise refuse.
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
            // Two threads may build the same list at once; the later put just replaces an equal
            // list.
            methodCache.put(clazz, methods);
        }
        return methods;
    }
}
