/*
 * Tracks group force-delete requests that are waiting for the server. sendForceDeletePacket stores
 * the outgoing packet id mapped to the deleted message id in a static ConcurrentHashMap, then
 * sends the packet with a listener. The receipt later reaches deleteMsgSuccess or deleteMsgFailed
 * through YXGroupFroceDeleteBizHelper, and a send failure reaches onFailed. Every exit removes the
 * entry, so the first one to run consumes it and later ones find nothing. The map accessors create
 * the map lazily, treat null or empty ids as absent and swallow exceptions, returning false or an
 * empty string instead.
 */
package com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz.groupinfobizhelper;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.event.GroupMsgAction;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupMsgDeleteAndCancelEvent;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.service.im.body.MsgBody;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageOutListener;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;

import java.util.concurrent.ConcurrentHashMap;

public class GroupMsgForceDeleteHelper {
    private static final String TAG = "GroupMsgForceDeleteHelp";
    /**
     * 10 * 1000 = 10000, the same value the recall path passes to MessageOutListener.
     */
    private static final int DELETE_TIME_OUT = 10 * 1000;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all callers in the process; keys are outgoing packet ids and values are the ids of
     * the messages being deleted. It is created on first use by getDeleteMsgMap or addDeleteMsg.
     */
    private static ConcurrentHashMap<String, String> mDeleteMsgMap;

    /**
     * Returns the field itself, so callers change the pending entries directly through it.
     */
    public static ConcurrentHashMap getDeleteMsgMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28550, new Class[0], ConcurrentHashMap.class);
        if (result.isSupported) {
            return (ConcurrentHashMap) result.result;
        }
        if (mDeleteMsgMap == null) {
            mDeleteMsgMap = new ConcurrentHashMap<>();
        }
        return mDeleteMsgMap;
    }

    public static void addDeleteMsg(String currentMsgId, String deleteMsgId) {
        if (PatchProxy.proxy(new Object[]{currentMsgId, deleteMsgId}, null, changeQuickRedirect, true, 28551, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // ConcurrentHashMap rejects null keys and values with an exception, so null or empty
            // ids are dropped here; a second put for the same packet id replaces the earlier
            // deleted id.
            if (TextUtils.isEmpty(currentMsgId) || TextUtils.isEmpty(deleteMsgId)) {
                return;
            }
            if (mDeleteMsgMap == null) {
                mDeleteMsgMap = new ConcurrentHashMap<>();
            }
            mDeleteMsgMap.put(currentMsgId, deleteMsgId);
        } catch (Exception e) {

        }
    }

    public static void removeDeleteMsg(String currentMsgId) {
        if (PatchProxy.proxy(new Object[]{currentMsgId}, null, changeQuickRedirect, true, 28552, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (TextUtils.isEmpty(currentMsgId)) {
                return;
            }
            // A map that was never created holds no entries, so there is nothing to remove.
            if (mDeleteMsgMap == null) {
                return;
            }
            if (mDeleteMsgMap.containsKey(currentMsgId)) {
                mDeleteMsgMap.remove(currentMsgId);
            }
        } catch (Exception e) {
        }
    }

    public static boolean isContainsDeleteMsg(String currentMsgId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{currentMsgId}, null, changeQuickRedirect, true, 28553, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            if (TextUtils.isEmpty(currentMsgId)) {
                return false;
            }
            if (mDeleteMsgMap == null) {
                return false;
            }
            // True only for a non-empty id that has a pending entry; for example, after
            // addDeleteMsg("a", "b") this returns true for "a" until removeDeleteMsg("a") runs.
            return mDeleteMsgMap.containsKey(currentMsgId);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns the deleted message id paired with currentMsgId, or "" when the id is empty, the map
     * is absent, the key is missing or an exception occurs; callers test the result with
     * TextUtils.isEmpty rather than against null.
     */
    public static String getDeleteMsgId(String currentMsgId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{currentMsgId}, null, changeQuickRedirect, true, 28554, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            if (TextUtils.isEmpty(currentMsgId)) {
                return "";
            }
            if (mDeleteMsgMap == null) {
                return "";
            }
            if (mDeleteMsgMap.containsKey(currentMsgId)) {
                return mDeleteMsgMap.get(currentMsgId);
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public static void sendForceDeletePacket(final MsgEntity currentMsg, MsgEntity deleteMsg) {
        if (PatchProxy.proxy(new Object[]{currentMsg, deleteMsg}, null, changeQuickRedirect, true, 28555, new Class[]{MsgEntity.class, MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (currentMsg == null) {
            SuningLog.w(TAG, "_fun#sendForceDeletePacket:currentMsg is null");
            return;
        }
        if (deleteMsg == null) {
            SuningLog.w(TAG, "_fun#sendForceDeletePacket:deleteMsg is null");
            return;
        }
        // The packet is built entirely from currentMsg; deleteMsg only contributes the id stored
        // in the map.
        Header cancelHeader = ChatManager.buildGenerateMsgHeader(currentMsg);
        MsgBody cancelMsgBody = ChatManager.buildGenerateMsgBody(currentMsg);
        // Registered before sending, so a fast receipt or failure can already find the entry.
        addDeleteMsg(currentMsg.getMsgId(), deleteMsg.getMsgId());
        ChatManager.getInstance().sendGroupPacket(new Packet<MsgBody>(cancelHeader, cancelMsgBody), new MessageOutListener(DELETE_TIME_OUT) {
            @Override
            public void onFailed(String result, int code) {
                if (PatchProxy.proxy(new Object[]{result, new Integer(code)}, this, changeQuickRedirect, false, 28558, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // An empty id means a receipt already removed the entry, so this failure posts
                // nothing.
                String deleteId = getDeleteMsgId(currentMsg.getMsgId());
                if (!TextUtils.isEmpty(deleteId)) {
                    removeDeleteMsg(currentMsg.getMsgId());
                    YXGroupMsgDeleteAndCancelEvent sunFatalErrorEvent = new YXGroupMsgDeleteAndCancelEvent(GroupMsgAction.ACTION_GROUP_MSG_FROCE_DELETE, deleteId, false);
                    sunFatalErrorEvent.setError("强制删除消息超时");
                    // Posted through EventNotifier, while deleteMsgFailed posts through
                    // YXGroupEventNotifier, so each path reaches only listeners registered with
                    // its notifier.
                    EventNotifier.getInstance().notifyEvent(sunFatalErrorEvent);
                }
            }

            @Override
            public void onSuccessSync(String result) {
            }
        });
    }


    /**
     * Removes the entry keyed by deleteId; no event is posted on
     * success.
     */
    public static void deleteMsgSuccess(Context context, String deleteId) {
        if (PatchProxy.proxy(new Object[]{context, deleteId}, null, changeQuickRedirect, true, 28556, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        removeDeleteMsg(deleteId);
    }

    /**
     * Removes the entry keyed by the receipt id deleteId and posts a force-delete event with false
     * carrying currentDeleteId; unlike onFailed, no error text is set on the event.
     */
    public static void deleteMsgFailed(String deleteId, String currentDeleteId) {
        if (PatchProxy.proxy(new Object[]{deleteId, currentDeleteId}, null, changeQuickRedirect, true, 28557, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        removeDeleteMsg(deleteId);
        YXGroupEventNotifier.getInstance().notifyEvent(
                new YXGroupMsgDeleteAndCancelEvent(GroupMsgAction.ACTION_GROUP_MSG_FROCE_DELETE, currentDeleteId, false));
    }
}
