/*
 * Keeps one process-wide registry that maps each Status to the listeners interested in it, and
 * sends a dispatched Status to those listeners. Registering adds a listener under one or several
 * statuses. Unregistering detaches the listener from every status list. The map is a
 * ConcurrentHashMap, and each per-status ArrayList is guarded by locking on the list itself.
 * Dispatch takes that same lock only long enough to copy the list.
 */
package com.mivaro.mobile.yunxin.ui.service.im.socket;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Status;
import com.mivaro.mobile.yunxin.ui.service.im.socket.listener.StatusListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * description:状态事件分派器
 */
public class StatusEventDispatcher {

    private static final String TAG = "StatusEventDispatcher";

    /**
     * Created once when the class loads, so every getInstance call returns this same object.
     */
    private static final StatusEventDispatcher INSTANCE = new StatusEventDispatcher();

    /**
     * Lookups rely on Status equals/hashCode. Each value list also serves as its own lock for
     * adds, removals and copies.
     */
    private Map<Status, List<StatusListener>> statuListeners = null;

    private StatusEventDispatcher() {
        statuListeners = new ConcurrentHashMap<Status, List<StatusListener>>();
    }

    public static synchronized StatusEventDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * 注册状态监听器
     *
     * @param statuses Status数组(必须)
     * @param listener StatusListener(必须)
     */
    public void registerStatusListener(Status[] statuses, StatusListener listener) {
        if (null == statuses || 0 == statuses.length || null == listener) {
            SuningLog.w(TAG, "_fun#registerStatusListener:register invalid params");
            return;
        }
        int len = statuses.length;
        // Each element goes to the single-status overload, which skips null entries, so one null
        // in the array does not stop the rest from registering.
        for (int index = 0; index < len; index++) {
            registerStatusListener(statuses[index], listener);
        }
    }

    /**
     * 注册状态监听器
     *
     * @param status   Status(必须)
     * @param listener StatusListener(必须)
     */
    public void registerStatusListener(Status status, StatusListener listener) {
        if (null == status || null == listener) {
            SuningLog.w(TAG, "_fun#registerStatusListener:register invalid params");
            return;
        }
        // For a known status the append happens under the list's lock. The contains check uses the
        // listener's equals, so registering the same listener twice for one status keeps a single
        // entry.
        if (statuListeners.containsKey(status)) {
            List<StatusListener> listeners = statuListeners.get(status);
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        } else {
            // This is the first listener for this status, so a new list holding just it is put
            // into the map.
            List<StatusListener> listeners = new ArrayList<StatusListener>();
            listeners.add(listener);
            statuListeners.put(status, listeners);
        }
    }

    /**
     * 解注册监听器
     *
     * @param listener StatusListener(必须)
     */
    public void unregisterStatusListener(StatusListener listener) {
        if (null == listener) {
            SuningLog.w(TAG, "_fun#unregisterStatusListener:unregister invalid listener");
            return;
        }
        // Walks the list of every status, so a listener registered under several statuses is
        // removed from all of them in one call. Lists that become empty stay in the map.
        Collection<List<StatusListener>> collection = statuListeners.values();
        if (null != collection) {
            Iterator<List<StatusListener>> iterator = collection.iterator();
            while (iterator.hasNext()) {
                List<StatusListener> listeners = iterator.next();
                removeStatusListener(listeners, listener);
            }
        }
    }

    /**
     * 移除监听者
     *
     * @param listeners List<StatusListener>(必须)
     * @param listener  StatusListener(必须)
     */
    private void removeStatusListener(List<StatusListener> listeners, StatusListener listener) {
        if (null == listeners || null == listener) {
            SuningLog.w(TAG, "_fun#removeStatusListener:remove invalid");
        }
        synchronized (listeners) {
            Iterator<StatusListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                StatusListener statusListener = iterator.next();
                // Matches by reference and removes each match through the iterator, so the list
                // can be changed while it is being scanned.
                if (listener == statusListener) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 分发状态
     *
     * @param status Status(必须)
     */
    public void dispatch(Status status) {
        // A null status, or a status with no registered list, reaches no listener.
        if (null != status) {
            List<StatusListener> listeners = statuListeners.get(status);
            if (null != listeners) {
                List<StatusListener> snapshot;
                // Listeners are called on a copy taken under the lock. A listener that registers
                // or unregisters inside onChanged does not disturb this loop, and the lock is not
                // held while the callbacks run.
                synchronized (listeners) {
                    snapshot = new ArrayList<StatusListener>(listeners);
                }
                for (StatusListener listener : snapshot) {
                    listener.onChanged(status);
                }
            }
        }
    }
}
