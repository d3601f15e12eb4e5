/*
 * Delivers group events to listeners through a single shared instance. That instance keeps a map
 * from each GroupMsgAction to the list of listeners registered for it. Registering adds a listener
 * to the list for each given action. Unregistering removes it from every list. notifyEvent looks
 * up the list for the event's action and calls each listener in turn. Single-action registration,
 * unregistering and notifying all lock on the instance. Before running its own body, each public
 * method and the remove helper lets PatchProxy handle the call.
 */
package com.mivaro.mobile.yunxin.groupchat.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class YXGroupEventNotifier implements IGroupEventNotifier {
    private static final String TAG = "YXGroupEventNotifier";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, and the constructor is private, so getInstance always
     * returns this same object.
     */
    private static final YXGroupEventNotifier INSTANCE = new YXGroupEventNotifier();
    /**
     * Each value is a plain ArrayList, and only the synchronized methods change these lists. A
     * key, once added, stays in the map even after its list becomes empty.
     */
    private Map<GroupMsgAction, List<MessageEventListener>> messageListeners = new ConcurrentHashMap();

    private YXGroupEventNotifier() {
    }

    public static synchronized YXGroupEventNotifier getInstance() {
        return INSTANCE;
    }

    public void registerMessageEventListener(GroupMsgAction[] groupMsgActions, MessageEventListener messageEventListener) {
        // If a patch handles the call, isSupported is true and nothing below runs. The other
        // methods use the same guard.
        if (!PatchProxy.proxy(new Object[]{groupMsgActions, messageEventListener}, this, changeQuickRedirect, false, 28587, new Class[]{GroupMsgAction[].class, MessageEventListener.class}, Void.TYPE).isSupported) {
            // A null array, an empty array or a null listener logs a warning and registers
            // nothing.
            if (groupMsgActions != null && groupMsgActions.length != 0 && messageEventListener != null) {
                GroupMsgAction[] actions = groupMsgActions;
                int length = groupMsgActions.length;

                // Each action goes through the synchronized single-action overload. For
                // {ACTION_GROUP_INFO, ACTION_GROUP_DISSOLVE}, the listener ends up in both lists.
                // An action repeated in the array adds the listener only once.
                for(int i = 0; i < length; ++i) {
                    GroupMsgAction groupMsgAction = actions[i];
                    this.registerMessageEventListener(groupMsgAction, messageEventListener);
                }

            } else {
                SuningLog.w("YXGroupEventNotifier", "_fun#registerMessageEventListener:register invalid");

            }
        }
    }

    /**
     * Synchronized so that another registering thread cannot slip between the containsKey check
     * and the put, which would replace a list and lose a listener.
     */
    public synchronized void registerMessageEventListener(GroupMsgAction groupMsgActions, MessageEventListener messageEventListener) {
        if (!PatchProxy.proxy(new Object[]{groupMsgActions, messageEventListener}, this, changeQuickRedirect, false, 28588, new Class[]{GroupMsgAction.class, MessageEventListener.class}, Void.TYPE).isSupported) {
            if (groupMsgActions != null && messageEventListener != null) {
                List listeners;
                if (this.messageListeners.containsKey(groupMsgActions)) {
                    listeners = (List)this.messageListeners.get(groupMsgActions);
                    // contains uses equals. Registering the same listener twice for one action
                    // keeps a single entry, so it is called once per event.
                    if (!listeners.contains(messageEventListener)) {
                        listeners.add(messageEventListener);
                    }
                } else {
                    // The first listener for an action creates that action's list.
                    listeners = new ArrayList();
                    listeners.add(messageEventListener);
                    this.messageListeners.put(groupMsgActions, listeners);
                }

            } else {
                SuningLog.w("YXGroupEventNotifier", "_fun#registerMessageEventListener:register invalid");

            }
        }
    }

    /**
     * A listener registered under several actions is removed from all of them. If it was never
     * registered, the call changes nothing.
     */
    public synchronized void unregisterMessageEventListener(MessageEventListener messageEventListener) {
        if (!PatchProxy.proxy(new Object[]{messageEventListener}, this, changeQuickRedirect, false, 28589, new Class[]{MessageEventListener.class}, Void.TYPE).isSupported) {
            if (messageEventListener == null) {
                SuningLog.w("YXGroupEventNotifier", "_fun#unregisterMessageEventListener:unregister invalid listener");

            } else {
                Collection<List<MessageEventListener>> listenerCollection = this.messageListeners.values();
                if (listenerCollection != null) {
                    Iterator listIterator = listenerCollection.iterator();

                    while(listIterator.hasNext()) {
                        List<MessageEventListener> messageEventListenerList = (List)listIterator.next();
                        this.removeMessageEventListener(messageEventListenerList, messageEventListener);
                    }
                }

            }
        }
    }

    /**
     * Not synchronized. Returns true as soon as any action's list holds an equal listener, and
     * false when the listener is null or found nowhere.
     */
    public boolean checkMessageEventListenerExist(MessageEventListener messageEventListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{messageEventListener}, this, changeQuickRedirect, false, 28590, new Class[]{MessageEventListener.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (messageEventListener == null) {
            SuningLog.w("YXGroupEventNotifier", "_fun#checkMessageEventListenerExist:check invalid listener");

            return false;
        } else {
            Collection<List<MessageEventListener>> listenerCollection = this.messageListeners.values();
            if (listenerCollection != null) {
                Iterator listIterator = listenerCollection.iterator();

                while(listIterator.hasNext()) {
                    List<MessageEventListener> messageEventListenerList = (List)listIterator.next();
                    if (messageEventListenerList != null && messageEventListenerList.contains(messageEventListener)) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * The event's group action must not be null, because ConcurrentHashMap.containsKey throws
     * NullPointerException for a null key. Listeners run on the calling thread, in registration
     * order, while this instance is locked.
     */
    public synchronized void notifyEvent(YXGroupMessageEvent yxGroupMessageEvent) {
        if (!PatchProxy.proxy(new Object[]{yxGroupMessageEvent}, this, changeQuickRedirect, false, 28591, new Class[]{YXGroupMessageEvent.class}, Void.TYPE).isSupported) {
            if (yxGroupMessageEvent == null) {
                SuningLog.w("YXGroupEventNotifier", "_fun#notifyEvent:invalid event");

            } else {
                GroupMsgAction groupMsgAction = yxGroupMessageEvent.getGroupMsgAction();
                if (this.messageListeners != null && this.messageListeners.containsKey(groupMsgAction)) {
                    List<MessageEventListener> messageEventListeners = (List)this.messageListeners.get(groupMsgAction);
                    if (messageEventListeners != null) {
                        // Iterates over a copy of the list. A listener may register or unregister
                        // from inside onEvent, since the lock is reentrant, and changing the live
                        // list mid-loop would raise ConcurrentModificationException.
                        Iterator listenerIterator = new ArrayList<MessageEventListener>(messageEventListeners).iterator();

                        while(listenerIterator.hasNext()) {
                            MessageEventListener messageEventListener = (MessageEventListener)listenerIterator.next();
                            // An exception thrown by a listener leaves this method, and the
                            // listeners after it are not called.
                            messageEventListener.onEvent(yxGroupMessageEvent);
                        }
                    }
                }

            }
        }
    }

    /**
     * Matches by identity (==), not equals, and removes every occurrence through the iterator. The
     * iterator is needed because removing from the list during a for-each loop would fail.
     */
    private void removeMessageEventListener(List<MessageEventListener> messageEventListenerList, MessageEventListener messageEventListener) {
        if (!PatchProxy.proxy(new Object[]{messageEventListenerList, messageEventListener}, this, changeQuickRedirect, false, 28592, new Class[]{List.class, MessageEventListener.class}, Void.TYPE).isSupported) {
            if (messageEventListenerList != null && messageEventListener != null) {
                Iterator messageEventListenerIterator = messageEventListenerList.iterator();

                while(messageEventListenerIterator.hasNext()) {
                    MessageEventListener next = (MessageEventListener)messageEventListenerIterator.next();
                    if (messageEventListener == next) {
                        messageEventListenerIterator.remove();
                    }
                }

            } else {
                SuningLog.w("YXGroupEventNotifier", "_fun#removeMessageEventListener:remove invalid");

            }
        }
    }
}
