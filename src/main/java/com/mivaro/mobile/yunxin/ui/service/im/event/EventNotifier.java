/*
 * Holds one process-wide registry of listeners and dispatches events to them on the caller's
 * thread. Message listeners are grouped by MsgAction in a map, so notifyEvent(MessageEvent) calls
 * only the listeners registered for the event's action. Connect listeners sit in a single list,
 * and notifyEvent(ConnectAction, String) calls all of them. Both dispatch methods iterate a copy
 * of their list, so a listener may register or unregister from inside onEvent. Each method except
 * getInstance begins with a Robust PatchProxy check and skips its body when a patch handles the
 * call.
 */
package com.mivaro.mobile.yunxin.ui.service.im.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.service.im.listener.ConnectEventListener;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * 消息管理器，消息事件注册和通知
 *
 *
 */
public class EventNotifier {
    /**
     * Log tag for the warnings written when a caller passes null or empty arguments.
     */
    private static final String TAG = "MessageNotifier";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object and the
     * private constructor runs only once.
     */
    private static final EventNotifier INSTANCE = new EventNotifier();
    /**
     * 消息监听者列表
     */
    private Map<MsgAction, List<MessageEventListener>> messageListeners = new ConcurrentHashMap<>();

    /**
     * 连接消息监听者列表
     */
    private List<ConnectEventListener> connectLiseners = Collections.synchronizedList(new ArrayList<ConnectEventListener>());

    /**
     * 通知管理器初始化
     */
    private EventNotifier() {
    }

    /**
     * INSTANCE already exists, so the synchronized modifier creates nothing; it only serializes
     * callers.
     */
    public synchronized static EventNotifier getInstance() {
        return INSTANCE;
    }

    /**
     * Registers one listener for several actions at once by forwarding each action to the
     * single-action overload. For actions {A, B, A}, the listener ends up once in A's list and
     * once in B's, because the overload skips duplicates.
     */
    public void registerMessageEventListener(MsgAction[] actions, MessageEventListener listener) {
        // When a patch is installed for this method, PatchProxy runs it and isSupported is true,
        // so the body below is skipped; the same guard opens the later methods.
        if (PatchProxy.proxy(new Object[]{actions, listener}, this, changeQuickRedirect, false, 32203, new Class[]{MsgAction[].class, MessageEventListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty array, or a null listener, registers nothing and only logs a warning;
        // null entries inside a valid array are logged one by one by the overload.
        if (actions == null || actions.length == 0 || listener == null) {
            SuningLog.w(TAG, "_fun#registerMessageEventListener:register invalid");
            return;
        }
        for (MsgAction action : actions) {
            registerMessageEventListener(action, listener);
        }
    }

    /**
     * 添加消息监听者
     * 将监听者根据监听事件进行分组
     *
     * @param action   监听的消息事件
     * @param listener 监听者
     */
    public void registerMessageEventListener(MsgAction action, MessageEventListener listener) {
        if (PatchProxy.proxy(new Object[]{action, listener}, this, changeQuickRedirect, false, 32204, new Class[]{MsgAction.class, MessageEventListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (action == null || listener == null) {
            SuningLog.w(TAG, "_fun#registerMessageEventListener:register invalid");
            return;
        }
        // 给监听者分组
        if (messageListeners.containsKey(action)) {
            // The duplicate check uses List.contains, which compares with equals, so a listener
            // already in this action's list is not added again and receives each event once.
            List<MessageEventListener> list = messageListeners.get(action);
            if (!list.contains(listener)) {
                list.add(listener);
            }
        } else {
            // The first listener for an action gets a new list stored under that action; later
            // listeners for the same action join it through the branch above.
            List<MessageEventListener> list = new ArrayList<>();
            list.add(listener);
            messageListeners.put(action, list);
        }
    }

    /**
     * 去掉消息监听者
     *
     * @param listener 消息监听者
     */
    public void unregisterMessageEventListener(MessageEventListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 32205, new Class[]{MessageEventListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener == null) {
            SuningLog.w(TAG, "_fun#unregisterMessageEventListener:unregister invalid listener");
            return;
        }
        // Removes the listener from the list of every action, not just one. Lists that become
        // empty stay in the map, and notifyEvent then finds no one to call.
        Collection<List<MessageEventListener>> collection = messageListeners.values();
        if (collection != null) {

            for (List<MessageEventListener> list : collection) {
                removeMessageEventListener(list, listener);
            }
        }

    }

    /**
     * 检查监听者是否已注册
     *
     * @param listener 待检测的监听者
     * @return 是否存在于观察者队列中
     */
    public boolean checkMessageEventListenerExist(MessageEventListener listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 32206, new Class[]{MessageEventListener.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // A null listener is reported as not registered. Otherwise this answers whether the
        // listener is registered for any action at all, without saying which.
        if (listener == null) {
            SuningLog.w(TAG, "_fun#checkMessageEventListenerExist:check invalid listener");
            return false;
        }
        Collection<List<MessageEventListener>> collection = messageListeners.values();
        if (collection != null) {

            for (List<MessageEventListener> list : collection) {
                // Matches by equals, as registration does, while removal matches by reference.
                if (list != null && list.contains(listener)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 通知事件，调用指定事件自己监听者的onEvent方法
     *
     * @param event 事件
     */
    public synchronized void notifyEvent(MessageEvent event) {
        // Synchronized on the notifier, so message events are dispatched one at a time; connection
        // events in the other notifyEvent are not synchronized and can run alongside.
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 32207, new Class[]{MessageEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null events are dropped with a warning, so no listener is ever called with null.
        if (event == null) {
            SuningLog.w(TAG, "_fun#notifyEvent:invalid event");
            return;
        }
        // The action is the map key and must not be null: messageListeners is a ConcurrentHashMap,
        // whose containsKey throws NullPointerException on a null key.
        MsgAction action = event.getAction();
        if (messageListeners != null && messageListeners.containsKey(action)) {
            List<MessageEventListener> list = messageListeners.get(action);
            if (list != null) {
                // Iterates a copy, so a listener that unregisters itself or others during onEvent
                // does not disturb this loop; such changes take effect from the next event.
                // Listeners run in registration order, and an exception thrown by one stops the
                // rest.
                for (MessageEventListener listener : new ArrayList<>(list)) {
                    listener.onEvent(event);
                }
            }
        }
    }


    /**
     * 删除监听者，去掉指定列表中指定监听者
     *
     * @param list     指定监听者列表
     * @param listener 待删除的监听者
     */
    private void removeMessageEventListener(List<MessageEventListener> list, MessageEventListener listener) {
        if (PatchProxy.proxy(new Object[]{list, listener}, this, changeQuickRedirect, false, 32208, new Class[]{List.class, MessageEventListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (list == null || listener == null) {
            SuningLog.w(TAG, "_fun#removeMessageEventListener:remove invalid");
        }
        // Scans the whole list instead of stopping at the first hit, so every entry that is the
        // same object as listener is removed.
        Iterator<MessageEventListener> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (listener == iterator.next()) {
                iterator.remove();
            }
        }
    }

    /**
     * 添加连接事件监听者
     *
     * @param listener 监听者
     */
    public void registerConnectEventListener(ConnectEventListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 32209, new Class[]{ConnectEventListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null listeners are rejected, so the dispatch loop never calls onEvent on null.
        if (listener == null) {
            SuningLog.w(TAG, "_fun#registerConnectEventListener:register invalid");
            return;
        }
        // 判断是够已经存在
        if (!connectLiseners.contains(listener)) {
            // Added only if no equal listener is present, so each listener receives each
            // connection event once.
            connectLiseners.add(listener);
        }
    }

    /**
     * 去掉连接事件监听者
     *
     * @param listener 监听者
     */
    public void unregisterConnectEventListener(ConnectEventListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 32210, new Class[]{ConnectEventListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener == null) {
            SuningLog.w(TAG, "_fun#registerConnectEventListener:register invalid");
            return;
        }
        // Removal compares by reference, so a listener object that is equal but distinct stays
        // registered.
        Iterator<ConnectEventListener> iterator = connectLiseners.iterator();
        while (iterator.hasNext()) {
            if (listener == iterator.next()) {
                iterator.remove();
            }
        }
    }

    /**
     * 通知连接事件，通知所有连接事件监听者
     *
     * @param action  通知事件
     * @param message 消息内容
     */
    public void notifyEvent(ConnectAction action, String message) {
        if (PatchProxy.proxy(new Object[]{action, message}, this, changeQuickRedirect, false, 32211, new Class[]{ConnectAction.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every connect listener receives every ConnectAction, with no filtering by action; action
        // and message are passed through unchecked, even when null. The copy is taken before the
        // loop, so listeners may unregister during onEvent.
        for (ConnectEventListener listener : new ArrayList<>(connectLiseners)) {
            listener.onEvent(action, message);
        }
    }
}
